/*
 * Reports whether this call follows the previous one within 1000 ms; every call, fast or not,
 * updates lastClickTime.
 */
package com.zenvefen.weather.util;

/**
 * 快速点击事件
 */

public class FastClickUtils {

  private static long lastClickTime;

  // 是否是快速点击
  public static boolean isFastClick() {
    long time = System.currentTimeMillis();
    long timeD = time - lastClickTime;
    boolean fast = timeD < 1000;
    lastClickTime = time;
    return fast;
  }

}
