package com.altavio.advertising.jiSuJsbridges;

/**
 * JS桥的回调
 * For a handler, onCallBack / sendResult send the answer to the page that called it. For a call
 * from native code, onCallBack receives the page's answer.
 */
public interface JsBridge {

    void onCallBack(String data);

    default void sendResult(String data) {
        onCallBack(data);
    }
}
