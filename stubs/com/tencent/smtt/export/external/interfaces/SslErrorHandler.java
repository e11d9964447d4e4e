/*
 * Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.SslErrorHandler): answers a
 * certificate error of the system WebView.
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
