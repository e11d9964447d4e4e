/*
 * Describes what a bridge-carrying WebView offers: sending data to the page with an optional
 * answer callback, and registering, removing or defaulting handlers for the page's calls.
 */
package com.altavio.advertising.jiSuJsbridges;

/**
 * 承载JS桥的WebView
 */
public interface JsBridgeHost {

    void send(String data);

    void send(String data, JsBridge callback);

    void registerHandler(String handlerName, JsHandler handler);

    void unregisterHandler(String handlerName);

    void setDefaultHandler(JsHandler handler);
}
