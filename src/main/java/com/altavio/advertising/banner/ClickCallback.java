/*
 * Logs the server's answer to a click report and nothing else. The body is read with the shared
 * parser; the code and reason are logged, or the raw body when it cannot be parsed. A failed
 * request is only logged and never reaches a caller.
 */
package com.altavio.advertising.banner;

import com.altavio.advertising.bean.BannerAdEntity;
import com.altavio.advertising.http.callback.HttpResponseHandler;
import com.altavio.advertising.util.Logger;

/**
 * 点击上报的结果
 */
public final class ClickCallback implements HttpResponseHandler {

    private static final String TAG = "ClickCallback";

    private final BannerAdParser parser;

    public ClickCallback(BannerAdParser parser) {
        this.parser = parser;
    }

    @Override
    public void onSuccess(String body) {
        BannerAdEntity entity = parser.parse(body);
        Logger.logDebugTag(TAG, entity == null ? "点击上报: " + body
                : "点击上报: " + entity.getCode() + " " + entity.getReason());
    }

    @Override
    public void onFailure(String message) {
        Logger.logDebugTag(TAG, "点击上报失败: " + message);
    }
}
