package com.zenvefen.weather.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.zenvefen.weather.R;

public class StatusBarUtils {

  public static void setStatusBarTransparent(Context context) {
    //沉浸式状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      ImmersionBar.with((Activity) context).init();
    }
  }

  /**
   * 获取状态栏的高度
   */
  public static int getStatusBarHeight(Context context) {
    // 0 is returned when the lookup fails (not -1, which as a height is MATCH_PARENT).
    int statusBarHeight = 0;
    try {
      // Looks up the framework's status_bar_height dimen by name, which needs no hidden member.
      // Any failure is logged and leaves 0.
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return statusBarHeight;
  }

  /**
   * 动态设置控件高度以充满整个状态栏
   */
  public static void setViewHeightToStatusBar(Context con, View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Below M the view keeps its height. On lookup failure the height is 0.
      int statusBarHeight = StatusBarUtils.getStatusBarHeight(con);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.height = statusBarHeight;
      view.setLayoutParams(params);
    }
  }

  public static void setPlaceholderHeightToStatusBar(Context con, View dummy) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int mStatusBarHeight = StatusBarUtils.getStatusBarHeight(con);
      // Replaces the placeholder's params with LinearLayout params, so its parent is expected to
      // be a LinearLayout.
      LinearLayout.LayoutParams mParams =
          new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mStatusBarHeight);
      dummy.setLayoutParams(mParams);
    }
  }

  /**
   * 设置状态栏字体颜色为深色 或 浅色 模式
   */
  public static void setStatusBarDarkMode(Context context, boolean isDarkMode) {
    // From M on, isDarkMode is passed to statusBarDarkFont. Below M the flag is ignored and
    // R.color.colorTagPurpleText is applied instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      ImmersionBar bar = ImmersionBar.with((Activity) context);
      bar.statusBarDarkFont(isDarkMode);
      bar.transparentStatusBar();
      bar.fitsSystemWindows(false);
      bar.init();
    } else {
      ImmersionBar bar = ImmersionBar.with((Activity) context);
      bar.fitsSystemWindows(true);
      bar.statusBarColor(R.color.colorTagPurpleText);
      bar.init();
    }
  }

  /**
   * Called from the base activities' onDestroy. ImmersionBar 3 drops its per-activity state by
   * itself once the activity is destroyed, and this class keeps no state of its own, so there is
   * nothing left to free.
   */
  public static void release(Context context) {
  }
}
