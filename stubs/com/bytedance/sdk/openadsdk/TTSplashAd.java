/*
 * Stand-in for the Pangle (CSJ) ad SDK's splash ad: getSplashView() is a full-size placeholder with a
 * "跳过 n" button; once on screen it reports onAdShow and counts down a few seconds to onAdTimeOver; the
 * skip button reports onAdSkip, a tap onAdClicked.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.ads.PlaceholderAds;

public class TTSplashAd {

    private static final int INTERACTION_BROWSER = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, String codeId) {
        view = PlaceholderAds.splashView(context, "[Pangle ad placeholder] splash " + codeId, null,
                new PlaceholderAds.SplashEvents() {
                    @Override
                    public void onShow(View v) {
                        if (listener != null) {
                            listener.onAdShow(v, INTERACTION_BROWSER);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, INTERACTION_BROWSER);
                        }
                    }

                    @Override
                    public void onTick(long millisLeft) {
                    }

                    @Override
                    public void onSkip() {
                        if (listener != null) {
                            listener.onAdSkip();
                        }
                    }

                    @Override
                    public void onTimeOver() {
                        if (listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
