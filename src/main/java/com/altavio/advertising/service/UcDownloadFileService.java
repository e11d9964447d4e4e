package com.altavio.advertising.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import c.a.b_2;
import c.a.d_2;
import c.a.f_2;
import c.a.h;
import c.a.j;
import c.a.k.a_2;
import c.a.l;
import c.a.n;
import c.a.q;

import com.altavio.advertising.util.AppInfo;
import com.altavio.advertising.util.FileDirs;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.ToastUtil;

import java.io.File;

public class UcDownloadFileService extends Service {
  String filePath;
  int progressTipCount = 2;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String downloadUrl = intent.getStringExtra("downloadUrl");
      String adId = intent.getStringExtra("adId");
      Logger.logDebug("downloadFile: 进来了");

      progressTipCount = 2;

      //        下载到Cache目录,文件名为去掉斜杠的downloadUrl,过长时取末尾20个字符加adId
      String downloadUrlNoSymbol = downloadUrl.replace("/", "");
      if (downloadUrlNoSymbol.length() > 30) {
        downloadUrlNoSymbol = downloadUrlNoSymbol.substring(downloadUrlNoSymbol.length() - 20, downloadUrlNoSymbol.length()) + adId;
      }
      Logger.logDebug("downloadFile: 进来了" + downloadUrlNoSymbol);
      String path = FileDirs.getCacheDir() + File.separator + downloadUrlNoSymbol + ".apk";
      filePath = path;
      if (!tryInstall(filePath)) {
        //        不存在,则下载文件
        a_2 request = n.a(downloadUrl, FileDirs.getCacheDir(), downloadUrlNoSymbol + ".apk").a();
        request.n = new l() {
          @Override
          public final void a() {
            Logger.logDebug("onStart: 开始了");
          }
        };
        request.o = new h() {
        };
        request.p = new d_2() {
        };
        request.l = new j() {
          @Override
          public final void a(q downloadProgress) {
            long progress = downloadProgress.a * 100 / downloadProgress.b;
            Logger.logDebug("downloadProgress: " + progress);
            if (progress == 100) {
              progressTipCount = 0;
            }
            if (progress < 100 && progressTipCount == 2) {
              //下载提示
              ToastUtil.showToast(getBaseContext(), "开始下载...");
              progressTipCount--;
            }
          }
        };
        request.a(new f_2() {
          @Override
          public final void a() {
            Logger.logDebug("filePath: " + filePath);
            //              下载到本地，开始安装
            tryInstall(filePath);
          }

          @Override
          public final void a(b_2 error) {
            Logger.logDebug("error: " + error);
          }
        });
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * 尝试找出文件并且安装
   */
  final boolean tryInstall(String filePath) {
    // 先检查文件是否存在
    File file = new File(filePath);
    if (FileDirs.fileExists(file)) {
      AppInfo.installApk(getBaseContext(), file);
      return true;
    }
    return false;
  }

  public static void startDownload(Context context, String url, String id) {
    Intent intent = new Intent(context, UcDownloadFileService.class);
    intent.putExtra("downloadUrl", url);
    intent.putExtra("adId", id);
    context.startService(intent);
  }
}
