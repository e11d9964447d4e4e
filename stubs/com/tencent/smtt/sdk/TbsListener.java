/*
 * Stand-in for Tencent X5 / TBS (com.tencent.smtt.sdk.TbsListener): kernel download/install events.
 */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
