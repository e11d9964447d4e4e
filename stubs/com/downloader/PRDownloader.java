/*
 * Stand-in for PRDownloader (com.downloader.PRDownloader): downloads a URL into a folder with
 * OkHttp 3 on a background thread and reports start, progress and the end on the main thread. With
 * the database enabled a partly downloaded file (<name>.temp) is resumed by an HTTP range request.
 */
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public final class PRDownloader {

    private static volatile PRDownloaderConfig config;

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /** The configuration given to initialize (the defaults before that). */
    public static PRDownloaderConfig getConfig() {
        PRDownloaderConfig current = config;
        return current != null ? current : PRDownloaderConfig.newBuilder().build();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
