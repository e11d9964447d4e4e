/*
 * Handle for a video ad: the caller places its view, can reload the ad and sets the listener for
 * its events.
 */
package com.altavio.advertising.sdk;

import android.view.View;

/**
 * 视频广告
 */
public interface JiSuVideoAd {

    /**
     * 广告视图，由调用者加入界面
     */
    View getVideoView();

    /**
     * 重新加载广告
     */
    void reloadAd();

    void setVideoAdListener(JiSuAdPerform.VideoAdListener listener);
}
