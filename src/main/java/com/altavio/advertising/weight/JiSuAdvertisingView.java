/*
 * Wraps a JiSuWebView in a FrameLayout to show an ad page and relays its events to one
 * OnLoadUrlListener. Show, click, close and failure pass straight through. The content height
 * reported by the web view's load listener is passed on as an int, together with the web view.
 * Every relay checks for a null listener, so events that arrive before setOnLoadUrlListener are
 * dropped. The other load events are ignored.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.widget.FrameLayout;

import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;

/**
 * 广告视图：承载一个加载广告页的 JiSuWebView
 * The web view takes the height the ad type or the page asks for; the listener gets the page's ad
 * events.
 */
public class JiSuAdvertisingView extends FrameLayout {

    /**
     * onWebContentHeight also hands over the web view whose content reported that height.
     */
    public interface OnLoadUrlListener {
        void onShow();

        void onWebContentHeight(int height, JiSuWebView webView);

        void onFail(int failCode, String message);

        void onClick();

        void onClose();
    }

    private final JiSuWebView webView;
    private OnLoadUrlListener onLoadUrlListener;

    public JiSuAdvertisingView(Context context) {
        super(context);
        webView = new JiSuWebView(context);
        webView.setViewType(JiSuWebView.JI_SU_ADVERTISING_VIEW);
        // Full width with wrap-content height, so this view's height follows the web view's.
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        webView.setOnLoadUrlListener(new JiSuWebView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onShow();
                }
            }

            @Override
            public void onClick() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClick();
                }
            }

            @Override
            public void onClose() {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClose();
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onFail(code, message);
                }
            }
        });
        webView.setOnWebLoadListener(new OnWebLoadListener() {
            @Override
            public void onGetHeight(float height) {
                if (onLoadUrlListener != null) {
                    // The height is truncated, not rounded: 320.9 becomes 320.
                    onLoadUrlListener.onWebContentHeight((int) height, webView);
                }
            }

            // The remaining load events are not needed by this view and are left empty.
            @Override
            public void onOpen() {
            }

            @Override
            public void onStartCountdown() {
            }

            @Override
            public void onLoadError() {
            }

            @Override
            public void onCountdownHint(String text) {
            }

            @Override
            public void onReceivedSslError() {
            }

            @Override
            public void onGetTitle(String title) {
            }
        });
    }

    public void setOnLoadUrlListener(OnLoadUrlListener onLoadUrlListener) {
        this.onLoadUrlListener = onLoadUrlListener;
    }

    /**
     * 加载广告
     */
    public void openAdvertising(JiSuAdConfig config) {
        // Only starts the load; its results arrive through the relays set up in the constructor.
        webView.openAdvertising(config);
    }

    /**
     * 重新加载广告
     */
    public void reloadAdvertising() {
        webView.reloadAdvertising();
    }
}
