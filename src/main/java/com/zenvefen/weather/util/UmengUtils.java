/*
 * Thin wrappers over the Umeng SDK cover initialization, page and session timing, custom events
 * and location. Each returns at once when analyticsDisabled is true, which this class never sets.
 */
package com.zenvefen.weather.util;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengUtils {

  private static boolean analyticsDisabled = false;

  public static void initAnalytics(Application app, String channel) {
    if (analyticsDisabled) return;
    UMConfigure.init(app, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE,
        null);
    // Turns on SDK logging and event reporting from child processes.
    UMConfigure.setLogEnabled(true);
    UMConfigure.setProcessEvent(true);
  }

  public static void trackPause(Context context) {
    if (analyticsDisabled) return;
    MobclickAgent.onPause(context);
  }

  public static void trackPageEnd(String name) {
    if (analyticsDisabled) return;
    MobclickAgent.onPageEnd(name);
  }

  /**
   * Makes the same onPageEnd call as trackPageEnd.
   */
  public static void trackPageEndAgain(String name) {
    if (analyticsDisabled) return;
    MobclickAgent.onPageEnd(name);
  }

  public static void trackResume(Context context) {
    if (analyticsDisabled) return;
    MobclickAgent.onResume(context);
  }

  public static void recordEvent(Context ctx, String eventId) {
    if (analyticsDisabled) return;
    MobclickAgent.onEvent(ctx, eventId);
  }

  /**
   * Passes the coordinates to MobclickAgent.setLocation as latitude, then longitude.
   */
  public static void setUserLocation(double lat,double lon){
    if (analyticsDisabled) return;
    MobclickAgent.setLocation(lat,lon);
  }
}
