/*
 * IntentService that prepares Tencent's X5 (TBS) web engine on its worker thread: it
 * pre-initializes the core if needed, allows core download without Wi-Fi, then initializes the X5
 * environment.
 */
package com.altavio.advertising.service;

import android.app.IntentService;
import android.content.Intent;

import com.altavio.advertising.util.Logger;
import com.tencent.smtt.sdk.QbSdk;

public class WebNetService extends IntentService {
  private QbSdk.PreInitCallback initCallback;

  public WebNetService() {
    super(null);
  }

  @Override
  public void onHandleIntent(Intent intent) {
    //TBS内核初始化
    Logger.logDebug("TBS onHandleIntent");
    if (!QbSdk.isTbsCoreInited()) {
      QbSdk.preInit(getApplicationContext(), null);// 内核预初始化
    }
    //允许在非wifi网络下下载内核
    QbSdk.setDownloadWithoutWifi(true);
    // Runs after setDownloadWithoutWifi so that setting is in place when initialization starts.
    QbSdk.initX5Environment(getApplicationContext(), initCallback);
  }
}
