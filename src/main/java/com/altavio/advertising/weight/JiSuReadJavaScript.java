/*
 * Forwards a height string from page JavaScript in a WebView to a listener set through
 * setOnJiSuReadJavaScript; with no listener set, the call is dropped.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.altavio.advertising.weight.interfaces.OnJiSuReadJavaScript;

public class JiSuReadJavaScript {

    private OnJiSuReadJavaScript onJiSuReadJavaScript;
    private Context mContext;

    public JiSuReadJavaScript(Context context) {
        this.mContext = context;
    }

    /**
     * The annotation exposes run to page script; the WebView calls it on its own thread, not the
     * UI thread.
     */
    @JavascriptInterface
    public void run(String height) {
        if (onJiSuReadJavaScript != null) {
            onJiSuReadJavaScript.loadHtmlHeight(height);
        }
    }


    public void setOnJiSuReadJavaScript(OnJiSuReadJavaScript onJiSuReadJavaScript) {
        this.onJiSuReadJavaScript = onJiSuReadJavaScript;
    }
}
