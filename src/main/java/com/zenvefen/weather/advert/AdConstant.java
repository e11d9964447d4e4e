/*
 * Holds ad slot identifiers and two size values as public static fields. None of them is final, so
 * any code can reassign them at run time, and every later reader sees the new value.
 */
package com.zenvefen.weather.advert;

/**
 * 功能说明 >>>>>>> 广告ID配置
 */

public class AdConstant {

    /**
     * 适配所用到的变量
     */
    public static int HEIGHT_120 = 120;
    public static int HEIGHT_270 = 270;
    public static String HASH = "YOUR_API_HASH";

    //闪屏广告
    public static String SID_SPLASH ="YOUR_SPLASH_AD_ID";
    //闪屏广告GDT
    public static String BID_GDT_SPLASH = "YOUR_GDT_SPLASH_AD_ID";

    /**
    * 左侧图片 右侧文字
    */
    public static String BID_LEFT_PC_RIGHT_TEXT = "YOUR_LEFT_PIC_RIGHT_TEXT_AD_ID";
    /**
     * Plain slot id with no accessor; callers read the static field directly, like the others.
     */
    public static String BID_WEATHER_TOP = "YOUR_WEATHER_TOP_AD_ID";
    /**
     * 激励广告
     */
    public static String BID_REWARDED = "YOUR_REWARDED_AD_ID";

    /**
     * 生活指数
     */
    public static String BID_LEFE = "YOUR_LIFE_INDEX_AD_ID";
    public static String ADVERTER_FILL_VIDEO ="YOUR_FILL_VIDEO_AD_ID";

    /**
     * 退出现实的广告
     */
    public static String BID_QUIT = "YOUR_QUIT_AD_ID";

    /**
     * 福利页启动广告
     */
    public static String FULI_AD = "YOUR_WELFARE_AD_ID";


}
