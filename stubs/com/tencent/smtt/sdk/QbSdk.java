/*
 * Stand-in for Tencent X5 / TBS (com.tencent.smtt.sdk.QbSdk). The X5 core here is the system's
 * android.webkit.WebView, which is always present: initialising the core marks it ready and reports
 * success to the callback on the main thread. No kernel is downloaded, so the TbsListener is kept
 * but has no download or install to report.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {

    private static volatile boolean coreInited;
    private static volatile boolean downloadWithoutWifi;
    private static TbsListener tbsListener;
    private static final Map<String, Object> TBS_SETTINGS = new HashMap<>();

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static synchronized void initTbsSettings(Map<String, Object> settings) {
        if (settings != null) {
            TBS_SETTINGS.putAll(settings);
        }
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context, PreInitCallback callback) {
        initX5Environment(context, callback);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        coreInited = true;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(true);
            }
        });
    }
}
