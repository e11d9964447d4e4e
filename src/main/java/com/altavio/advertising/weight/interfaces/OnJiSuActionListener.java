package com.altavio.advertising.weight.interfaces;

/**
 * The SDK's browser page was opened (its first page loaded) or closed.
 */
public interface OnJiSuActionListener {
    void open();

    void close();
}
