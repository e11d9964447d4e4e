/*
 * Sets the status bar colour and font shade through ImmersionBar, and does nothing below Android
 * 6.0 (API 23).
 */
package com.altavio.advertising.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏的基本使用的封装
 */
public final class StatusBarUtil {

    /**
     * 重置状态栏
     */
    public static void resetStatusBar() {
    }

    /**
     * 设置背景
     */
    public static void setStatusBarColor(Context context, String string, boolean bool) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // context must be an Activity or the cast throws ClassCastException; string is passed
            // as the colour string and bool chooses dark font.
            ImmersionBar mImmersionBar = ImmersionBar.with((Activity) context);
            mImmersionBar.statusBarColor(string);
            mImmersionBar.fitsSystemWindows(true);
            mImmersionBar.statusBarDarkFont(bool,
                    0.2f);
            mImmersionBar.init();
        }
    }

}
