/*
 * Stand-in for OkGo (com.lzy.okgo): what a request reports to, on the Android main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the HTTP answer into the body type; runs on a network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** A network answer with a 2xx status, converted. */
    void onSuccess(Response<T> response);

    /** The kept answer, handed over when the network failed (cache mode REQUEST_FAILED_READ_CACHE). */
    void onCacheSuccess(Response<T> response);

    /** The request failed (no answer, non-2xx status, or conversion failed) and no kept answer was used. */
    void onError(Response<T> response);

    /** Last call of every request, after onSuccess, onCacheSuccess or onError. */
    void onFinish();
}
