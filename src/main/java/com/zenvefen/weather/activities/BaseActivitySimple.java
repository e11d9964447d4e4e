package com.zenvefen.weather.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain AppCompat base of the dialog-styled activities (MyDialogActivity, MyDialogActivitySingle,
 * SingleFragmentDialogActivity); each sets its own content view.
 */
public class BaseActivitySimple extends AppCompatActivity {
}
