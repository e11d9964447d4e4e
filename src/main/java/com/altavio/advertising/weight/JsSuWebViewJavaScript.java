/*
 * Bridge whose @JavascriptInterface methods let page scripts in a WebView call into Java: page
 * HTML, install results, size changes, ad lifecycle events, ad errors and a string request each go
 * to the single OnAdvertisingLoadListener in loadListener. The listener has to be set before
 * scripts call in. getSource skips the call when no listener is set, while the other methods call
 * it directly. WebView runs these methods on its own background thread, not the main thread, so
 * listener code that touches views must switch threads.
 */
package com.altavio.advertising.weight;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.altavio.advertising.util.Logger;
import com.altavio.advertising.weight.interfaces.OnAdvertisingLoadListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsSuWebViewJavaScript {

    private Context mContext;
    /**
     * Public and also set by setLoadListener; either way, this one listener receives every bridged
     * event.
     */
    public OnAdvertisingLoadListener loadListener;

    public JsSuWebViewJavaScript(Context mContext) {
        this.mContext = mContext;
    }

    //获取H5页面内容
    @JavascriptInterface
    public void getSource(String html) {
        // Page HTML is dropped when no listener is registered.
        if (loadListener != null) {
            loadListener.onHtml(html);
        }
    }

    @JavascriptInterface
    public void onInstallation(String result) {
        Logger.logDebug("onInstallationResult------------" + result);
        loadListener.onApkInstallation(result);
    }

    @JavascriptInterface
    public void resize(String size) {
        Logger.logDebug("resize---------" + size);
        loadListener.onResize(size);
    }

    @JavascriptInterface
    public void handleAdEvent(String status) {
        Logger.logDebug("handleAdEvent------------" + status);
        // Only the four exact uppercase names are dispatched, and any other status is ignored. A
        // null status throws, because a string switch calls hashCode on it.
        switch (status) {
            case "GET":
                loadListener.onGet();
                break;
            case "SHOW":
                loadListener.onShow();
                break;
            case "CLICK":
                loadListener.onClick();
                break;
            case "CLOSE":
                loadListener.onClose();
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void handleAdError(String status) {
        Logger.logDebug("handleAdError------------" + status);
        loadListener.onFail(status);
    }

    @JavascriptInterface
    public String onMotivationToRead(String s) {
        // The listener's return value goes back to the calling script as the result of the call.
        return loadListener.onMotivationToRead(s);
    }

    public void setLoadListener(OnAdvertisingLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Returns null for null or empty input, and a one-element list with the whole string when no
     * pattern is given. Otherwise it returns every match of reg, left to right, in the string with
     * carriage returns, tabs, newlines and bell characters removed. Example: "a1\nb2" with reg
     * "\\d" yields ["1","2"], and "ab\ncd" with "bc" matches "bc" across the removed newline.
     */
    private ArrayList<String> getAllSatisfyStr(String str, String reg) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        ArrayList<String> result = new ArrayList<>();
        if (reg == null || reg.isEmpty()) {
            result.add(str);
            return result;

        }
        Pattern pattern = Pattern.compile(reg);
        str = str.replaceAll("\\r|\\t|\\n|\\a", "");
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            String s = matcher.group();
            result.add(s);
        }
        return result;
    }


}
