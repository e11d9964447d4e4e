/*
 * Stand-in for Tencent X5 (com.tencent.smtt.export.external.interfaces.SslError): a certificate error
 * of the system WebView (passed on as a type only).
 */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
