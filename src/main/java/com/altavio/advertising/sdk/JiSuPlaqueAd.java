package com.altavio.advertising.sdk;

/**
 * 插屏广告
 */
public interface JiSuPlaqueAd {

    /**
     * 显示插屏广告
     *
     * @param isHorizon 横版（true）或竖版（false）
     */
    void showPlaqueAd(boolean isHorizon);
}
