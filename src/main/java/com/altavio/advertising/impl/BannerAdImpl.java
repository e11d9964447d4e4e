/*
 * Presents a JiSuAdvertisingView as a JiSuBannerAd. The constructor creates the view and sizes it
 * from the config. loadAd connects the view's load events to the BannerAdListener and then opens
 * the ad for the config. getBannerView returns that same view for the caller to place. Show events
 * carry the JiSuBannerAd passed to loadAd, while fail, click and close events carry the view.
 */
package com.altavio.advertising.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.weight.JiSuAdvertisingView;
import com.altavio.advertising.weight.JiSuWebView;

/**
 * 横幅广告实现（左图右文、无边框大图）
 */
public final class BannerAdImpl implements JiSuBannerAd {

    private Context context;//上下文
    private JiSuAdvertisingView adView;
    private JiSuAdPerform.BannerAdListener listener;
    private JiSuAdConfig config;

    public BannerAdImpl(Context context, JiSuAdConfig config, JiSuAdPerform.BannerAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
        adView = new JiSuAdvertisingView(this.context);
        // Full width and content height unless the config gives a positive size.
        ViewGroup.LayoutParams adViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes are layout pixels. A width of 300 is used as given, while 0 or a negative width
        // leaves MATCH_PARENT; height follows the same rule with WRAP_CONTENT.
        if (config.getViewWidth() > 0) {
            adViewLayoutParams.width = config.getViewWidth();
        }
        if (config.getViewHeight() > 0) {
            adViewLayoutParams.height = config.getViewHeight();
        }
        adView.setLayoutParams(adViewLayoutParams);
    }

    /**
     * 加载广告；显示时把 bannerAd 交给 onShow
     */
    public void loadAd(final JiSuBannerAd bannerAd) {
        // The listener is set before openAdvertising, so no load event is missed.
        adView.setOnLoadUrlListener(new JiSuAdvertisingView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                // The listener may be null, so each event is checked and dropped when there is
                // nothing to notify.
                if (listener != null) {
                    listener.onShow(bannerAd);
                }
            }

            @Override
            public void onWebContentHeight(int height, JiSuWebView webView) {

            }

            @Override
            public void onFail(int failCode, String message) {
                if (listener != null) {
                    listener.onFail(adView, failCode, message);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onClick(adView);
                }
            }

            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose(adView);
                }
            }
        });
        // Starts loading only after the events are wired.
        adView.openAdvertising(config);
    }

    @Override
    public View getBannerView() {
        // Returns the same view each time, including before loadAd, so it can be added to a layout
        // first.
        return adView;
    }
}
