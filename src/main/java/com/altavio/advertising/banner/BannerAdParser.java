/*
 * Requests the banner ads for one ad slot and turns the server's JSON into a BannerAdEntity.
 * parseAsyncString builds a GET URL from the config and sends it through ApiClient. A 2xx body is
 * parsed here; an HTTP or network failure passes its message straight to the callback. parse is
 * shared with ClickCallback and ExposureCallback, which read the answers to click and exposure
 * reports with it.
 */
package com.altavio.advertising.banner;

import android.content.Context;
import android.net.Uri;

import com.altavio.advertising.bean.BannerAdEntity;
import com.altavio.advertising.http.ApiClient;
import com.altavio.advertising.http.RequestParams;
import com.altavio.advertising.http.callback.AdResponseCallback;
import com.altavio.advertising.http.callback.HttpResponseHandler;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.url.UrlConfig;
import com.altavio.advertising.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 横幅列表广告的请求与解析
 */
public final class BannerAdParser {

    private static final String TAG = "BannerAdParser";

    /**
     * 请求广告位的广告：成功时回调 BannerAdEntity（code / reason / slot_ad），失败时回调原因
     */
    public void parseAsyncString(Context context, JiSuAdConfig config, final AdResponseCallback callback) {
        RequestParams.Builder paramsBuilder = new RequestParams.Builder();
        // Only the full URL is set, because every request parameter is already in the query string
        // that buildUrl produces.
        paramsBuilder.uri = buildUrl(config);
        ApiClient.getInstance().get(context, paramsBuilder.build(), new HttpResponseHandler() {
            @Override
            public void onSuccess(String body) {
                BannerAdEntity entity = parse(body);
                // Only a body that cannot be read or that has no code fails here. Any other code,
                // including one other than "0", reaches onSuccess, so the callback has to check
                // the code itself.
                if (entity == null || entity.getCode() == null) {
                    callback.onFail("广告数据解析失败");
                } else {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(String message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * 解析接口返回的json，无法解析时返回 null
     */
    public BannerAdEntity parse(String json) {
        try {
            // Gson returns null for a null or empty body. Callers treat that the same as a
            // JsonParseException, which is logged and turned into null.
            return new Gson().fromJson(json, BannerAdEntity.class);
        } catch (JsonParseException e) {
            Logger.logErrorTag(TAG, "parse: " + e);
            return null;
        }
    }

    private static String buildUrl(JiSuAdConfig config) {
        // With cid 12 and pid 7, for example, this gives adServerBase() +
        // "/sdk/banner?cid=12&pid=7&ad_type=..&num=..&user_id=..&sid=..". appendQueryParameter
        // encodes each value, and a null statisticalId is sent as the text "null".
        return Uri.parse(UrlConfig.adServerBase() + "/sdk/banner").buildUpon()
                .appendQueryParameter("cid", String.valueOf(config.getCid()))
                .appendQueryParameter("pid", String.valueOf(config.getPid()))
                .appendQueryParameter("ad_type", String.valueOf(config.getAdType()))
                .appendQueryParameter("num", String.valueOf(config.getAdNumber()))
                .appendQueryParameter("user_id", String.valueOf(config.getUserId()))
                .appendQueryParameter("sid", String.valueOf(UrlConfig.statisticalId))
                .build().toString();
    }
}
