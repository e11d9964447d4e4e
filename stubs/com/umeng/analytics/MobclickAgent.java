/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): the members this app calls.
 * Umeng's servers are not rebuilt, so the events only go to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void setLocation(double latitude, double longitude) {
        Log.d(TAG, "location " + latitude + "," + longitude);
    }
}
