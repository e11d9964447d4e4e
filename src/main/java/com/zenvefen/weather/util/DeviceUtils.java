/*
 * Device queries over Android services and settings give the process name for a pid, the screen
 * width, the model and whether location is switched on. A px-to-dp conversion and a picker of
 * distinct random integers sit alongside them. The process list and the older location setting are
 * read through PrivacyProxyCall.Proxy.
 */
package com.zenvefen.weather.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.util.List;
import java.util.Random;

public class DeviceUtils {
  /**
   * 获取processName
   */
  public static String getProcessName(Context context, int pid) {
    ActivityManager manager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningApps =
        PrivacyProxyCall.Proxy.getRunningAppProcesses(manager);
    // Returns null when the process list is unavailable or no entry has that pid.
    if (runningApps == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
      if (procInfo.pid == pid) {
        return procInfo.processName;
      }
    }
    return null;
  }

  /**
   * 获取屏幕宽度（像素）
   */
  public static int getScreenWidth(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * 获取手机型号
   */
  public static String getDeviceModel() {
    return Build.MODEL;
  }

  /**
   * 判断手机GPS是否开启
   */
  public static boolean isLocationEnabled(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      try {
        int locationMode = Settings.Secure.getInt(context.getContentResolver(),
            Settings.Secure.LOCATION_MODE);
        // From KitKat on, any mode other than 0 (off) counts as enabled, and a missing setting
        // gives false.
        return locationMode != 0;
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
        return false;
      }
    } else {
      String locationProviders =
          PrivacyProxyCall.Proxy.getString(context.getContentResolver(),
              Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      // Older releases count location as enabled when the allowed-providers list is non-empty.
      return !TextUtils.isEmpty(locationProviders);
    }
  }

  /**
   * 像素单位 转换成 dp
   *
   * @param context Context
   * @param px 像素值
   * @return dp
   */
  public static int pxToDp(Context context, float px) {
    float density = context.getResources().getDisplayMetrics().density;
    if (density <= 0.0F) {
      density = 1.0F;
    }
    // Adds 0.5 before truncating in order to round: 300 px at density 2.75 gives 109.09 + 0.5, so
    // 109.
    return (int) (0.5F + px / density);
  }

  /**
   * 生成一些补位数
   *
   * @param min 最小的数
   * @param max 最大的数
   * @param n 占位数
   * @return 返回一些生成的数字
   */
  public static int[] randomDistinctIndices(int min, int max, int n) {
    int len = max - min + 1;

    // Returns null when the range is inverted or asks for more values than it holds; an n of 0
    // gives an empty array.
    if (max < min || n > len) {
      return null;
    }

    int[] source = new int[len];
    for (int i = min; i < min + len; i++) {
      source[i - min] = i;
    }

    int[] result = new int[n];
    Random rd = new Random();
    int index = 0;
    for (int i = 0; i < result.length; i++) {
      // Partial Fisher–Yates: the index is drawn from the len values still unused, then len
      // shrinks and the last unused value moves into the taken slot, so no value repeats. Math.abs
      // keeps a negative remainder inside 0..len-1. With min 3 and max 7, drawing index 1 returns
      // 4 and leaves 3,7,5,6 for the next draw.
      index = Math.abs(rd.nextInt() % len--);
      result[i] = source[index];
      source[index] = source[len];
    }
    return result;
  }
}
