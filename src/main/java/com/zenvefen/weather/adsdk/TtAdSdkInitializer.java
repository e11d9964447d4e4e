/*
 * Starts the TTAdSdk ad library at most once per process and then hands out its ad manager.
 * initSdk delegates to initSdkOnce, which builds a config from the app-name string resource and
 * sets a static flag. getAdManager checks that flag, so initSdk must be called before any
 * getAdManager call.
 */
package com.zenvefen.weather.adsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zenvefen.weather.util.DisplayUtil2;

import com.zenvefen.weather.R;

/**
 * 穿山甲 SDK 初始化入口，只初始化一次
 */
public class TtAdSdkInitializer {

    /**
     * Set as soon as TTAdSdk.init has been called, not when success() fires, so it records only
     * that init was requested, whatever the outcome.
     */
    private static boolean initialized = false;

    /**
     * Builds a new config on every call and reads the app name from R.string.app_name through the
     * given context.
     */
    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("YOUR_TT_APP_ID")
                .useTextureView(true)
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(false)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true)
                .build();
    }

    private static void initSdkOnce(Context context) {
        if (initialized) {
            return;
        }
        // Both callbacks are empty, so a failed init is neither logged nor retried, and the flag
        // below is still set.
        TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        initialized = true;
    }

    /**
     * Throws a RuntimeException until initSdk has run in this process.
     */
    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(Context context) {
        initSdkOnce(context);
    }

}
