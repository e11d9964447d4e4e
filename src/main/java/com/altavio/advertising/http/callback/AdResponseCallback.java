package com.altavio.advertising.http.callback;

/**
 * 广告请求结果回调
 */
public interface AdResponseCallback {

    /**
     * Receives the parsed answer as an Object, such as a BannerAdEntity, which the caller casts.
     */
    void onSuccess(Object object);

    void onFail(String errorMessage);
}
