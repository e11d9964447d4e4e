package com.altavio.advertising.jiSuJsbridges;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.altavio.advertising.util.Logger;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS桥：网页与原生之间的消息分发
 * <p>
 * After each page has loaded, onPageFinished() puts window.WebViewJavascriptBridge into the page
 * (event "WebViewJavascriptBridgeReady"): registerHandler(name, fn(data, reply)), callHandler(name,
 * data, fn(answer)) and send(data, fn(answer)). The page sends its messages by loading
 * "yy://return/_fetchQueue/" + encodeURIComponent(JSON array of messages), which the WebViewClient
 * hands to handleUrl(). A message is {handlerName, data, callbackId} for a call, or {responseId,
 * responseData} for an answer. Native code reaches the page by
 * WebViewJavascriptBridge._handleMessageFromNative(json) with the same message shapes.
 */
public final class JsBridgeHelper {

    public static final String SCHEME = "yy://";
    public static final String RETURN_QUEUE = "yy://return/_fetchQueue/";

    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var queue=[],handlers={},callbacks={},seq=0,frame=null,pending=false;"
            + "function flush(){pending=false;if(!queue.length){return;}"
            + "var url='" + RETURN_QUEUE + "'+encodeURIComponent(JSON.stringify(queue));queue=[];"
            + "if(!frame){frame=document.createElement('iframe');frame.style.display='none';"
            + "document.documentElement.appendChild(frame);}frame.src=url;}"
            + "function send(message,callback){if(callback){var id='cb_'+(++seq)+'_'+new Date().getTime();"
            + "callbacks[id]=callback;message.callbackId=id;}queue.push(message);"
            + "if(!pending){pending=true;setTimeout(flush,0);}}"
            + "var bridge={registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){send({handlerName:name,data:data},callback);},"
            + "send:function(data,callback){send({data:data},callback);},"
            + "init:function(handler){bridge._defaultHandler=handler;},"
            + "_handleMessageFromNative:function(json){var message=JSON.parse(json);"
            + "if(message.responseId){var callback=callbacks[message.responseId];"
            + "delete callbacks[message.responseId];if(callback){callback(message.responseData);}return;}"
            + "var reply=function(){};if(message.callbackId){var id=message.callbackId;"
            + "reply=function(data){send({responseId:id,responseData:data});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:bridge._defaultHandler;"
            + "if(handler){handler(message.data,reply);}}};"
            + "window.WebViewJavascriptBridge=bridge;"
            + "var event=document.createEvent('Events');event.initEvent('WebViewJavascriptBridgeReady');"
            + "event.bridge=bridge;document.dispatchEvent(event);"
            + "})();";

    /** Handlers by name, for messages the page sends. */
    public final Map<String, JsHandler> messageHandlers = new HashMap<>();
    /** Handler for messages sent without a handler name, or under a name nobody registered. */
    public JsHandler defaultHandler;

    private final WebView webView;
    private final Map<String, JsBridge> responseCallbacks = new HashMap<>();
    /** Messages for the page sent before its first load finished; null afterwards. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public JsBridgeHelper(WebView webView) {
        this.webView = webView;
    }

    /**
     * 调用网页注册的方法
     * handlerName null sends to the page's default handler; callback (may be null) gets the answer.
     */
    public void dispatch(String handlerName, String data, JsBridge callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Logger.logErrorTag("JsBridgeHelper", e.toString());
            return;
        }
        queueMessage(message);
    }

    /** The page has loaded: puts the bridge into it and sends what was waiting. */
    public void onPageFinished() {
        evaluate(BRIDGE_JS);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                queueMessage(message);
            }
        }
    }

    /**
     * 处理网页发来的消息
     * Returns true for a bridge URL (yy://...), which is then not loaded; false for any other URL.
     */
    public boolean handleUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        if (url.startsWith(RETURN_QUEUE)) {
            try {
                String json = URLDecoder.decode(url.substring(RETURN_QUEUE.length()), "UTF-8");
                JSONArray messages = new JSONArray(json);
                for (int i = 0; i < messages.length(); i++) {
                    handleMessage(messages.getJSONObject(i));
                }
            } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                Logger.logErrorTag("JsBridgeHelper", "bad bridge message: " + e);
            }
        }
        return true;
    }

    private void handleMessage(JSONObject message) {
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            JsBridge callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.optString("callbackId");
        JsBridge reply = new JsBridge() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject answer = new JSONObject();
                try {
                    answer.put("responseId", callbackId);
                    answer.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                queueMessage(answer);
            }
        };
        String handlerName = message.optString("handlerName");
        JsHandler handler = TextUtils.isEmpty(handlerName) ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handle(message.isNull("data") ? null : message.optString("data"), reply);
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");");
        }
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
