/*
 * Shows an insert ad in a dialog that holds a JiSuWebView. openPlaqueAd sizes the web view from
 * the screen width, shows the dialog and loads the ad. The web view's events become
 * PlaqueAdListener calls. Both the page's close event and the close icon go through close(), which
 * dismisses the dialog and reports onClose; a page failure dismisses it and reports onFail.
 */
package com.altavio.advertising.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.altavio.advertising.R;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;

/**
 * 插屏广告弹窗：弹出后加载广告页；页面报告加载失败时关闭
 */
public class JiSuBrowserDialog extends Dialog {

    private final JiSuWebView webView;
    private JiSuAdPerform.PlaqueAdListener plaqueAdListener;

    public JiSuBrowserDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jskj_dialog_browser);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches do not close it; the back key still can, and that path calls no listener
        // method.
        setCanceledOnTouchOutside(false);
        webView = findViewById(R.id.jiSuWebView);
        webView.setViewType(JiSuWebView.JI_SU_ADVERTISING_VIEW);
        webView.setOnLoadUrlListener(new JiSuWebView.OnLoadUrlListener() {
            @Override
            public void onShow() {
                if (plaqueAdListener != null) {
                    // The show event carries no view here, while click, close and failure pass the
                    // web view.
                    plaqueAdListener.onShow(null);
                }
            }

            @Override
            public void onClick() {
                if (plaqueAdListener != null) {
                    plaqueAdListener.onClick(webView);
                }
            }

            @Override
            public void onClose() {
                close();
            }

            @Override
            public void onFail(int code, String message) {
                dismiss();
                if (plaqueAdListener != null) {
                    plaqueAdListener.onFail(webView, code, message);
                }
            }
        });
        findViewById(R.id.jskj_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        dismiss();
        if (plaqueAdListener != null) {
            plaqueAdListener.onClose(webView);
        }
    }

    public void setPlaqueAdListener(JiSuAdPerform.PlaqueAdListener plaqueAdListener) {
        this.plaqueAdListener = plaqueAdListener;
    }

    /**
     * 弹出并加载插屏广告，横版为 16:9，竖版为 3:4，宽度为屏幕的 85%
     */
    public void openPlaqueAd(boolean isHorizon, JiSuAdConfig config) {
        // Example: a 1080 px wide screen gives 918 px; horizontal height is 918*9/16 = 516 and
        // vertical 918*4/3 = 1224, with integer division truncating.
        int width = getContext().getResources().getDisplayMetrics().widthPixels * 85 / 100;
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = isHorizon ? width * 9 / 16 : width * 4 / 3;
        webView.setLayoutParams(layoutParams);
        if (!isShowing()) {
            show();
        }
        // The dialog is shown before the load starts, so the page loads inside a visible window.
        webView.openAdvertising(config);
    }
}
