/*
 * Stand-in for the GDT (com.qq.e) SDK's express-ad video listener (placeholders carry no video, so it
 * is never called).
 */
package com.qq.e.ads.nativ.express2;

public interface MediaEventListener {
    void onVideoCache();

    void onVideoStart();

    void onVideoResume();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError();
}
