package com.altavio.advertising.sdk;

import android.content.Context;

/**
 * 暴露给调用者的api接口
 */
public interface JiSuAdPerform<T> {

    /**
     * 调用 SDK工程内的广告接口
     */
    void openAdDetail(Context context, JiSuAdConfig config);

    /**
     * 调用 SDK工程内的阅读激励广告
     */
    void openMotivationToReadAd(Context context);

    /**
     * 调用 SDK工程内的阅读激励广告
     */
    void openMotivationToReadAd(Context context, JiSuAdConfig config);

    /**
     * 返回标题和描述的图文广告
     */
    JiSuBannerAd openLeftImageRightTextAd(Context context, JiSuAdConfig config, BannerAdListener callBack);

    /**
     * 返回纯图片广告
     */
    JiSuBannerAd openLargerImageNoBorderAd(Context context, JiSuAdConfig config, BannerAdListener callBack);

    /**
     * 返回视频广告
     */
    JiSuVideoAd openVideoAd(Context context, JiSuAdConfig jiSuAdConfig, VideoAdListener callBack);

    /**
     * 返回插屏广告
     */
    JiSuPlaqueAd openPlaqueAd(Context context, JiSuAdConfig jiSuAdConfig, PlaqueAdListener callBack);

    /**
     * 返回自渲染和模板广告
     */
    JiSuExpressCAd openExpressCAd(Context context, JiSuAdConfig jiSuAdConfig, ExpressCAdListener callBack);

    /**
     * 视频广告回调
     */
    interface VideoAdListener extends JiSuBaseAd {
        /**
         * 广告显示
         */
        void onShow(JiSuVideoAd jiSuVideoAd);

    }

    /**
     * 图文广告回调
     */
    interface BannerAdListener extends JiSuBaseAd {
        /**
         * 广告显示
         */
        void onShow(JiSuBannerAd jiSuBannerAd);

    }

    /**
     * 插屏广告回调
     */
    interface PlaqueAdListener extends JiSuBaseAd {
        /**
         * 广告显示
         */
        void onShow(JiSuPlaqueAd jiSuPlaqueAd);

    }

    /**
     * 自渲染和模板广告api
     */
    interface ExpressCAdListener{

        /**
         * 广告失败回调
         */
        public void onAdFail(String s);

        /**
         * 广告点击回调
         */
        public void onAdClick();
        /**
         * 广告显示
         */
        void onAdShow(JiSuExpressCAd jiSuExpressCAd);
    }
}
