/*
 * Stand-in for the GDT (com.qq.e) SDK's reward video: loadAD() answers on the main thread (onADLoad,
 * onVideoCached, or onError when the SDK was not initialised or the posId is not digits); showAD() opens
 * a full-screen placeholder (a dialog) over the activity given to the constructor: after a few seconds
 * onVideoComplete and onReward, and its "关闭" button or back gives onADClose. An ad shows once.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInLoadCheck;

import java.util.HashMap;
import java.util.Map;

import standin.ads.PlaceholderAds;

public class RewardVideoAD {

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAds.answerLoad(StandInLoadCheck.refusal(posId), refusal -> listener.onError(refusal), () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            listener.onError(new AdError(4014, "no activity to show the ad in"));
            return;
        }
        shown = true;
        PlaceholderAds.showVideo((Activity) context, "[GDT ad placeholder] reward video " + posId,
                new PlaceholderAds.VideoEvents() {
                    @Override
                    public void onShow() {
                        listener.onADShow();
                        listener.onADExpose();
                    }

                    @Override
                    public void onClick() {
                        listener.onADClick();
                    }

                    @Override
                    public void onComplete() {
                        listener.onVideoComplete();
                        Map<String, Object> reward = new HashMap<>();
                        reward.put("transId", posId + "-" + System.currentTimeMillis());
                        listener.onReward(reward);
                    }

                    @Override
                    public void onClose(boolean completed) {
                        listener.onADClose();
                    }
                });
    }
}
