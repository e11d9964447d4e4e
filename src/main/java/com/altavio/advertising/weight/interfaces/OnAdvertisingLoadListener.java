package com.altavio.advertising.weight.interfaces;

/**
 * Ad page events passed on by JsSuWebViewJavaScript, in the page's own words (raw strings).
 */
public interface OnAdvertisingLoadListener {
    void onHtml(String html);

    void onResize(String height);

    void onApkInstallation(String result);

    void onGet();

    void onShow();

    void onClick();

    void onClose();

    void onFail(String message);

    String onMotivationToRead(String data);
}
