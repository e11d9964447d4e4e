/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) full-screen video: showing it opens a full-screen
 * placeholder (a dialog): onVideoPlayStart; after a few seconds onVideoPlayEnd; its "关闭" button or back
 * gives onSkippedVideo (when closed before the end) and onPageDismiss. An ad shows once.
 */
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        StandInAdViews.showVideo(activity, "[Kuaishou ad placeholder] full-screen video " + posId,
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
                        }
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (listener != null) {
                            if (!completed) {
                                listener.onSkippedVideo();
                            }
                            listener.onPageDismiss();
                        }
                    }
                });
    }
}
