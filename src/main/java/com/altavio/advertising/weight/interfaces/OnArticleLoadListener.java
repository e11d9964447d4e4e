package com.altavio.advertising.weight.interfaces;

/**
 * Article page callbacks of JiSuWebView: fully loaded, failed, and the page title.
 */
public interface OnArticleLoadListener {
    void onLoadFinish();

    void onLoadFail();

    void onGetTitle(String title);
}
