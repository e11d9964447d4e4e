package com.gyf.titleBar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏设置（ImmersionBar 的封装）
 * c(activity) = ImmersionBar.with, b = statusBarColorInt, d = statusBarColor(String),
 * t = fitsSystemWindows(true), e = statusBarDarkFont(dark, alpha), m = init. Field a is the activity.
 */
public final class r {

    public final Activity a;
    private final ImmersionBar bar;

    private r(Activity activity) {
        this.a = activity;
        this.bar = ImmersionBar.with(activity);
    }

    public static r c(Activity activity) {
        return new r(activity);
    }

    /**
     * ImmersionBar keeps each activity's settings with that activity and drops them when it is
     * destroyed, so there is nothing left to reset here.
     */
    public static void f() {
    }

    public r b(int color) {
        bar.statusBarColorInt(color);
        return this;
    }

    public r d(String color) {
        bar.statusBarColor(color);
        return this;
    }

    public r t() {
        bar.fitsSystemWindows(true);
        return this;
    }

    public r e(boolean darkFont, float alpha) {
        bar.statusBarDarkFont(darkFont, alpha);
        return this;
    }

    public void m() {
        bar.init();
    }
}
