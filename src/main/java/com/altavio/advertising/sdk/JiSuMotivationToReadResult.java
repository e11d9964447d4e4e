/*
 * The result that an OnMotivationToReadListener receives for a read-to-earn action. It reports the
 * coin outcome back to the page and exposes the page's JSON and a context. It also accepts the
 * reward entity.
 */
package com.altavio.advertising.sdk;

import android.content.Context;

import com.altavio.advertising.bean.MotivationToReadAdEntity;

/**
 * 激励阅读结果，交给 OnMotivationToReadListener
 */
public interface JiSuMotivationToReadResult {

    /**
     * 告诉网页金币领取成功，返回发给网页的数据
     */
    String onCoinsReceiveSuccess();

    /**
     * 告诉网页金币领取失败，返回发给网页的数据
     */
    String onCoinsReceiveFail();

    void onCoinsReceiveSuccess(Context context);

    Context getContext();

    /**
     * 网页发来的阅读数据（json）
     */
    String getJsonData();

    void setReadAdEntity(MotivationToReadAdEntity readAdEntity);
}
