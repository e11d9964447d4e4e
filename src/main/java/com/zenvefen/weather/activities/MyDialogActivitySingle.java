/*
 * Shows a dialog-styled activity with one button, taking its title and message from the "city" and
 * "detail" extras and an optional label from "sure_text". Back presses are ignored and outside
 * touches do not finish it. The user closes it with the button, which returns RESULT_OK with no
 * data.
 */
package com.zenvefen.weather.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenvefen.weather.R;

public class MyDialogActivitySingle extends BaseActivitySimple {

    private void setupDialog() {
        Button btnSure = findViewById(R.id.positiveButton);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        Intent intent = getIntent();
        String title = intent.getStringExtra("city");
        String msg = intent.getStringExtra("detail");

        String btnSureText = intent.getStringExtra("sure_text");

        TextView tvTitle = findViewById(R.id.dialogContent);
        TextView tvMsg = findViewById(R.id.dialogMsg);

        tvTitle.setText(title);
        tvMsg.setText(msg);

        // Without the extra, the button keeps its layout text.
        if(btnSureText!=null)
            btnSure.setText(btnSureText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_single);

        setFinishOnTouchOutside(false);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setupDialog();

    }

    /**
     * Leaving out the super call keeps the back key from finishing the activity without a result.
     */
    @Override
    public void onBackPressed() {

    }

}
