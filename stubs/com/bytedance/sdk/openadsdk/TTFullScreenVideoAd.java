/*
 * Stand-in for the Pangle (CSJ) ad SDK's full-screen video ad: showing it opens a full-screen placeholder
 * screen (a dialog) over the activity; it counts as played after a few seconds, and its "关闭" button or
 * back closes it (onSkippedVideo first when closed before the end, then onAdClose). An ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        StandInAdViews.showVideo(activity, "[Pangle ad placeholder] full-screen video " + codeId,
                new StandInAdViews.VideoEvents() {
                    @Override
                    public void onShow() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onClose(boolean completed) {
                        if (listener != null) {
                            if (!completed) {
                                listener.onSkippedVideo();
                            }
                            listener.onAdClose();
                        }
                    }
                });
    }
}
