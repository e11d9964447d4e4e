/*
 * Static entry points that open the SDK's ad screens. Each builds an explicit Intent for one of
 * two activities, puts ids and options on it as string-keyed extras, and starts it on the given
 * Context. Some variants take ids from the caller, while others read them from the global config
 * returned by JiSuSdk.getConfig(). One variant first passes a caller config through
 * AdPerformImpl.fillConfig.
 */
package com.altavio.advertising.sdk;

import android.content.Context;
import android.content.Intent;

import com.altavio.advertising.impl.core.AdPerformImpl;
import com.altavio.advertising.ui.JiSuAdReadActivity;
import com.altavio.advertising.ui.JiSuBrowserActivity;

/**
 * SDK功能的接口
 */
public class JiSuAdNavigation {

    /**
     * 调用 SDK工程内的广告接口
     *
     * @param context 上下文
     * @param pid     广告id
     */
    public static void openAdvertising(Context context, String pid) {
        // cid comes from the global config, so a null JiSuSdk.getConfig() result throws
        // NullPointerException here. No intent flags are added, so context should be one that can
        // start an activity directly, such as an Activity.
        Intent intent = new Intent(context, JiSuBrowserActivity.class);
        intent.putExtra("CID", JiSuSdk.getConfig().getCid());
        intent.putExtra("PID", pid);
        context.startActivity(intent);
    }

    /**
     * 调用 SDK工程内的广告接口
     *
     * @param context 上下文
     * @param cid     分类id
     * @param pid     广告id
     */
    public static void openAdvertising(Context context, String cid, String pid) {
        // Same launch as the pid-only overload, but cid comes from the caller instead of the
        // global config, and no AD_TYPE extra is set.
        Intent intent = new Intent(context, JiSuBrowserActivity.class);
        intent.putExtra("CID", cid);
        intent.putExtra("PID", pid);
        context.startActivity(intent);
    }

    /**
     * 查看cid类型广告
     *
     * @param context 上下文
     * @param cid     分类id
     * @param pid     广告id
     * @param adType  广告类型
     */
    public static void openCidAdDetail(Context context, String cid, String pid, String adType) {
        Intent intent = new Intent(context, JiSuBrowserActivity.class);
        intent.putExtra("CID", cid);
        intent.putExtra("PID", pid);
        intent.putExtra("AD_TYPE", adType);
        context.startActivity(intent);
    }

    /**
     * 查看阅读激励广告
     *
     * @param context 上下文
     */
    public static void openMotivationToReadAdvertisin(Context context) {
        // Every value comes from the global config except AD_TYPE, which is fixed to
        // "motivationToReadAd". PID is taken from getMotivationToReadId(), not getPid().
        Intent intent = new Intent(context, JiSuAdReadActivity.class);
        intent.putExtra("CID", JiSuSdk.getConfig().getCid());
        intent.putExtra("PID", JiSuSdk.getConfig().getMotivationToReadId());
        intent.putExtra("AD_TYPE", "motivationToReadAd");
        context.startActivity(intent);
    }

    /**
     * 查看阅读激励广告
     *
     * @param context 上下文
     * @param config  广告配置
     */
    public static void openMotivationToReadAdvertisin(Context context, JiSuAdConfig config) {
        // The filled config returned by fillConfig, not the caller's config, supplies every extra
        // below. Only these 11 values go on the intent, so dialog texts, view size, adUrl, adId
        // and adNumber do not travel with it.
        JiSuAdConfig filledConfig = AdPerformImpl.fillConfig(config, null, "motivationToReadAd");
        Intent intent = new Intent(context, JiSuAdReadActivity.class);
        intent.putExtra("CID", filledConfig.getCid());
        intent.putExtra("PID", filledConfig.getPid());
        intent.putExtra("AD_TYPE", filledConfig.getAdType());
        intent.putExtra("USER_ID", filledConfig.getUserId());
        intent.putExtra("IS_SERVICE_COMM", filledConfig.isServiceComm());
        intent.putExtra("IS_CALLBACK_COIN_RECEIVE", filledConfig.isCallbackCoinReceive());
        intent.putExtra("TITLE_BACKGROUND_COLOR", filledConfig.getTitleBackgroundColor());
        intent.putExtra("TITLE_TEXT_COLOR", filledConfig.getTitleTextColor());
        intent.putExtra("MOTIVATION_TO_READ_TITLE", filledConfig.getMotivationToReadTitle());
        intent.putExtra("BACK_BUTTON", filledConfig.getBackButton());
        intent.putExtra("IS_STATUS_BAR_DRAK_FONT", filledConfig.isStatusBarDrakFont());
        context.startActivity(intent);
    }

    /**
     * 查看项目中的url广告
     *
     * @param context 上下文
     * @param url     广告url
     * @param cid     广告分类的id
     * @param pid     广告id
     * @param adType  广告类型
     * @param adId    特殊广告类型的id
     */
    public static void openUrlAdDetail(Context context, String url, String cid, String pid, String adType, String adId) {
        Intent intent = new Intent(context, JiSuBrowserActivity.class);
        // The only method that sets ADVERTISING_WEB_URL and AD_ID; null arguments are stored as
        // null extras rather than skipped.
        intent.putExtra("ADVERTISING_WEB_URL", url);
        intent.putExtra("CID", cid);
        intent.putExtra("PID", pid);
        intent.putExtra("AD_TYPE", adType);
        intent.putExtra("AD_ID", adId);
        context.startActivity(intent);
    }
}
