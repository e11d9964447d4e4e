/*
 * Receives each request's parsed result object, or an error message.
 */
package com.zenvefen.weather.http;

/**
 * 网络请求结果回调
 */

public interface HttpCallback {
    void onSuccess(Object obj);  //由于obj返回的对象，类型都不确定，所以定义Object类型

    void onError(String message);    //相关错误提示信息

}
