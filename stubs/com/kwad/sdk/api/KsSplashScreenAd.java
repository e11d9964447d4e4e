/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) splash ad: its fragment is a full-size placeholder with a
 * "跳过 n" button; on screen it reports onAdShowStart and counts down a few seconds to onAdShowEnd; the
 * skip button reports onSkippedAd, a tap onAdClicked.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import standin.ads.PlaceholderAds;

public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.posId = posId;
        fragment.listener = listener;
        return fragment;
    }

    /** The splash fragment (public with a no-argument constructor, as the fragment manager needs). */
    public static class SplashFragment extends Fragment {
        private long posId;
        private SplashScreenAdInteractionListener listener;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return PlaceholderAds.splashView(inflater.getContext(), "[Kuaishou ad placeholder] splash " + posId, null,
                    new PlaceholderAds.SplashEvents() {
                        @Override
                        public void onShow(View view) {
                            if (listener != null) {
                                listener.onAdShowStart();
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                        }

                        @Override
                        public void onTick(long millisLeft) {
                        }

                        @Override
                        public void onSkip() {
                            if (listener != null) {
                                listener.onSkippedAd();
                            }
                        }

                        @Override
                        public void onTimeOver() {
                            if (listener != null) {
                                listener.onAdShowEnd();
                            }
                        }
                    });
        }
    }
}
