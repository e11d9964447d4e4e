/*
 * Stand-in for the Pangle (CSJ) ad SDK's full-screen video ad: showing it opens a full-screen placeholder
 * screen (a dialog) over the activity; it counts as played after a few seconds, and its "关闭" button or
 * back closes it (onSkippedVideo first when closed before the end, then onAdClose). An ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.PlaceholderVideoAd;

public class TTFullScreenVideoAd extends PlaceholderVideoAd<TTFullScreenVideoAd.FullScreenVideoAdInteractionListener> {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd(String codeId) {
        super("[Pangle ad placeholder] full-screen video " + codeId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        setListener(listener);
    }

    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void started(FullScreenVideoAdInteractionListener listener) {
        listener.onAdShow();
    }

    @Override
    protected void clicked(FullScreenVideoAdInteractionListener listener) {
        listener.onAdVideoBarClick();
    }

    @Override
    protected void completed(FullScreenVideoAdInteractionListener listener) {
        listener.onVideoComplete();
    }

    @Override
    protected void closed(FullScreenVideoAdInteractionListener listener, boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }
}
