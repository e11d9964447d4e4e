/*
 * A single shared client that runs the SDK's HTTP calls on NoHttp's request queue. get sends a
 * prepared URL. post takes a URL with a query string and sends its pairs as form fields instead.
 * Both go through send, which queues the request under a new id and maps NoHttp's outcome onto an
 * HttpResponseHandler: a 2xx body goes to onSuccess, any other status or a failed request goes to
 * onFailure.
 */
package com.altavio.advertising.http;

import android.content.Context;
import android.text.TextUtils;

import com.altavio.advertising.http.callback.HttpResponseHandler;
import com.altavio.advertising.util.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK的网络请求，经由 JiSuSdk.initSdkEnvironment 初始化的 NoHttp 队列
 */
public final class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    /**
     * Gives each queued request its own id; the first one is 1.
     */
    private final AtomicInteger what = new AtomicInteger();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void get(Context context, RequestParams params, HttpResponseHandler handler) {
        send(new StringRequest(params.uri, RequestMethod.GET), handler);
    }

    /**
     * request is "url?k=v&..." (as RewardRequest builds it); the parameters go in a form body.
     */
    public void post(Context context, String request, HttpResponseHandler handler) {
        int query = request.indexOf('?');
        StringRequest stringRequest = new StringRequest(query < 0 ? request : request.substring(0, query),
                RequestMethod.POST);
        if (query >= 0) {
            for (String pair : request.substring(query + 1).split("&")) {
                // Skips the empty pieces that "&&" or a trailing "&" leave behind.
                if (TextUtils.isEmpty(pair)) {
                    continue;
                }
                // Splits at the first "=", so the rest of the pair stays in the value. A pair
                // without "=" such as "flag" becomes the field flag with an empty value.
                int equals = pair.indexOf('=');
                stringRequest.add(decode(equals < 0 ? pair : pair.substring(0, equals)),
                        equals < 0 ? "" : decode(pair.substring(equals + 1)));
            }
        }
        send(stringRequest, handler);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void send(Request<String> request, final HttpResponseHandler handler) {
        NoHttp.getRequestQueueInstance().add(what.incrementAndGet(), request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                int code = response.responseCode();
                // Any 2xx counts as success; a 204 passes its body, possibly empty, to onSuccess.
                // A 404 becomes onFailure("HTTP 404").
                if (code >= 200 && code < 300) {
                    handler.onSuccess(response.get());
                } else {
                    Logger.logDebug(response.request().url() + " HTTP " + code);
                    handler.onFailure("HTTP " + code);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Logger.logDebug(response.request().url() + " " + response.getException());
                // The message is the exception's text, or "null" when NoHttp gives no exception.
                handler.onFailure(String.valueOf(response.getException()));
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }
}
