/*
 * Percent-encodes and decodes strings as UTF-8; charset names match case-insensitively, so "Utf-8"
 * works. If the charset were rejected, the stack trace is printed and an empty string is returned.
 */
package com.altavio.advertising.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 说明：url编码 转码
 */
public final class UrlCodec {
    /**
     * URL编码
     */
    public static String encode(String url) {
        String str = "";
        try {
            str = URLEncoder.encode(url, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * URL转码
     */
    public static String decode(String url) {
        String str = "";
        try {
            str = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

}
