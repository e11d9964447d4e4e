/*
 * Stand-in for the Kuaishou (com.kwad.sdk.api) reward video: showing it opens a full-screen placeholder
 * (a dialog): onVideoPlayStart; after a few seconds onVideoPlayEnd and onRewardVerify; its "关闭" button
 * or back onPageDismiss. An ad shows once (isAdEnable is false afterwards).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.ads.PlaceholderVideoAd;

public class KsRewardVideoAd extends PlaceholderVideoAd<KsRewardVideoAd.RewardAdInteractionListener> {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        super("[Kuaishou ad placeholder] reward video " + posId);
    }

    public boolean isAdEnable() {
        return !isShown();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        setListener(listener);
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        show(activity);
    }

    @Override
    protected void started(RewardAdInteractionListener listener) {
        listener.onVideoPlayStart();
    }

    @Override
    protected void clicked(RewardAdInteractionListener listener) {
        listener.onAdClicked();
    }

    @Override
    protected void completed(RewardAdInteractionListener listener) {
        listener.onVideoPlayEnd();
        listener.onRewardVerify();
    }

    @Override
    protected void closed(RewardAdInteractionListener listener, boolean completed) {
        listener.onPageDismiss();
    }
}
