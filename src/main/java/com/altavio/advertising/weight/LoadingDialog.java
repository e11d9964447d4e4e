/*
 * Modal dialog with a transparent window background, a progress bar and a hint line, built from
 * jskj_dialog_loading in the constructor. showDialog updates the hint and shows the dialog, and
 * showHint also hides the progress bar for a text-only message. Nothing here makes the bar visible
 * again, so after showHint a later showDialog on the same instance shows no spinner either.
 */
package com.altavio.advertising.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yanzhenjie.nohttp.Logger;

import com.altavio.advertising.R;

public class LoadingDialog extends Dialog {
    ProgressBar pbProgress;
    TextView tvHint;

    public LoadingDialog(Context context) {
        super(context);
        initDialog();
    }

    private void initDialog() {
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // The content is set on the window so the two views can be looked up right after; a touch
        // outside does not dismiss the dialog.
        window.setContentView(R.layout.jskj_dialog_loading);
        pbProgress = window.findViewById(R.id.js_pb_progress);
        tvHint = window.findViewById(R.id.js_tv_hint);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(String hint) {
        Logger.d("showDialog message: " + hint);
        // A null hint keeps the previous text, and show() is skipped when the dialog is already
        // visible, so repeated calls only update the text.
        if (hint != null) {
            tvHint.setText(hint);
        }
        if (!this.isShowing()) {
            this.show();
        }
    }

    public void showHint(String hint) {
        pbProgress.setVisibility(View.GONE);
        if (hint != null) {
            tvHint.setText(hint);
        }
        if (!this.isShowing()) {
            this.show();
        }
    }


}
