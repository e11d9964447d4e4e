/*
 * Stand-in for PRDownloader (com.downloader.OnProgressListener): bytes downloaded so far.
 */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
