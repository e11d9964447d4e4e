/*
 * Stand-in for PrivacySentry (com.yl.lib.sentry.hook): told where the result file was written.
 */
package com.yl.lib.sentry.hook;

public interface PrivacyResultCallBack {
    void onResultCallBack(String filePath);
}
