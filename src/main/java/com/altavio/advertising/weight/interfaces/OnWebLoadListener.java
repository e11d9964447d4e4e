/*
 * Callbacks for a web page's open, countdown start and hint, load and SSL errors, height and
 * title.
 */
package com.altavio.advertising.weight.interfaces;

public interface OnWebLoadListener {
    void onOpen();

    void onStartCountdown();

    void onLoadError();

    void onCountdownHint(String text);

    void onGetHeight(float height);

    void onReceivedSslError();

    void onGetTitle(String title);

}
