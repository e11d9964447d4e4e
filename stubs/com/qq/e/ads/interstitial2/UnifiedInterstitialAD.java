/*
 * Stand-in for the GDT (com.qq.e) SDK's interstitial: loadFullScreenAD() answers on the main thread
 * (onADReceive, onRenderSuccess, onVideoCached, or onNoAD when the SDK was not initialised or the posId
 * is not digits); showFullScreenAD opens a full-screen placeholder (a dialog): onADOpened, onADExposure,
 * a tap onADClicked, its "关闭" button or back onADClosed. An ad shows once.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInLoadCheck;

import standin.ads.PlaceholderAds;

public class UnifiedInterstitialAD {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        // Placeholders play no video.
    }

    public void loadFullScreenAD() {
        final AdError refusal = StandInLoadCheck.refusal(posId);
        PlaceholderAds.MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (refusal != null) {
                listener.onNoAD(refusal);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!loaded || shown || destroyed || activity == null || activity.isFinishing()) {
            return;
        }
        shown = true;
        PlaceholderAds.showVideo(activity, "[GDT ad placeholder] interstitial " + posId,
                new PlaceholderAds.VideoEvents() {
                    @Override
                    public void onShow() {
                        listener.onADOpened();
                        listener.onADExposure();
                    }

                    @Override
                    public void onClick() {
                        listener.onADClicked();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onClose(boolean completed) {
                        listener.onADClosed();
                    }
                });
    }

    public void destroy() {
        destroyed = true;
    }
}
