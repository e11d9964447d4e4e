package com.zenvefen.weather.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvefen.weather.R;

public class StatusBarUtils {

  public static void setStatusBarTransparent(Context context) {
    //沉浸式状态栏
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      c.i.a.e_2.E((Activity) context).e();
    }
  }

  /**
   * 获取状态栏的高度
   */
  public static int getStatusBarHeight(Context context) {
    // -1 is returned when the reflective lookup fails.
    int statusBarHeight = -1;
    try {
      // Reads the internal status_bar_height resource id through reflection. Any failure is logged
      // and leaves -1.
      Class<?> clazz = Class.forName("com.android.internal.R$dimen");
      Object object = clazz.newInstance();
      int height =
          Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
      statusBarHeight = context.getResources().getDimensionPixelSize(height);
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
      // Below M the view keeps its height. On lookup failure the -1 reaches params.height, and -1
      // is the value of MATCH_PARENT.
      int statusBarHeight = StatusBarUtils.getStatusBarHeight(con);
      ViewGroup.LayoutParams params = view.getLayoutParams();
      params.height = statusBarHeight;
      view.setLayoutParams(params);
    }
  }

  public static void setPlaceholderWidthToStatusBar(Context con, View dummy) {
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
    // From M on, isDarkMode is passed to y(). Below M the flag is ignored and
    // R.color.colorTagPurpleText is applied instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      c.i.a.e_2 bar = c.i.a.e_2.E((Activity) context);
      bar.y(isDarkMode);
      bar.C();
      bar.f(false);
      bar.h();
    } else {
      c.i.a.e_2 bar = c.i.a.e_2.E((Activity) context);
      bar.f(true);
      bar.w(R.color.colorTagPurpleText);
      bar.h();
    }
  }
}
