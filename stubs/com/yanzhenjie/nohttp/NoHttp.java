/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.NoHttp): the members the app and its ad SDK call.
 * Requests run on OkHttp 3 (see OkHttpNetworkExecutor) in a RequestQueue whose answers arrive on the
 * main thread.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {

    private static InitializationConfig initializeConfig;
    private static RequestQueue requestQueue;

    private NoHttp() {
    }

    public static synchronized void initialize(InitializationConfig config) {
        initializeConfig = config;
    }

    static synchronized InitializationConfig getInitializeConfig() {
        if (initializeConfig == null) {
            throw new IllegalStateException("Please invoke NoHttp.initialize(InitializationConfig) first.");
        }
        return initializeConfig;
    }

    /** The shared queue (three worker threads). */
    public static synchronized RequestQueue getRequestQueueInstance() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(getInitializeConfig(), 3);
        }
        return requestQueue;
    }
}
