/*
 * Stand-in for the GDT (com.qq.e) SDK's express ad: its view is a plain placeholder; render() reports
 * onRenderSuccess, showing it on screen onExposed, a tap onClick, its close mark onAdClosed.
 */
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.view.View;

import standin.ads.PlaceholderAds;


public class NativeExpressADData2 {

    private final View view;
    private AdEventListener adEventListener;
    private boolean destroyed;

    NativeExpressADData2(Context context, String posId, int widthDp, int heightDp) {
        view = PlaceholderAds.feedView(context, "[GDT ad placeholder] feed " + posId,
                widthDp > 0 ? PlaceholderAds.dp(context, widthDp) : 0,
                heightDp > 0 ? PlaceholderAds.dp(context, heightDp) : 0,
                () -> {
                    if (adEventListener != null) {
                        adEventListener.onExposed();
                    }
                },
                () -> {
                    if (adEventListener != null) {
                        adEventListener.onClick();
                    }
                },
                () -> {
                    if (adEventListener != null) {
                        adEventListener.onAdClosed();
                    }
                });
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public void setMediaListener(MediaEventListener listener) {
        // Placeholders carry no video.
    }

    public void render() {
        PlaceholderAds.MAIN.post(() -> {
            if (adEventListener == null) {
                return;
            }
            if (destroyed) {
                adEventListener.onRenderFail();
            } else {
                adEventListener.onRenderSuccess();
            }
        });
    }

    public View getAdView() {
        return destroyed ? null : view;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Price level of the ad; -1 = none (a placeholder). */
    public int getECPMLevel() {
        return -1;
    }

    /** Video length in ms; 0 = no video. */
    public int getVideoDuration() {
        return 0;
    }
}
