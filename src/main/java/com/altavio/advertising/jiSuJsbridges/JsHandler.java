package com.altavio.advertising.jiSuJsbridges;

/**
 * 网页调用原生方法的处理接口
 * json is the data the page sent; jsBridge answers the page.
 */
public interface JsHandler {

    void handle(String json, JsBridge jsBridge);
}
