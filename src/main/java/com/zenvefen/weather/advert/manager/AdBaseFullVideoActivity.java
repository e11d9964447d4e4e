/*
 * Base activity for full-screen video ads; its layout id is zero, and key presses other than back
 * go to BaseActivity.
 */
package com.zenvefen.weather.advert.manager;

import android.view.KeyEvent;

import com.zenvefen.weather.base.BaseActivity;

public class AdBaseFullVideoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fnishAct();
            // Returning true consumes the back press, so the default back handling is skipped and
            // only fnishAct runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void fnishAct() {

    }
}
