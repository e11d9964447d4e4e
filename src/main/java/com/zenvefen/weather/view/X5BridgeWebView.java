package com.zenvefen.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.altavio.advertising.Jsbridges.BridgeHandler;
import com.altavio.advertising.Jsbridges.CallBackFunction;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * X5 WebView with a JS bridge between the page and native handlers.
 * <p>
 * Page to native: the page calls the native object {@value #NATIVE_NAME}:
 * {@code X5Bridge.send(handlerName, data, callbackId)}. The handler registered under that name gets
 * data and a CallBackFunction; its answer is evaluated in the page as
 * {@code WebViewJavascriptBridge._handleResponseFromNative(callbackId, answer)} (nothing is sent back
 * when callbackId is empty).
 * <p>
 * Native to page: callHandler(name, data, callback) evaluates
 * {@code WebViewJavascriptBridge._handleMessageFromNative(name, data, callbackId)}; the page answers
 * with {@code X5Bridge.response(callbackId, answer)}, which reaches callback.onCallBack(answer).
 * <p>
 * After every page load the page-side object {@code window.WebViewJavascriptBridge}
 * ({@code registerHandler(name, function(data, respond))}, {@code callHandler(name, data, function(answer))})
 * is added, unless the page defined its own, and a "WebViewJavascriptBridgeReady" event is fired.
 * Messages to the page made while no page is loaded wait and are sent after that.
 * All data travel as strings (the page side JSON-encodes non-string values).
 */
public class X5BridgeWebView extends WebView {

    private static final String TAG = "X5BridgeWebView";

    /** Name of the native object the page calls. */
    public static final String NATIVE_NAME = "X5Bridge";

    private static final String BRIDGE_JS = "(function () {\n"
            + "  if (window.WebViewJavascriptBridge) { return; }\n"
            + "  var handlers = {}, callbacks = {}, uid = 1;\n"
            + "  function str(v) { return v == null ? null : (typeof v === 'string' ? v : JSON.stringify(v)); }\n"
            + "  window.WebViewJavascriptBridge = {\n"
            + "    registerHandler: function (name, fn) { handlers[name] = fn; },\n"
            + "    callHandler: function (name, data, cb) {\n"
            + "      if (typeof data === 'function') { cb = data; data = null; }\n"
            + "      var id = null;\n"
            + "      if (cb) { id = 'js_cb_' + (uid++) + '_' + Date.now(); callbacks[id] = cb; }\n"
            + "      " + NATIVE_NAME + ".send(name, str(data), id);\n"
            + "    },\n"
            + "    _handleResponseFromNative: function (id, data) {\n"
            + "      var cb = callbacks[id];\n"
            + "      if (cb) { delete callbacks[id]; cb(data); }\n"
            + "    },\n"
            + "    _handleMessageFromNative: function (name, data, id) {\n"
            + "      var fn = handlers[name];\n"
            + "      var respond = function (answer) { if (id) { " + NATIVE_NAME + ".response(id, str(answer)); } };\n"
            + "      if (fn) { fn(data, respond); }\n"
            + "    }\n"
            + "  };\n"
            + "  var event = document.createEvent('Events');\n"
            + "  event.initEvent('WebViewJavascriptBridgeReady');\n"
            + "  event.bridge = window.WebViewJavascriptBridge;\n"
            + "  document.dispatchEvent(event);\n"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Scripts for the page made while no page is loaded. */
    private final List<String> pendingScripts = new ArrayList<>();
    private boolean pageReady = false;
    private long uniqueId = 0;

    public X5BridgeWebView(Context context) {
        super(context);
        init();
    }

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsInterface(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(BRIDGE_JS, null);
                pageReady = true;
                List<String> scripts = new ArrayList<>(pendingScripts);
                pendingScripts.clear();
                for (String script : scripts) {
                    evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * 注册 JS 可调用的本地方法
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * 调用页面注册的 JS 方法；callback (may be null) gets the page's answer
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String callbackId = null;
        if (callback != null) {
            callbackId = "native_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callback);
        }
        dispatch("WebViewJavascriptBridge._handleMessageFromNative(" + quote(handlerName) + ", " + quote(data)
                + ", " + quote(callbackId) + ");");
    }

    private static String quote(String value) {
        return value == null ? "null" : JSONObject.quote(value);
    }

    /** Evaluates the script in the page on the main thread, or keeps it until a page is loaded. */
    private void dispatch(final String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> dispatch(script));
            return;
        }
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pendingScripts.add(script);
        }
    }

    private void handleMessage(String handlerName, String data, final String callbackId) {
        CallBackFunction responder = new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId != null && callbackId.length() > 0) {
                    dispatch("WebViewJavascriptBridge._handleResponseFromNative(" + quote(callbackId) + ", "
                            + quote(answer) + ");");
                }
            }
        };
        BridgeHandler handler = handlers.get(handlerName);
        if (handler != null) {
            handler.handler(data, responder);
        } else {
            Log.w(TAG, "no handler registered for " + handlerName);
        }
    }

    /**
     * The native object the page calls (as {@value #NATIVE_NAME}). Calls arrive on the web view's
     * bridge thread and are handled on the main thread.
     */
    public class JsInterface {

        /** Page to native: runs the handler registered under handlerName. */
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> handleMessage(handlerName, data, callbackId));
        }

        /** The page's answer to a callHandler message. */
        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callback = responseCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }
}
