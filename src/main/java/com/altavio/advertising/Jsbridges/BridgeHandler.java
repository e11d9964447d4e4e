package com.altavio.advertising.Jsbridges;

/**
 * 网页调用原生方法的处理接口
 * A handler registered under a name; data is what the page sent, and the function answers the page.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
