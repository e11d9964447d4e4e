package com.altavio.advertising.Jsbridges;

/**
 * JS桥的回调
 * Carries an answer across the bridge: to the page for a handler's reply, or from the page for a
 * native call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
