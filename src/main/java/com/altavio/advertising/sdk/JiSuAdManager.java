package com.altavio.advertising.sdk;

import android.content.Context;

/**
 * SDK管理接口，通过 JiSuSdk.getAdManager() 获取
 */
public interface JiSuAdManager {

    /**
     * 获取广告执行类
     */
    JiSuAdPerform createAdPerform(Context context);

    /**
     * 获取SDK版本
     */
    String getSdkVersion();

    /**
     * 初始化X5内核
     */
    void initWeb(Context context);
}
