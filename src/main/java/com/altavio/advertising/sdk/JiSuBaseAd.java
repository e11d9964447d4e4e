package com.altavio.advertising.sdk;

import android.view.View;

/**
 * 广告的公共回调
 */
public interface JiSuBaseAd {

    /**
     * 广告加载失败
     */
    void onFail(View view, int failCode, String message);

    /**
     * 广告点击
     */
    void onClick(View view);

    /**
     * 广告关闭
     */
    void onClose(View view);
}
