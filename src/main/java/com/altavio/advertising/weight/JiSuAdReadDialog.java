/*
 * Shows a one-button notice for read-to-earn prompts. The constructor hides the confirm button and
 * makes the dialog non-cancelable, so the back key and outside touches do not close it; what the
 * remaining button does is up to the listener given to setCancelClick. showDialog fills the title,
 * message and button from a JiSuAdConfig and shows the dialog if it is hidden.
 */
package com.altavio.advertising.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.altavio.advertising.R;
import com.altavio.advertising.sdk.JiSuAdConfig;

/**
 * 激励阅读的提示弹窗：一个按钮，只能点按钮关闭
 */
public class JiSuAdReadDialog extends Dialog {

    private final TextView tvTitle, tvMessage, tvCancel;

    public JiSuAdReadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jskj_dialog_hint);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        tvTitle = findViewById(R.id.jskj_tv_dialog_title);
        tvMessage = findViewById(R.id.jskj_tv_dialog_message);
        tvCancel = findViewById(R.id.jskj_tv_dialog_cancel);
        tvCancel.setBackgroundColor(Color.parseColor("#ff8321"));
        findViewById(R.id.jskj_tv_dialog_confirm).setVisibility(View.GONE);
    }

    /**
     * 显示提示：dialogHtml（没有时用 dialogHint），按钮文字与颜色
     */
    public void showDialog(JiSuAdConfig config) {
        tvTitle.setText(config.getDialogTitle());
        tvTitle.setVisibility(TextUtils.isEmpty(config.getDialogTitle()) ? View.GONE : View.VISIBLE);
        // A non-null HTML text wins even when it is empty; the plain hint is used only when the
        // HTML text is null.
        tvMessage.setText(config.getDialogHtml() != null ? config.getDialogHtml() : config.getDialogHint());
        tvCancel.setText(config.getDialogCancelButtonText());
        // The colour is parsed only when one is given, otherwise the layout's colour stays;
        // Color.parseColor throws on text it cannot parse.
        if (!TextUtils.isEmpty(config.getDialogCancelButtonColor())) {
            tvCancel.setTextColor(Color.parseColor(config.getDialogCancelButtonColor()));
        }
        // The guard lets showDialog be called again on an open dialog just to refresh its texts.
        if (!isShowing()) {
            show();
        }
    }

    public void setCancelClick(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
}
