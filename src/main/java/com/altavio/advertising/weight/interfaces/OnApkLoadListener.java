/*
 * Callback that receives the result of an installation as a string.
 */
package com.altavio.advertising.weight.interfaces;

public interface OnApkLoadListener {
    void onInstallationResult(String result);
}
