/*
 * Stand-in for the GDT (com.qq.e) SDK's splash ad: fetchAndShowIn answers on the main thread (onNoAD when
 * the SDK was not initialised or the posId is not digits; else onADLoaded and a full-size placeholder in
 * the container). Once on screen: onADPresent, onADExposure, onADTick each second down to 0, then
 * onADDismissed; a tap on the skip view (the caller's, or its own) dismisses it at once.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.StandInLoadCheck;

import standin.ads.PlaceholderAds;

public class SplashAD {

    private final Context context;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        PlaceholderAds.answerLoad(StandInLoadCheck.refusal(posId), refusal -> listener.onNoAD(refusal), () -> {
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            View view = PlaceholderAds.splashView(context, "[GDT ad placeholder] splash " + posId, skipContainer,
                    new PlaceholderAds.SplashEvents() {
                        @Override
                        public void onShow(View v) {
                            listener.onADPresent();
                            listener.onADExposure();
                        }

                        @Override
                        public void onClick(View v) {
                            listener.onADClicked();
                        }

                        @Override
                        public void onTick(long millisLeft) {
                            listener.onADTick(millisLeft);
                        }

                        @Override
                        public void onSkip() {
                            listener.onADDismissed();
                        }

                        @Override
                        public void onTimeOver() {
                            listener.onADDismissed();
                        }
                    });
            container.removeAllViews();
            container.addView(view);
        });
    }
}
