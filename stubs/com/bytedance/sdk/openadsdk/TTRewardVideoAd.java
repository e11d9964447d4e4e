/*
 * Stand-in for the Pangle (CSJ) ad SDK's reward video ad: showing it opens a full-screen placeholder
 * screen (a dialog); after a few seconds the video counts as watched (onVideoComplete, onRewardVerify
 * with verify=true); its "关闭" button or back closes it (onSkippedVideo first when closed before the
 * end, then onAdClose). An ad shows once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.ads.PlaceholderVideoAd;

public class TTRewardVideoAd extends PlaceholderVideoAd<TTRewardVideoAd.RewardAdInteractionListener> {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        super("[Pangle ad placeholder] reward video " + codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        setListener(listener);
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void started(RewardAdInteractionListener listener) {
        listener.onAdShow();
    }

    @Override
    protected void clicked(RewardAdInteractionListener listener) {
        listener.onAdVideoBarClick();
    }

    @Override
    protected void completed(RewardAdInteractionListener listener) {
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward", 0, "");
    }

    @Override
    protected void closed(RewardAdInteractionListener listener, boolean completed) {
        if (!completed) {
            listener.onSkippedVideo();
        }
        listener.onAdClose();
    }
}
