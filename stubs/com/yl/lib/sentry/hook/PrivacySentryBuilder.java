/*
 * Stand-in for PrivacySentry (com.yl.lib.sentry.hook): the settings this app gives.
 */
package com.yl.lib.sentry.hook;

public class PrivacySentryBuilder {

    String resultFileName;
    boolean visitorModel;
    boolean enableFileResult = true;
    long watchTime;
    PrivacyResultCallBack resultCallBack;

    public PrivacySentryBuilder configResultFileName(String fileName) {
        resultFileName = fileName;
        return this;
    }

    /** Visitor mode: the proxied calls answer empty instead of reaching the system. */
    public PrivacySentryBuilder configVisitorModel(boolean visitorModel) {
        this.visitorModel = visitorModel;
        return this;
    }

    /** Whether the calls seen are written to a result file when the watch time is over. */
    public PrivacySentryBuilder enableFileResult(boolean enable) {
        enableFileResult = enable;
        return this;
    }

    public PrivacySentryBuilder configWatchTime(long millis) {
        watchTime = millis;
        return this;
    }

    public PrivacySentryBuilder configResultCallBack(PrivacyResultCallBack callBack) {
        resultCallBack = callBack;
        return this;
    }
}
