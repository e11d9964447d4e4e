package com.altavio.advertising.http.callback;

/**
 * 奖励请求结果回调，status 为 "0" 表示成功
 */
public interface StatusCallback {

    void onStatus(String status);
}
