/*
 * Interface returning an ad's Views as a list.
 */
package com.altavio.advertising.sdk;

import android.view.View;

import java.util.List;

/**
 * 模板和自渲染广告的接口
 */
public interface JiSuExpressCAd {
    List<View> getListBannerView();
}
