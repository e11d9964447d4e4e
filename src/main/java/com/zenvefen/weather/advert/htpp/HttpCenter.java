/*
 * Starts an asynchronous ad-config fetch whose URL is built from the app's channel and package
 * name, or reports an error to the callback at once when ads are switched off.
 */
package com.zenvefen.weather.advert.htpp;

import android.content.Context;

import com.zenvefen.weather.application.LeakCanaryApplication;
import com.zenvefen.weather.http.ApiUrls;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.RequestConfig;

public class HttpCenter {


    static boolean isOpenAd = true;//是否打开广告
    public static void getAdInfo(Context mContext, Class<?> responseClass, HttpCallback callback) {
        if(isOpenAd){
            RequestConfig.Builder builder=new RequestConfig.Builder();
            // Example: channel "c" and package "p" give ApiUrls.adBaseUrl followed by "c/p".
            builder.setUrl(ApiUrls.adBaseUrl+LeakCanaryApplication.getChannelName(mContext)+ "/"+mContext.getPackageName());

            builder.setResponseClass(responseClass);
            HttpAsyncTaskRequest.onGetAd(mContext, builder.build(), callback);
        }else {
            if (callback != null)
                callback.onError("广告关闭");
        }
    }
}
