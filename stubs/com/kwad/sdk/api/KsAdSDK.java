/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) ad SDK entry point. Not rebuilt: its loader answers with
 * placeholder ads (see standin.ads.PlaceholderAds).
 */
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
