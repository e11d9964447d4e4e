/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.rest.OnResponseListener): the answer of a queued
 * request, on the main thread. onSucceed gets every HTTP answer; onFailed a request that got none.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
