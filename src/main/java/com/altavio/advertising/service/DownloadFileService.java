/*
 * Started service that installs an APK from a URL and downloads it first when no local copy
 * exists. startDownload puts the URL into the "downloadUrl" extra. onStartCommand turns that URL
 * into a cache-directory file name and tries to install any file already there. If there is none,
 * it starts a PRDownloader request to that same path and installs on completion. The downloader
 * must already be initialized by JiSuSdk.initSdkEnvironment.
 */
package com.altavio.advertising.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.request.DownloadRequest;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import com.altavio.advertising.util.AppInfo;
import com.altavio.advertising.util.FileDirs;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.ToastUtil;

import java.io.File;

public class DownloadFileService extends Service {
  /**
   * Path from the most recent start command; each new command overwrites it.
   */
  String filePath;
  /**
   * Gates the start-download toast: 2 means not yet shown, 1 after showing, 0 once progress
   * reaches 100.
   */
  int progressTipCount = 2;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String downloadUrl = intent.getStringExtra("downloadUrl");
      Logger.logDebug("downloadFile: 进来了");

      // Reset for every start command so each request can show its toast; the field is shared, so
      // overlapping downloads share one gate.
      progressTipCount = 2;

      //        下载到Cache目录,文件名为去掉斜杠的downloadUrl
      String downloadUrlNoSymbol = downloadUrl.replace("/", "");
      // Slashes are stripped, so "a/b/c" maps to cacheDir/abc.apk; the download below writes the
      // same name, so a repeat request for that URL installs without downloading.
      String path = FileDirs.getCacheDir() + File.separator + downloadUrlNoSymbol + ".apk";
      filePath = path;
      if (!tryInstall(filePath)) {
        //        不存在,则下载文件
        DownloadRequest request = PRDownloader.download(downloadUrl, FileDirs.getCacheDir(), downloadUrlNoSymbol + ".apk").build();
        request.setOnStartOrResumeListener(new OnStartOrResumeListener() {
          @Override
          public final void onStartOrResume() {
            Logger.logDebug("onStart: 开始了");
          }
        });
        request.setOnPauseListener(new OnPauseListener() {
          @Override
          public void onPause() {
          }
        });
        request.setOnCancelListener(new OnCancelListener() {
          @Override
          public void onCancel() {
          }
        });
        request.setOnProgressListener(new OnProgressListener() {
          @Override
          public final void onProgress(Progress downloadProgress) {
            // Integer percentage, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
            long progress = downloadProgress.currentBytes * 100 / downloadProgress.totalBytes;
            Logger.logDebug("downloadProgress: " + progress);
            if (progress == 100) {
              progressTipCount = 0;
            }
            // True only on the first update below 100, because the decrement to 1 fails the check
            // on later updates.
            if (progress < 100 && progressTipCount == 2) {
              //下载提示
              ToastUtil.showToast(getBaseContext(), "开始下载...");
              progressTipCount--;
            }
          }
        });
        request.start(new OnDownloadListener() {
          @Override
          public final void onDownloadComplete() {
            Logger.logDebug("filePath: " + path);
            //              下载到本地，开始安装
            tryInstall(path);
          }

          @Override
          public final void onError(Error error) {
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
    // Returns true once an install is launched for an existing file; false tells onStartCommand to
    // download.
    if (FileDirs.fileExists(file)) {
      AppInfo.installApk(getBaseContext(), file);
      return true;
    }
    return false;
  }

  /**
   * The service reads the URL back from the "downloadUrl" extra.
   */
  public static void startDownload(Context context, String url) {
    Intent intent = new Intent(context, DownloadFileService.class);
    intent.putExtra("downloadUrl", url);
    context.startService(intent);
  }
}
