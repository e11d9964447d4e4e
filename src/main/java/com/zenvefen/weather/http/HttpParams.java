/*
 * Turns a RequestConfig's parameter map into signed OkGo parameters. Both builders first write a
 * "time" entry into the config's own map: build always uses the clock, while buildWithTime uses a
 * server-supplied value when there is one. signParams then copies the map, adds an MD5 "sign"
 * computed over the sorted pairs, and adds backdata last. Each value is then routed by type into
 * the OkGo parameters.
 */
package com.zenvefen.weather.http;

import android.text.TextUtils;

import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.Md5Util;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    /**
     * 设置签名值
     *
     * @param params RequestConfig.getMapParameter()
     * @param config RequestConfig
     * @return 最终的参数
     */
    private static Map<String, Object> signParams(Map<String, Object> params, RequestConfig config) {
        // Keys are sorted in String order, so district, location and time are joined as
        // "district=d&location=l&time=100". The fixed key suffix is appended before hashing, and
        // values enter the string through their toString form.
        Object[] keys = params.keySet().toArray();
        //升序
        Arrays.sort(keys);
        Map<String, Object> signedParams = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            String key = (String) keys[i];
            signedParams.put(key, params.get(key));
            if (i == 0) {
                builder.append(key + "=" + params.get(key));
            } else {
                builder.append("&" + key + "=" + params.get(key));
            }
        }


        String signSource = builder.toString();
        String sign = Md5Util.md5(signSource + "&key=YOUR_SIGN_KEY");
        // The sign is stored only in the copied map, so the config's own map never gains a sign
        // entry that a retry would hash again.
        signedParams.put("sign", sign);
        // backdata is added after hashing, so it is sent but not covered by the sign.
        if (!TextUtils.isEmpty(config.getBackdata())){
            signedParams.put("backdata", config.getBackdata());
        }
        return signedParams;
    }

    /**
     * 底层返回OkGoprant参数,构建接口需要的参数普通接口使用
     *
     * @param config RequestConfig
     * @return HttpParams
     */
    public static com.lzy.okgo.model.HttpParams build(RequestConfig config) {
        // A null map returns empty parameters, with no time and no sign.
        com.lzy.okgo.model.HttpParams httpParams = new com.lzy.okgo.model.HttpParams();
        String userId = "";
        if (!TextUtils.isEmpty(userId)) {
            httpParams.put("token", userId + "");
        }
        if (config.getMapParameter() == null) {

            return httpParams;
        }
        Map<String, Object> mapParams = config.getMapParameter();
        long second = DateUtils.toSeconds(new Date());
        // This writes into the config's own map, so the time stays on the config and the next call
        // replaces it.
        mapParams.put("time", second);
        Map<String, Object> params = signParams(mapParams, config);
        if (!MapUtils.isEmpty(params)) {
            for (String key : params.keySet()) {
                // A File becomes a file part, a List becomes repeated values of one key, null
                // values are skipped, and everything else is sent as its toString text.
                if (params.get(key) instanceof File) {
                    httpParams.put(key, (File) params.get(key));
                } else {
                    if (params.get(key) instanceof List) {
                        httpParams.putUrlParams(key, (List) params.get(key));
                    } else {
                        if (params.get(key) != null) {
                            httpParams.put(key, params.get(key).toString());
                        }
                    }
                }
            }
        }

        LogUtil.log("接口参数：", httpParams.toString());

        return httpParams;
    }

    /**
     * 底层返回OkGoprant参数,构建接口需要的参数普通接口使用
     *
     * @param config RequestConfig
     * @param time   服务端下发的time，为null时使用当前时间
     * @return HttpParams
     */
    public static com.lzy.okgo.model.HttpParams buildWithTime(RequestConfig config, String time) {
        com.lzy.okgo.model.HttpParams httpParams = new com.lzy.okgo.model.HttpParams();
        String userId = "";
        if (!TextUtils.isEmpty(userId)) {
            httpParams.put("token", userId + "");
        }
        if (config.getMapParameter() == null) {

            return httpParams;
        }
        Map<String, Object> mapParams = config.getMapParameter();
        if (time != null) {
            // The server's time arrives as a String and the clock's as a number; both produce the
            // same "time=…" text in the signed string.
            mapParams.put("time", time);
        } else {
            mapParams.put("time", DateUtils.toSeconds(new Date()));
        }
        Map<String, Object> params = signParams(mapParams, config);
        if (!MapUtils.isEmpty(params)) {
            for (String key : params.keySet()) {
                if (params.get(key) instanceof File) {
                    httpParams.put(key, (File) params.get(key));
                } else {
                    if (params.get(key) instanceof List) {
                        httpParams.putUrlParams(key, (List) params.get(key));
                    } else {
                        if (params.get(key) != null) {
                            httpParams.put(key, params.get(key).toString());
                        }
                    }
                }
            }
        }

        LogUtil.log("接口参数：", httpParams.toString());

        return httpParams;
    }



}
