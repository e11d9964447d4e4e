/*
 * Holds a GET request's complete URL, built through Builder. ApiClient.get reads only uri.
 */
package com.altavio.advertising.http;

/**
 * GET 请求参数
 */
public final class RequestParams {

    public final String uri;

    private RequestParams(Builder builder) {
        this.uri = builder.uri;
    }

    public static final class Builder {
        /**
         * 完整的请求地址
         */
        public String uri;

        public RequestParams build() {
            return new RequestParams(this);
        }
    }
}
