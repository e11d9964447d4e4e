/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.rest.RequestQueue): requests run on worker
 * threads through the configured network executor (retried as configured when no answer came); the
 * listener is called on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.Logger;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

public class RequestQueue {

    private final InitializationConfig config;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(InitializationConfig config, int threadPoolSize) {
        this.config = config;
        this.executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp-request");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Requests added here can be neither cancelled nor given a priority, whereas NoHttp's queue
     * offers cancelBySign, cancelAll and request priorities.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = execute(request);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private <T> Response<T> execute(Request<T> request) {
        Exception failure = null;
        for (int attempt = 0; attempt <= config.getRetry(); attempt++) {
            try {
                okhttp3.Response answer = config.getNetworkExecutor().execute(config, request.toOkHttpRequest());
                try {
                    ResponseBody body = answer.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    T result = request.parseResponse(body == null ? null : body.contentType(), bytes);
                    Logger.d(request.getRequestMethod() + " " + request.url() + " -> " + answer.code());
                    return new Response<>(request, answer.code(), result, null);
                } finally {
                    answer.close();
                }
            } catch (IOException e) {
                failure = e;
            } catch (RuntimeException e) {
                // a request that cannot be sent (e.g. a malformed URL) is not retried
                failure = e;
                break;
            }
        }
        Logger.d(request.getRequestMethod() + " " + request.url() + " failed: " + failure);
        return new Response<>(request, -1, null, failure);
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
