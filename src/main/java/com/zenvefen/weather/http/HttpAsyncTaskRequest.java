/*
 * Sends the app's OkGo requests and turns their replies into calls on an HttpCallback or
 * PostCallback. onGet, onGetAd and onPost first fill default location and district parameters into
 * the RequestConfig, and HttpParams signs the parameters before sending. Every request is tagged
 * with the caller's Context. Most replies then pass through requestGetSuccess,
 * requestGetDataSuccess or requestPostSuccess, which choose between onSuccess and onError. The
 * static time field is shared by all requests: in onGet and onPost, a reply whose error is "509"
 * stores the server's time there and the same config is sent again, signed with that time, while
 * any other reply clears it.
 */
package com.zenvefen.weather.http;

import android.app.Activity;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.zenvefen.weather.bean.AddressBean;
import com.zenvefen.weather.bean.VersionInfoBean;
import com.zenvefen.weather.bean.articles.BaseBean;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpAsyncTaskRequest {
    /**
     * 服务端返回509时下发的time，用于重新签名
     */
    static String time;

    /**
     * Splits a long message into pieces of 2001 minus the tag length. For a 10-character tag and a
     * 4000-character message, that gives pieces of 1991, 1991 and 18 characters, logged in order.
     */
    public static void logLong(String tag, String msg) {
        if (LogUtil.isDebug) {
            // 去掉TAG的长度
            int maxLength = 2001 - tag.length();
            while (msg.length() > maxLength) {
                String chunk = msg.substring(0, maxLength);
                msg = msg.substring(maxLength);
                LogUtil.log(tag, chunk);
            }
            LogUtil.log(tag, msg);
        }
    }

    /**
     * Logs fixed 3900-character slices. An 8000-character message is logged as [0,3900),
     * [3900,7800) and the remaining [7800,8000); a message of 3900 characters or less is logged
     * once, whole.
     */
    private static void logChunked(String tag, String msg) {
        if (LogUtil.isDebug) {
            int i = 0, step = 3900;
            int len = msg.length();
            for (; step < len; i = step, step += 3900) {
                LogUtil.log(tag, msg.substring(i, step));
            }
            LogUtil.log(tag, msg.substring(i, len));
        }
    }


    /**
     * This is the POST path behind onPost. It signs with the shared time, and on a "509" reply it
     * calls itself again with the same config, so the retry count and parameter map carry over
     * between attempts.
     */
    private static void getDataFromPost(final Context context, final RequestConfig config, final PostCallback callback) {
        Request<String, ?> request = OkGo.<String>post(config.getUrl());
        request.tag(context);
        // time is null unless the previous reply was a 509, in which case HttpParams uses the
        // current clock; after a 509, the request carries the server's time instead.
        request.params(getHttpParamsWithTime(context, config, time));
        // With this OkGo mode, a failed network request falls back to any cached reply for the
        // same request.
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Concatenating with an empty string turns a null body into the text "null"
                // instead of throwing.
                logLong("post 接口数据：", response.body() + "");
                int retryCount = config.getRetryCount();
                if (response != null && response.body() != null) {
                    BaseBean bean = parseBaseBean(response.body());
                    // 509时用服务端返回的time重新签名请求，最多重试3次
                    if (bean != null && "509".equals(bean.getError()) && retryCount < 3) {
                        // retryCount starts at 0, so replies seen with counts 0, 1 and 2 may
                        // trigger a retry. The fourth reply is passed on whatever its error, which
                        // makes at most four requests per config.
                        HttpAsyncTaskRequest.time = "" + bean.getTime();
                        retryCount++;
                        config.setRetryCount(retryCount);
                        getDataFromPost(context, config, callback);
                        return;
                    }
                    // Clearing the shared time means the next request from any caller signs with
                    // the current clock again.
                    HttpAsyncTaskRequest.time = null;
                }
                // This is reached for every non-509 reply and for the 509 reply that ends the
                // retries; requestPostSuccess then decides which callbacks fire.
                requestPostSuccess(context, response.body(), config.getResponseClass(), callback);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    // The whole failed response, including its exception, goes to the log before
                    // the generic network-error message reaches the caller.
                    LogUtil.log("网络错误：getDataFromPost--code:", response.code() + "--message:" + response.message() + "--body:" + response.body() + "--Exceptio:" + response.getException().toString());
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private static com.lzy.okgo.model.HttpParams getHttpParams(Context context, RequestConfig config) {
        return HttpParams.build(config);
    }



    private static com.lzy.okgo.model.HttpParams getHttpParamsWithTime(Context context, RequestConfig config, String time) {
        return HttpParams.buildWithTime(config, time);
    }


    /*是否使用了代理*/
    private static boolean isWifiProxy(Context context) {
        // On Ice Cream Sandwich or later, the proxy host and port come from the standard JVM proxy
        // properties, and a missing port reads as -1. Older releases ask android.net.Proxy.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // A proxy counts only when a host is set and the port is not -1; a host with no port gives
        // false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * 底层通过get方式解析网络数据
     *
     * @param context  Context
     * @param config   RequestConfig
     * @param callback HttpCallback
     */
    public static void onGet(final Context context, final RequestConfig config, final HttpCallback callback) {
        // With a proxy set, the request is dropped silently and neither callback method runs.
        if (isWifiProxy(context)) {
            return;
        }
        // Only a config without a map gets these defaults. Empty location or district values are
        // left out, so a config with neither still gets an empty map, which HttpParams then signs
        // with just time.
        if (config.getMapParameter() == null) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(config.getLocation())) {
                params.put("location", config.getLocation());
            }
            if (!TextUtils.isEmpty(config.getDistrict())) {
                params.put("district", config.getDistrict());
            }
            config.setMapParameter(params);
        }

        Request<String, ?> request = OkGo.<String>get(config.getUrl());
        request.tag(context);
        request.params(getHttpParamsWithTime(context, config, time));
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response != null && response.body() != null) {
                    int retryCount = config.getRetryCount();
                    BaseBean bean = parseBaseBean(response.body());
                    // 509时用服务端返回的time重新签名请求，最多重试3次
                    if (bean != null && "509".equals(bean.getError()) && retryCount < 3) {
                        HttpAsyncTaskRequest.time = "" + bean.getTime();
                        retryCount++;
                        config.setRetryCount(retryCount);
                        // The retry sends the same config again; its map already holds the old
                        // time entry, which HttpParams overwrites with the server's time.
                        onGet(context, config, callback);
                        return;
                    }
                    HttpAsyncTaskRequest.time = null;
                }
                // The whole body is parsed straight into the response class, not unwrapped from a
                // data field.
                requestGetSuccess(context, response.body(), config.getResponseClass(), callback);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 底层通过get方式解析网络数据
     *
     * @param context  Context
     * @param config   RequestConfig
     * @param callback HttpCallback
     */
    public static void onGetAd(final Context context, final RequestConfig config, final HttpCallback callback) {
        // Unlike onGet, there is no proxy check and no 509 retry, and the reply is read as an
        // error/message/data envelope.
        if (config.getMapParameter() == null) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(config.getLocation())) {
                params.put("location", config.getLocation());
            }
            if (!TextUtils.isEmpty(config.getDistrict())) {
                params.put("district", config.getDistrict());
            }
            config.setMapParameter(params);
        }

        Request<String, ?> request = OkGo.<String>get(config.getUrl());
        request.tag(context);
        request.params(getHttpParamsWithTime(context, config, time));
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestGetDataSuccess(context, response.body(), config.getResponseClass(), callback);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 底层通过get方式获取城市名
     *
     * @param context  Context
     * @param callback HttpCallback
     */
    public static void onIpGetCityInfo(final Context context, final HttpCallback callback) {
        // This asks the locate endpoint with no location or district parameters and delivers an
        // AddressBean, or an envelope fallback, through requestGetDataSuccess.
        if (isWifiProxy(context)) {
            return;
        }
        RequestConfig config = new RequestConfig();
        Map<String, Object> params = new HashMap<>();
        // The empty map matters: HttpParams returns unsigned, empty parameters when the map is
        // null, so without it no time or sign would be sent.
        config.setMapParameter(params);
        Request<String, ?> request = OkGo.<String>get(ApiUrls.locateUrl());
        request.tag(context);
        request.params(getHttpParamsWithTime(context, config, time));
        // NO_CACHE means a failure here never falls back to an earlier location reply.
        request.cacheMode(CacheMode.NO_CACHE);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestGetDataSuccess(context, response.body(), AddressBean.class, callback);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }



    /**
     * 底层通过post方式解析网络数据
     *
     * @param context  Context
     * @param config   RequestConfig
     * @param callback PostCallback
     */
    public static void onPost(final Context context, final RequestConfig config, final PostCallback callback) {
        // Unlike onGet, district is put even when it is empty or null; location is added only when
        // non-empty.
        if (config.getMapParameter() == null) {
            Map<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(config.getLocation())) {
                params.put("location", config.getLocation());
            }
            params.put("district", config.getDistrict());
            config.setMapParameter(params);
            params.keySet();
        }
        getDataFromPost(context, config, callback);

    }

    /**
     * 通过get方式检查版本更新
     *
     * @param context  Context
     * @param versionCode versionCode
     * @param callback HttpCallback
     */
    public static void onVersionUpdateGet(final Context context, int versionCode, final HttpCallback callback) {
        if (isWifiProxy(context)) {
            return;
        }

        String brand = Build.BRAND.toLowerCase();
        // The version code and the lower-cased device brand become path segments: code 42 with
        // brand "Abc" gives appUpdateUrl() + "42/abc". No parameters are attached or signed.
        Request<String, ?> request = OkGo.<String>get(ApiUrls.appUpdateUrl() + versionCode + "/" + brand);
        request.tag(context);
        request.cacheMode(CacheMode.NO_CACHE);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                requestGetDataSuccess(context, response.body(), VersionInfoBean.class, callback);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    public static void onWeatherGet(Context context, RequestConfig config, final HttpCallback callback) {
        // Parameters are signed with the current clock through build, never with the shared time.
        // No 509 retry, Activity check or parsing happens: onSuccess receives the raw body string.
        Request<String, ?> request = OkGo.<String>get(config.getUrl());
        request.tag(context);
        request.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.params(getHttpParams(context, config));
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    Log.e("网络异常:onWeatherGet", response.toString());
                    callback.onError("网络异常，请检查网络设置");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * The reply's envelope (error, message, time), or null when the body is no JSON object, such as
     * an HTML error page.
     */
    private static BaseBean parseBaseBean(String json) {
        try {
            return new Gson().fromJson(json, BaseBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 转成modul对象
     */
    public static Object parseJsonObjectToModule(Object object, Class<?> cs) {
        // For a JSONObject, toString() gives its JSON text, which Gson then maps onto the
        // requested class.
        Gson gson = new Gson();
        return gson.fromJson(object.toString(), cs);
    }

    private static void parseObj(Class<?> cs, HttpCallback callback, JSONObject json) throws JSONException {

        // getInt and getString throw JSONException when "error" or "message" is absent;
        // requestGetDataSuccess catches that and falls back to reading the reply as a BaseBean.
        int status = json.getInt("error");
        String msg = json.getString("message");

        //处理业务返回业务状态码
        if (status == 0) {
            // getJSONObject throws when data is missing or is not an object, so the caller's catch
            // block handles that case as well.
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                Object obj = parseJsonObjectToModule(data, cs);
                if (obj != null) {
                    callback.onSuccess(obj);
                } else {
                    callback.onError("获取数据失败");
                }
            } else {
                callback.onError("获取数据失败");
            }
        } else {
            // Any non-zero status reaches onError with the generic failure text, not the server's
            // message.
            CharSequenceUtils.isEmpty(msg);
            //http 请求成功status非0（数据错误）
            callback.onError("获取数据失败");
        }
    }


    private static void requestGetSuccess(Context context, String json, Class<?> cs,
                                          HttpCallback callback) {
        // The body is logged before the callback and Activity checks, so it is logged even when
        // nothing is delivered.
        logChunked("接口数据：", json);
        if (callback == null) return;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            // A reply that arrives while its Activity is finishing is dropped without calling
            // either callback method.
            if (act.isFinishing())
                return;
        }
        if (json != null) {
            try {
                Gson gson = new Gson();
                Object obj = gson.fromJson(json, cs);
                if (obj != null) {
                    callback.onSuccess(obj);
                } else {
                    callback.onError("获取数据失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // This fallback runs when the body does not fit the response class. An error of
                // "0" or "510" hands onSuccess the BaseBean itself, not an instance of the
                // response class, so callers must handle both types. Any other code, 403 included,
                // passes the server's message to onError.
                BaseBean baseBean = parseBaseBean(json);
                if (baseBean == null) {
                    callback.onError("获取数据失败");
                } else if (ApiUrls.isSuccessState(baseBean.getError())) {
                    //成功可以解析
                    callback.onSuccess(baseBean);
                } else if (ApiUrls.isErrorCode403(baseBean.getError())) {
                    //不允许访问该网页
                    callback.onError(baseBean.getMessage());
                } else {
                    callback.onError(baseBean.getMessage());
                }
            }
        } else {
            callback.onError("获取数据失败");
        }
    }

    private static void requestGetDataSuccess(Context context, String json, Class<?> cs,
                                           HttpCallback callback) {
        logChunked("接口数据：requestGetDataSuccess", json);
        if (callback == null) return;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isFinishing())
                return;
        }
        if (json != null) {
            try {
                // This expects an error/message/data envelope: parseObj unwraps data into the
                // response class. Any JSON or mapping failure lands in the same BaseBean fallback
                // as requestGetSuccess.
                JSONObject object = new JSONObject(json);
                parseObj(cs, callback, object);
            } catch (Exception e) {
                e.printStackTrace();
                BaseBean baseBean = parseBaseBean(json);
                if (baseBean == null) {
                    callback.onError("获取数据失败");
                } else if (ApiUrls.isSuccessState(baseBean.getError())) {
                    //成功可以解析
                    callback.onSuccess(baseBean);
                } else if (ApiUrls.isErrorCode403(baseBean.getError())) {
                    //不允许访问该网页
                    callback.onError(baseBean.getMessage());
                } else {
                    callback.onError(baseBean.getMessage());
                }
            }
        } else {
            callback.onError("获取数据失败");
        }
    }

    private static void requestPostSuccess(Context context, String json, Class<?> cs,
                                           PostCallback callback) {
        if (callback == null) return;
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            if (act.isFinishing())
                return;
        }
        if (json != null) {
            try {
                BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                // A "510" reply first sends its message to onCallBack and then still parses the
                // full body into the response class, so on that code both onCallBack and onSuccess
                // or onError can fire.
                if (ApiUrls.isErrorCode510(baseBean.getError())) {
                    callback.onCallBack(baseBean.getMessage());
                }
                Gson gson = new Gson();
                Object obj = gson.fromJson(json, cs);
                if (obj != null) {
                    callback.onSuccess(obj);
                } else {
                    callback.onError("获取数据失败");
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (json != null) {
                    try {
                        // The second parse has its own catch, so a body that fails here too ends
                        // in onError with the generic failure text.
                        BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                        if (baseBean == null) {
                            callback.onError("获取数据失败");
                            return;
                        }
                        if (ApiUrls.isSuccessState(baseBean.getError())) {
                            //成功可以解析
                            callback.onSuccess(baseBean);
                        } else if (ApiUrls.isErrorCode403(baseBean.getError())) {
                            //不允许访问该网页
                            callback.onError(baseBean.getMessage());
                        } else {
                            callback.onError(baseBean.getMessage());
                        }
                    } catch (Exception ignored) {
                        callback.onError("获取数据失败");
                    }
                }
            }
        } else {
            callback.onError("获取数据失败");
        }
    }
}
