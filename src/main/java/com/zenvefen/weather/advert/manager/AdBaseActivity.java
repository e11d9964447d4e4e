/*
 * Base activity for ad screens; it supplies a zero layout id and an empty fnishAct hook, and
 * passes every key, back included, to BaseActivity's handler.
 */
package com.zenvefen.weather.advert.manager;

import android.view.KeyEvent;

import com.zenvefen.weather.base.BaseActivity;

public class AdBaseActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void fnishAct() {

    }
}
