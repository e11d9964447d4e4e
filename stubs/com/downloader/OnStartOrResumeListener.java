/*
 * Stand-in for PRDownloader (com.downloader.OnStartOrResumeListener): told when the download starts or resumes.
 */
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
