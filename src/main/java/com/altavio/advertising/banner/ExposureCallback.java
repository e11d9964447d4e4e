/*
 * Turns the answer to an exposure report into an AdResponseCallback result. The body is read with
 * the shared parser, and only code "0" counts as success. Unreadable bodies, other codes and
 * failed requests all go to onFail.
 */
package com.altavio.advertising.banner;

import com.altavio.advertising.bean.BannerAdEntity;
import com.altavio.advertising.http.callback.AdResponseCallback;
import com.altavio.advertising.http.callback.HttpResponseHandler;

/**
 * 曝光上报的结果：code 为 "0" 时 onSuccess，否则 onFail
 */
public final class ExposureCallback implements HttpResponseHandler {

    private final BannerAdParser parser;
    private final AdResponseCallback callback;

    public ExposureCallback(BannerAdParser parser, AdResponseCallback callback) {
        this.parser = parser;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        BannerAdEntity entity = parser.parse(body);
        // "0".equals also covers a null code, which counts as a failure.
        if (entity != null && "0".equals(entity.getCode())) {
            callback.onSuccess(entity);
        } else {
            // The reason passed on can be null when the server gives a non-zero code without a
            // reason.
            callback.onFail(entity == null ? "曝光上报解析失败" : entity.getReason());
        }
    }

    @Override
    public void onFailure(String message) {
        callback.onFail(message);
    }
}
