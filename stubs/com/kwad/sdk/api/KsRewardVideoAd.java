/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) reward video: showing it opens a full-screen placeholder
 * (a dialog): onVideoPlayStart; after a few seconds onVideoPlayEnd and onRewardVerify; its "关闭" button
 * or back onPageDismiss. An ad shows once (isAdEnable is false afterwards).
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        StandInAdViews.showVideo(activity, "[Kuaishou ad placeholder] reward video " + posId,
                new StandInAdViews.VideoEvents() {
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onVideoPlayStart();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onVideoPlayEnd();
                            listener.onRewardVerify();
                        }
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (listener != null) {
                            listener.onPageDismiss();
                        }
                    }
                });
    }
}
