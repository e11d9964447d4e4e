/*
 * Creates the concrete ad objects behind the JiSuAdPerform interface. Most open methods first pass
 * the caller's config through fillConfig, giving it a default ad type, then construct the matching
 * implementation. Banner variants go through createBannerAd, which also starts loading before
 * returning. Detail and motivation-to-read requests are handed to JiSuAdNavigation. openExpressCAd
 * skips fillConfig and forces its own type.
 */
package com.altavio.advertising.impl.core;

import android.content.Context;

import com.altavio.advertising.impl.BannerAdImpl;
import com.altavio.advertising.impl.ExpressCAdImpl;
import com.altavio.advertising.impl.PlaqueAdImpl;
import com.altavio.advertising.impl.VideoAdImpl;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdNavigation;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.sdk.JiSuExpressCAd;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.sdk.JiSuVideoAd;

/**
 * 广告执行
 */
public final class AdPerformImpl<T> implements JiSuAdPerform {

    /**
     * Fills only the fields that are null, and changes a non-null config in place, returning the
     * same object. cid comes from the global JiSuSdk config, pid and adType from the arguments.
     * Example: pid "p1" with a null adType, called with "videoAd", keeps "p1" and gains "videoAd".
     * Empty strings are not null, so they are kept. A null config yields a new one.
     */
    public static JiSuAdConfig fillConfig(JiSuAdConfig config,String pid, String adType) {
        JiSuAdConfig adconfig;
        if (config != null) {
            adconfig = config;
        } else {
            adconfig = new JiSuAdConfig();
        }
        if (adconfig.getCid() == null)
            adconfig.setCid(JiSuSdk.getConfig().getCid());
        if (adconfig.getPid() == null )
            adconfig.setPid(pid);
        if (adconfig.getAdType() == null)
            adconfig.setAdType(adType);
        return adconfig;
    }

    /**
     * 左图右文广告
     *
     * @param activity            上下文
     * @param listener            监听
     */
    @Override
    public JiSuBannerAd openLeftImageRightTextAd(Context activity, JiSuAdConfig adConfig,
                                               BannerAdListener listener) {
        return createBannerAd(activity, adConfig,listener, "leftImageRTAd");
    }

    /**
     * 无边框大图广告
     * @param activity  上下文
     * @param listener            监听
     */
    @Override
    public JiSuBannerAd openLargerImageNoBorderAd(Context activity, JiSuAdConfig adConfig,
                                              BannerAdListener listener) {
        return createBannerAd(activity, adConfig,listener, "largerImageNBAd");
    }
    /**
     * 插屏广告
     * @param activity  上下文
     * @param listener            监听
     */
    @Override
    public JiSuPlaqueAd openPlaqueAd(Context activity, JiSuAdConfig adConfig,  PlaqueAdListener listener) {
        // Interstitials default to the "largerImageNBAd" type, the same as the borderless
        // large-image banner.
        adConfig = fillConfig(adConfig, null, "largerImageNBAd");
        return new PlaqueAdImpl(activity, adConfig, listener);
    }
    /**
     * 视频广告
     * @param activity  上下文
     * @param listener            监听
     */
    @Override
    public JiSuVideoAd openVideoAd(Context activity,  JiSuAdConfig adConfig,  VideoAdListener listener) {
        adConfig = fillConfig(adConfig, null, "videoAd");
        return new VideoAdImpl(activity, adConfig,listener);
    }


    /**
     * 公共创建横幅广告方法
     *
     * @param activity            上下文
     * @param adType              广告类型
     * @param listener            监听
     *
     */
    private static JiSuBannerAd createBannerAd(Context activity, JiSuAdConfig adConfig,
                                               BannerAdListener listener,
                                               String adType) {
        adConfig=fillConfig(adConfig, null, adType);
        BannerAdImpl bannerAd = new BannerAdImpl(activity, adConfig,listener);
        // Loading starts here, before the caller receives the ad object.
        bannerAd.loadAd(bannerAd);
        return bannerAd;
    }

    /**
     * 广告详情
     *
     * @param activity             上下文
     */
    @Override
    public void openAdDetail(Context activity,JiSuAdConfig adConfig) {
        // A null config is ignored silently; nothing is opened.
        if (adConfig == null)
            return;
        // Passing the config's own pid leaves pid unchanged, so only cid and adType can be filled
        // here.
        adConfig = fillConfig(adConfig, adConfig.getPid(), "largerImageNBAd");
        JiSuAdNavigation.openUrlAdDetail(activity, adConfig.getAdUrl(), adConfig.getCid(),
                adConfig.getPid(), adConfig.getAdType(), adConfig.getAdId());
    }




    /*打开激励阅读*/
    @Override
    public void openMotivationToReadAd(Context context) {
        // With no config, navigation is left to decide its own defaults.
        JiSuAdNavigation.openMotivationToReadAdvertisin(context);
    }

    @Override
    public void openMotivationToReadAd(Context context, JiSuAdConfig adConfig) {
        JiSuAdNavigation.openMotivationToReadAdvertisin(context,adConfig);
    }

    @Override
    public JiSuExpressCAd openExpressCAd(Context activity,JiSuAdConfig config,ExpressCAdListener  listener) {
        // Unlike the other factories, this overwrites any ad type with "cAD" and does not fill
        // cid, so config must be non-null.
        config.setAdType("cAD");
        return new ExpressCAdImpl(activity,config,listener);
    }

}
