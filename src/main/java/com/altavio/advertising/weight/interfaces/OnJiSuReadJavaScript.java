/*
 * Single-method callback that receives a height value as a string.
 */
package com.altavio.advertising.weight.interfaces;

public interface OnJiSuReadJavaScript {
    void loadHtmlHeight(String height);
}
