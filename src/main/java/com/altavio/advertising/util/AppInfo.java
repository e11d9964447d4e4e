/*
 * Helpers for installing APKs the SDK has downloaded: the FileProvider authority the SDK shares
 * files through, and handing a file to the system installer.
 */
package com.altavio.advertising.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 应用信息与安装
 */
public final class AppInfo {

    /**
     * FileProvider authority the SDK shares downloaded APKs through (declared in the manifest).
     */
    public static String fileProviderAuthority(Context context) {
        // Built from the host app's package, for example "com.example.app.jskj.fileprovider". It
        // has to match the manifest's provider entry, or getUriForFile throws
        // IllegalArgumentException.
        return context.getPackageName() + ".jskj.fileprovider";
    }

    /**
     * 打开系统安装界面安装下载好的APK
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, fileProviderAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type sends the intent to the system package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
