package com.altavio.advertising.url;

/**
 * SDK的地址与id配置，由 JiSuSdk.initSdkEnvironment 从应用的字符串资源填入
 * Hosts come from the system property "server.base" when it is set (read at each call), else the
 * SDK's own hosts.
 */
public final class UrlConfig {

    public static String statisticalId;
    public static String cid;
    public static String newPid;
    public static String advertisingSaveUrl;
    /**
     * Path of the ad page; UrlBuilder appends the ad slot id (pid) and the other parameters.
     */
    public static String apiPath = "sdk/ad?pid=";
    /**
     * true until initSdkEnvironment has finished.
     */
    public static boolean initializing = true;

    private UrlConfig() {
    }

    /**
     * Ad pages and banner ads.
     */
    public static String adServerBase() {
        return System.getProperty("server.base", "https://api.adserver.example");
    }

    /**
     * Read-to-earn rewards.
     */
    public static String adSdkBase() {
        return System.getProperty("server.base", "https://api.adsdk.example");
    }
}
