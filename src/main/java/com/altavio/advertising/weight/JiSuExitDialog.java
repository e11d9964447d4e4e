/*
 * Shows a two-button confirmation built from a JiSuAdConfig. Cancel always just dismisses; confirm
 * runs whatever listener setConfirmClick gave it. showDialog fills the title, message and both
 * buttons, then shows the dialog if it is hidden. The dialog stays cancelable by the back key.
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
 * 退出任务的确认弹窗：取消按钮关闭弹窗，确认按钮交给 setConfirmClick
 */
public class JiSuExitDialog extends Dialog {

    private final TextView tvTitle, tvMessage, tvCancel, tvConfirm;

    public JiSuExitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jskj_dialog_hint);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        tvTitle = findViewById(R.id.jskj_tv_dialog_title);
        tvMessage = findViewById(R.id.jskj_tv_dialog_message);
        tvCancel = findViewById(R.id.jskj_tv_dialog_cancel);
        tvConfirm = findViewById(R.id.jskj_tv_dialog_confirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示标题、提示和两个按钮的文字与颜色
     */
    public void showDialog(JiSuAdConfig config) {
        tvTitle.setText(config.getDialogTitle());
        // A null or empty title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(config.getDialogTitle()) ? View.GONE : View.VISIBLE);
        // A non-null HTML text wins even when empty; the hint is used only when the HTML text is
        // null.
        tvMessage.setText(config.getDialogHtml() != null ? config.getDialogHtml() : config.getDialogHint());
        tvCancel.setText(config.getDialogCancelButtonText());
        tvConfirm.setText(config.getDialogConfirmButtonText());
        if (!TextUtils.isEmpty(config.getDialogCancelButtonColor())) {
            tvCancel.setTextColor(Color.parseColor(config.getDialogCancelButtonColor()));
        }
        // Each colour is parsed only when given; otherwise the layout's colour stays.
        if (!TextUtils.isEmpty(config.getDialogConfirmButtonColor())) {
            tvConfirm.setTextColor(Color.parseColor(config.getDialogConfirmButtonColor()));
        }
        if (!isShowing()) {
            show();
        }
    }

    /**
     * The confirm listener is not wrapped with a dismiss, so the dialog stays open unless the
     * listener closes it.
     */
    public void setConfirmClick(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
