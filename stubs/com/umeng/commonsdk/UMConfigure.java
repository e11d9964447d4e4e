/*
 * Stand-in for Umeng's analytics set-up (com.umeng.commonsdk.UMConfigure): the members this app calls.
 * Umeng's own SDK does not run under Robolectric (its classes fail the JVM's verifier), and its
 * servers are not rebuilt: the stand-in keeps the settings it is given, for MobclickAgent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static volatile String appKey;
    static volatile String channel;
    static volatile boolean logEnabled;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
