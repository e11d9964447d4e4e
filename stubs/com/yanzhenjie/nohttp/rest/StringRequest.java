/*
 * Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp.rest.StringRequest): a request whose result is
 * the body as text (charset from the Content-Type, UTF-8 if none).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(MediaType contentType, byte[] body) {
        Charset charset = contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8);
        return new String(body, charset);
    }
}
