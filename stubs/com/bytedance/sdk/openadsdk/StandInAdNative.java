/*
 * Stand-in for the Pangle (CSJ) ad SDK's loader behind TTAdNative. Not rebuilt: a load asks no server; it
 * answers on the main thread with placeholder ads, or with an error when TTAdSdk.init was not called or
 * the code id is not a Pangle code id (digits).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAds;

final class StandInAdNative implements TTAdNative {

    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_CODE_ID = 40006;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /** Returns null when the slot may load, else the reason it is refused. */
    private static String refusal(AdSlot adSlot) {
        if (!TTAdSdk.isInitialized()) {
            return "TTAdSdk is not initialised";
        }
        // Pangle code ids are digits; any other id is refused like an unknown slot.
        if (adSlot == null || adSlot.getCodeId() == null || !adSlot.getCodeId().matches("\\d+")) {
            return "code id is invalid: " + (adSlot == null ? null : adSlot.getCodeId());
        }
        return null;
    }

    private static int errorCode(AdSlot adSlot) {
        return TTAdSdk.isInitialized() ? ERROR_CODE_ID : ERROR_NOT_INIT;
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "banner");
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, "feed");
    }

    private void loadExpress(final AdSlot adSlot, final NativeExpressAdListener listener, final String kind) {
        PlaceholderAds.answerLoad(refusal(adSlot), refusal -> listener.onError(errorCode(adSlot), refusal), () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, kind, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        PlaceholderAds.answerLoad(refusal(adSlot), refusal -> listener.onError(errorCode(adSlot), refusal), () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot.getCodeId()));
            listener.onFullScreenVideoCached();
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        PlaceholderAds.answerLoad(refusal(adSlot), refusal -> listener.onError(errorCode(adSlot), refusal), () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot.getCodeId()));
            listener.onRewardVideoCached();
        });
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        PlaceholderAds.answerLoad(refusal(adSlot), refusal -> listener.onError(errorCode(adSlot), refusal), () -> {
            listener.onSplashAdLoad(new TTSplashAd(context, adSlot.getCodeId()));
        });
    }
}
