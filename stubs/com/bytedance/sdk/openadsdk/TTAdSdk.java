/*
 * Stand-in for the Pangle (CSJ) ad SDK entry point TTAdSdk. Not rebuilt: init keeps the config, the
 * manager hands out loaders whose ads are plain placeholder views (see standin.ads.PlaceholderAds).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import standin.ads.PlaceholderAds;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdConfig config;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInAdNative(context);
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
            // The placeholders need no runtime permission.
        }
    };

    private TTAdSdk() {
    }

    /** Keeps the config; the result reaches the callback on the main thread. */
    public static void init(Context context, TTAdConfig adConfig, final InitCallback callback) {
        if (adConfig == null || TextUtils.isEmpty(adConfig.getAppId())) {
            if (callback != null) {
                PlaceholderAds.MAIN.post(() -> callback.fail(4000, "app id is empty"));
            }
            return;
        }
        config = adConfig;
        if (callback != null) {
            PlaceholderAds.MAIN.post(callback::success);
        }
    }

    static boolean isInitialized() {
        return config != null;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
