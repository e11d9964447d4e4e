/*
 * Logs under the tag JiSuSdk or a given tag, always at error level; the debug variants print only
 * when the SDK config reports debug. The flag is read once when the class loads, so JiSuSdk's
 * config must be available before first use, and later changes are not seen.
 */
package com.altavio.advertising.util;

import android.util.Log;

import com.altavio.advertising.sdk.JiSuSdk;

/**
 * 打印日志的封装
 */
public final class Logger {

    // 是否为开发环境
    public static final boolean debug = JiSuSdk.getConfig().isDebug();
    private static final String TAG = "JiSuSdk";

    /**
     * 打印日志信息
     */
    public static void logDebug(String info) {
        if (debug) {
            Log.e(TAG, " :" + info);
        }
    }

    /**
     * 打印日志信息
     */
    public static void logDebugTag(String tag, String info) {
        if (debug) {
            Log.e(tag, " :" + info);
        }
    }

    /**
     * 打印Error
     */
    public static void logError(String info) {
        Log.e(TAG, " :" + info);
    }

    /**
     * 打印Error
     */
    public static void logErrorTag(String tag, String info) {
        Log.e(tag, " :" + info);
    }

}
