package com.altavio.advertising.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.gyf.titleBar.r;

/**
 * 状态栏的基本使用的封装
 */
public final class StatusBarUtil {

    /**
     * 重置状态栏
     */
    public static void resetStatusBar() {
        // Below API 23 (M), this method and setStatusBarColor do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            r.f();
        }
    }

    /**
     * 设置背景
     */
    public static void setStatusBarColor(Context context, String string, boolean bool) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // context must be an Activity, or this cast throws ClassCastException.
            r mImmersionBar = r.c((Activity) context);
            mImmersionBar.d(string);
            mImmersionBar.t();
            mImmersionBar.e(bool,
                    0.2f);
            mImmersionBar.m();
        }
    }

}
