/*
 * Extends HttpCallback with onCallBack, receiving the message of 510 replies.
 */
package com.zenvefen.weather.http;

/**
 * 底层通过post方式解析网络数据,支持自动处理510
 */

public interface PostCallback extends HttpCallback {
    void onCallBack(String data);  //回传的值
}
