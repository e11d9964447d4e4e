/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) full-screen video: showing it opens a full-screen
 * placeholder (a dialog): onVideoPlayStart; after a few seconds onVideoPlayEnd; its "关闭" button or back
 * gives onSkippedVideo (when closed before the end) and onPageDismiss. An ad shows once.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.PlaceholderVideoAd;

public class KsFullScreenVideoAd extends PlaceholderVideoAd<KsFullScreenVideoAd.FullScreenVideoAdInteractionListener> {

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) {
        super("[Kuaishou ad placeholder] full-screen video " + posId);
    }

    public boolean isAdEnable() {
        return !isShown();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        setListener(listener);
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        show(activity);
    }

    @Override
    protected void started(FullScreenVideoAdInteractionListener listener) {
        listener.onVideoPlayStart();
    }

    @Override
    protected void clicked(FullScreenVideoAdInteractionListener listener) {
        listener.onAdClicked();
    }

    @Override
    protected void completed(FullScreenVideoAdInteractionListener listener) {
        listener.onVideoPlayEnd();
    }

    @Override
    protected void closed(FullScreenVideoAdInteractionListener listener, boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
        listener.onPageDismiss();
    }
}
