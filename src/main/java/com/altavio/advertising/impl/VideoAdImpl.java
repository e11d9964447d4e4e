/*
 * Builds a video ad view around JiSuAdvertisingView and reports its events to a replaceable
 * listener. The constructor creates the view and attaches a relay that passes adView as the view
 * argument. It sizes the view from the config and starts loading it when a config is present.
 * getVideoView, reloadAd and setVideoAdListener all act on this one view and listener.
 */
package com.altavio.advertising.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuVideoAd;
import com.altavio.advertising.weight.JiSuAdvertisingView;
import com.altavio.advertising.weight.JiSuWebView;

/**
 * 视频广告实现
 */
public final class VideoAdImpl implements JiSuVideoAd {

    private Context context;//上下文
    private JiSuAdvertisingView adView;
    private JiSuAdPerform.VideoAdListener listener;
    private JiSuAdConfig config;

    public VideoAdImpl(Context context,JiSuAdConfig config, JiSuAdPerform.VideoAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        adView = new JiSuAdvertisingView(this.context);
        // Each relay method reads the listener field when the event fires, so a listener set later
        // through setVideoAdListener gets every subsequent event.
        adView.setOnLoadUrlListener(new JiSuAdvertisingView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                if (VideoAdImpl.this.listener!=null) {
                    VideoAdImpl.this.listener.onShow(VideoAdImpl.this);
                }
            }

            // Content height reports are ignored; the view's size comes only from the config.
            @Override
            public void onWebContentHeight(int height, JiSuWebView webView) {

            }

            @Override
            public void onFail(int failCode, String message) {
                if (VideoAdImpl.this.listener!=null){
                    VideoAdImpl.this.listener.onFail(adView,failCode,message);
                }
            }

            @Override
            public void onClick() {
                if (VideoAdImpl.this.listener!=null){
                    VideoAdImpl.this.listener.onClick(adView);
                }
            }

            @Override
            public void onClose() {
                if (VideoAdImpl.this.listener!=null){
                    VideoAdImpl.this.listener.onClose(adView);
                }
            }
        });

        // Defaults to full width and wrap-content height, and only positive config values override
        // them. Example: viewWidth 0 and viewHeight 300 give MATCH_PARENT by 300 pixels.
        ViewGroup.LayoutParams adViewLayoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (config!=null){
            if (config.getViewWidth()>0){
                adViewLayoutParams.width = config.getViewWidth();
            }
            if (config.getViewHeight()>0){
                adViewLayoutParams.height = config.getViewHeight();
            }
            // Loading starts here, before the layout params are applied; with a null config
            // nothing is opened in the constructor.
            adView.openAdvertising(config);
        }
        adView.setLayoutParams(adViewLayoutParams);


    }

    @Override
    public View getVideoView() {
        return adView;
    }

    @Override
    public void reloadAd() {
        adView.reloadAdvertising();
    }

    @Override
    public void setVideoAdListener(JiSuAdPerform.VideoAdListener listener) {
        // Passing null silences later events, since every relay method checks for null.
        this.listener=listener;
    }

}
