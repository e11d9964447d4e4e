/*
 * Builds and sends the read-to-earn requests. buildRewardRequest produces a URL with a query
 * string, which ApiClient.post splits back into form fields. log posts an open report and only
 * logs the outcome. The inner handlers reduce each answer to its status string for a
 * StatusCallback. Because they are inner classes and not static, they need an instance, as in new
 * RewardRequest().new FinishResponseHandler(callback, context).
 */
package com.altavio.advertising.bonus;

import android.app.Activity;
import android.content.Context;

import com.altavio.advertising.bean.MotivationToReadAdEntity;
import com.altavio.advertising.http.ApiClient;
import com.altavio.advertising.http.callback.HttpResponseHandler;
import com.altavio.advertising.http.callback.StatusCallback;
import com.altavio.advertising.url.UrlConfig;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 激励阅读的奖励请求
 * The server answers {"status": "0", ...} when it accepts a request.
 */
public class RewardRequest {

    private static final String TAG = "RewardRequest";

    /**
     * 拼接奖励请求："url?user_id=..&cid=..&pid=..&service_comm=..&data=..&timestamp=.."，
     * data 为网页发来的json（交给 ApiClient.post）
     */
    public static String buildRewardRequest(MotivationToReadAdEntity entity, String url) {
        // Every value is URL-encoded, so an "&" or "=" inside the page's JSON cannot split a
        // field; ApiClient.post decodes each one back. A userId of "a&b", for example, is sent as
        // "a%26b" and arrives as "a&b".
        return url + "?user_id=" + encode(entity.getUserId())
                + "&cid=" + encode(entity.getCid())
                + "&pid=" + encode(entity.getPid())
                + "&service_comm=" + (entity.isServiceComm() ? "1" : "0")
                + "&data=" + encode(entity.getParameter())
                + "&timestamp=" + TimeUtil.getSeconds(new Date());
    }

    /**
     * 上报打开激励阅读页
     */
    public void log(Activity activity, String userId, String pid) {
        // The same query format as buildRewardRequest, so ApiClient.post sends user_id, pid and
        // timestamp as form fields.
        String request = UrlConfig.adSdkBase() + "/api/bonus/log?user_id=" + encode(userId)
                + "&pid=" + encode(pid) + "&timestamp=" + TimeUtil.getSeconds(new Date());
        ApiClient.getInstance().post(activity, request, new HttpResponseHandler() {
            @Override
            public void onSuccess(String body) {
                Logger.logDebugTag(TAG, "log: " + body);
            }

            @Override
            public void onFailure(String message) {
                Logger.logDebugTag(TAG, "log failed: " + message);
            }
        });
    }

    /**
     * A null value becomes an empty string, so a missing id is still sent as "key=". UTF-8 is
     * always available, so the fallback to an empty string is not reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * The answer's status, or "-1" when there is no answer or it cannot be read.
     */
    private abstract class StatusHandler implements HttpResponseHandler {
        /**
         * Called once per request, with either the answer's status or "-1".
         */
        private final StatusCallback callback;
        final Context context;

        StatusHandler(StatusCallback callback, Context context) {
            this.callback = callback;
            this.context = context;
        }

        /**
         * The label that tags this handler's log lines.
         */
        abstract String name();

        @Override
        public void onSuccess(String body) {
            // The default stays "-1" when the body is not a JSON object. optString also gives "-1"
            // when there is no status key, and turns a numeric status into text, so {"status":0}
            // yields "0".
            String status = "-1";
            try {
                status = new JSONObject(body).optString("status", "-1");
            } catch (JSONException e) {
                Logger.logErrorTag(TAG, name() + ": " + e);
            }
            Logger.logDebugTag(TAG, name() + ": " + body);
            // Runs even after a parse error, so the caller always gets a status.
            callback.onStatus(status);
        }

        @Override
        public void onFailure(String message) {
            Logger.logDebugTag(TAG, name() + " failed: " + message);
            // A failed request gives the same "-1" as an unreadable answer, so callers cannot tell
            // the two apart.
            callback.onStatus("-1");
        }
    }

    /**
     * 完成任务步骤（/api/bonus/finish）的结果
     */
    public class FinishResponseHandler extends StatusHandler {
        /**
         * Needs an enclosing RewardRequest because this is an inner class.
         */
        public FinishResponseHandler(StatusCallback callback, Context context) {
            super(callback, context);
        }

        @Override
        String name() {
            return "finish";
        }
    }

    /**
     * 领取金币（/api/bonus/reward）的结果
     */
    public class RewardResponseHandler extends StatusHandler {
        /**
         * Needs an enclosing RewardRequest because this is an inner class.
         */
        public RewardResponseHandler(StatusCallback callback, Context context) {
            super(callback, context);
        }

        @Override
        String name() {
            return "reward";
        }
    }
}
