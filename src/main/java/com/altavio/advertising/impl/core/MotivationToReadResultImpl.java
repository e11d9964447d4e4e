/*
 * Carries one motivation-to-read session and reports coin results back to a web page. It keeps the
 * context, the JsBridge and the raw JSON it was created with. The result methods build a small
 * JSON string with code and showHint, send it through jsBridge.sendResult, and return that same
 * string. Failure always reports code 1 with showHint 1. Success reports code 0, with showHint
 * taken from the four-argument constructor, which is false when the three-argument one is used.
 */
package com.altavio.advertising.impl.core;

import android.content.Context;

import com.altavio.advertising.bean.MotivationToReadAdEntity;
import com.altavio.advertising.jiSuJsbridges.JsBridge;
import com.altavio.advertising.sdk.JiSuMotivationToReadResult;

/**
 * 激励阅读结果
 */

public final class MotivationToReadResultImpl implements JiSuMotivationToReadResult {
    Context context;
    String  jsonData;
    JsBridge jsBridge;
    MotivationToReadAdEntity readAdEntity;
    /**
     * Left false by the three-argument constructor, so its successes report showHint "0".
     */
    private boolean showHint;

    public MotivationToReadResultImpl(Context context ,JsBridge jsBridge,String  jsonData){
        this.jsonData = jsonData;
        this.jsBridge = jsBridge;
        this.context = context;
    }
    public MotivationToReadResultImpl(Context context ,JsBridge jsBridge,String  jsonData,boolean showHint){
        this.jsonData = jsonData;
        this.jsBridge = jsBridge;
        this.context = context;
        this.showHint = showHint;
    }
    @Override
    public String onCoinsReceiveFail(){
        // jsBridge must be non-null here, as it is called without a check.
        String data  = "{\"code\": \"1\",\"showHint\": \"1\"}";
        jsBridge.sendResult(data);
        return data;
    }

    /**
     * This overload sends nothing to the page; only the no-argument onCoinsReceiveSuccess reports
     * a result.
     */
    @Override
    public void onCoinsReceiveSuccess(Context context) {

    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String onCoinsReceiveSuccess(){
        String data;
        // Both branches send code "0" and differ only in the showHint value.
        if (showHint){
            data  = "{\"code\": \"0\",\"showHint\": \"1\"}";
            jsBridge.sendResult(data);
        }else {
            data  = "{\"code\": \"0\",\"showHint\": \"0\"}";
            jsBridge.sendResult(data);
        }
        // The payload sent to the page is also what the caller gets back.
        return data;
    }

    @Override
    public String getJsonData() {
        return jsonData;
    }

    @Override
    public void setReadAdEntity(MotivationToReadAdEntity readAdEntity) {
        this.readAdEntity = readAdEntity;
    }
}
