/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.NetworkExecutor): carries out one HTTP exchange.
 */
package com.yanzhenjie.nohttp;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface NetworkExecutor {
    Response execute(InitializationConfig config, Request request) throws IOException;
}
