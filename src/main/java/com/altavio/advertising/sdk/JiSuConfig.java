package com.altavio.advertising.sdk;

import com.altavio.advertising.url.UrlConfig;

/**
 * SDK全局配置，交给 JiSuSdk.initSdkEnvironment(context, config)
 * Without a value of its own, cid and the read-to-earn id come from the app's strings cid and
 * new_pid (read by initSdkEnvironment).
 */
public class JiSuConfig {

    private String cid;
    private String motivationToReadId;
    private boolean debug;
    private boolean sdkSolveFail;

    public String getCid() {
        return cid != null ? cid : UrlConfig.cid;
    }

    public JiSuConfig setCid(String cid) {
        this.cid = cid;
        return this;
    }

    /**
     * 激励阅读的广告位id
     */
    public String getMotivationToReadId() {
        return motivationToReadId != null ? motivationToReadId : UrlConfig.newPid;
    }

    public JiSuConfig setMotivationToReadId(String motivationToReadId) {
        this.motivationToReadId = motivationToReadId;
        return this;
    }

    /**
     * 是否输出调试日志（在 Logger 第一次使用前设置）
     */
    public boolean isDebug() {
        return debug;
    }

    public JiSuConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * X5内核不可用时是否仍用系统内核加载广告
     */
    public boolean isSdkSolveFail() {
        return sdkSolveFail;
    }

    public JiSuConfig setSdkSolveFail(boolean sdkSolveFail) {
        this.sdkSolveFail = sdkSolveFail;
        return this;
    }
}
