package com.altavio.advertising.sdk;

import android.view.View;

/**
 * 横幅广告（左图右文、无边框大图）
 */
public interface JiSuBannerAd {

    /**
     * 广告视图，由调用者加入界面
     */
    View getBannerView();
}
