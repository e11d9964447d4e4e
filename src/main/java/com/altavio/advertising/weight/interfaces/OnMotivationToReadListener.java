package com.altavio.advertising.weight.interfaces;

import com.altavio.advertising.sdk.JiSuMotivationToReadResult;

/**
 * Read-to-earn results for the host app.
 */
public interface OnMotivationToReadListener {
    void onReadResult(JiSuMotivationToReadResult result);
}
