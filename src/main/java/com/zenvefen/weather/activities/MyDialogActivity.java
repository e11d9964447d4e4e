/*
 * Shows a dialog-styled activity with two buttons; the extras "city" and "detail" give the title
 * and message, and "cancel_text" and "sure_text" give optional button labels. Cancel finishes
 * without setting a result, so the caller sees RESULT_CANCELED. Sure returns RESULT_OK with the
 * launching intent, handing its extras back.
 */
package com.zenvefen.weather.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvefen.weather.R;

public class MyDialogActivity extends BaseActivitySimple implements View.OnClickListener {
    private void setupDialog() {
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnSure = findViewById(R.id.btn_sure);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra("city");
        String msg = intent.getStringExtra("detail");

        String btnCancelText = intent.getStringExtra("cancel_text");
        String btnSureText = intent.getStringExtra("sure_text");

        TextView tvTitle = findViewById(R.id.dialogContent);
        TextView tvMsg = findViewById(R.id.dialogMsg);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        // A null label keeps the text defined in the layout.
        if(btnCancelText!=null)
            btnCancel.setText(btnCancelText);
        if(btnSureText!=null)
            btnSure.setText(btnSureText);
    }


    public void onClick(View view) {
        int id = view.getId();
        switch(id){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_sure:
                // The launching intent is returned as the result data, so the caller can read back
                // the extras it sent.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);

        // Outside touches do not close the dialog; the call is guarded by the API level it needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs after setContentView because it looks up views in that layout.
        setupDialog();
    }
}
