/*
 * Stand-in for the Pangle (CSJ) ad SDK's express (template) ad: its view is a plain placeholder of the
 * requested size; render() reports success, showing it on screen reports onAdShow, a tap onAdClicked,
 * its close mark the dislike callback.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.ads.PlaceholderAds;

public class TTNativeExpressAd {

    /** Interaction type of the placeholder: opens a page in a browser. */
    private static final int INTERACTION_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final float widthDp;
    private final float heightDp;
    private final View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    TTNativeExpressAd(Context context, String kind, AdSlot adSlot) {
        this.widthDp = adSlot.getExpressViewAcceptedWidth();
        this.heightDp = adSlot.getExpressViewAcceptedHeight();
        this.view = PlaceholderAds.feedView(context,
                "[Pangle ad placeholder] " + kind + " " + adSlot.getCodeId(),
                widthDp > 0 ? PlaceholderAds.dp(context, widthDp) : 0,
                heightDp > 0 ? PlaceholderAds.dp(context, heightDp) : 0,
                () -> {
                    if (listener != null) {
                        listener.onAdShow(getExpressAdView(), INTERACTION_BROWSER);
                    }
                },
                () -> {
                    if (listener != null) {
                        listener.onAdClicked(getExpressAdView(), INTERACTION_BROWSER);
                    }
                },
                this::onCloseMark);
    }

    private void onCloseMark() {
        if (dislikeCallback != null) {
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", false);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setSlideIntervalTime(int intervalMs) {
        // A placeholder does not rotate.
    }

    public int getInteractionType() {
        return INTERACTION_BROWSER;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return view;
    }

    /** Reports the result on the main thread: a destroyed ad fails to render. */
    public void render() {
        PlaceholderAds.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (destroyed) {
                listener.onRenderFail(view, "ad is destroyed", 107);
            } else {
                listener.onRenderSuccess(view, widthDp, heightDp);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
