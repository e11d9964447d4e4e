/*
 * Stand-in for PRDownloader (com.downloader.OnPauseListener): told when the download is paused.
 */
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
