package com.altavio.advertising.http.callback;

/**
 * ApiClient 的请求结果（主线程）
 * onSuccess gets the body of a 2xx answer; onFailure any other answer or a failed request.
 */
public interface HttpResponseHandler {

    void onSuccess(String body);

    void onFailure(String message);
}
