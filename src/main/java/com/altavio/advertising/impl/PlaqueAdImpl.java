/*
 * Wraps an interstitial ad that is shown in a JiSuBrowserDialog. The constructor creates the
 * dialog and installs a relay listener, but nothing opens until showPlaqueAd passes the
 * orientation and the stored config to the dialog. Dialog events reach the caller's listener
 * through this relay.
 */
package com.altavio.advertising.impl;

import android.content.Context;
import android.view.View;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.weight.JiSuBrowserDialog;

/**
 * 插屏广告实现
 */
public final class PlaqueAdImpl implements JiSuPlaqueAd {


    private Context context;//上下文
    private JiSuAdConfig config;
    private JiSuAdPerform.PlaqueAdListener listener;
    private JiSuBrowserDialog browserDialog;
    public PlaqueAdImpl(Context context,JiSuAdConfig config,JiSuAdPerform.PlaqueAdListener listener) {
        this.context = context;
        this.config = config;
        this.listener = listener;
         browserDialog = new JiSuBrowserDialog(this.context);
         // The relay reads the listener field at event time and null-checks it on each call, so a
         // null caller listener simply drops events.
         browserDialog.setPlaqueAdListener(new JiSuAdPerform.PlaqueAdListener() {
            @Override
            public void onShow(JiSuPlaqueAd plaqueAd) {
                // Reports this wrapper, not the object the dialog passed in, so callers always get
                // back the instance they created.
                if (PlaqueAdImpl.this.listener!=null) PlaqueAdImpl.this.listener.onShow(PlaqueAdImpl.this);
            }

            @Override
            public void onFail(View view, int failCode, String message) {
                if (PlaqueAdImpl.this.listener!=null) PlaqueAdImpl.this.listener.onFail(view,failCode,message);
            }

            @Override
            public void onClick(View view) {
                if (PlaqueAdImpl.this.listener!=null) PlaqueAdImpl.this.listener.onClick(view);
            }

            @Override
            public void onClose(View view) {
                if (PlaqueAdImpl.this.listener!=null) PlaqueAdImpl.this.listener.onClose(view);
            }
        });

    }

    @Override
    public void showPlaqueAd(boolean isHorizon) {
        // Each call reopens the dialog with the config fixed at construction.
        browserDialog.openPlaqueAd(isHorizon ,config);
    }
}
