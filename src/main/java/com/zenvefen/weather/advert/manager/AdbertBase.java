/*
 * Holds the settings for one advert slot: an int ad type that is meant to match the FULLVIDEO or
 * REWARDVIDE0 constant, plus the two helper objects. The accessors store and return values as
 * given, with no checks, so any int or null is accepted.
 */
package com.zenvefen.weather.advert.manager;

public class AdbertBase {

    public final static int FULLVIDEO=101;  //全屏视频
    public final static int REWARDVIDE0=102;//激励视频

    /**
     * Nothing ties this to the two constants above. A caller comparing against FULLVIDEO (101) or
     * REWARDVIDE0 (102) must set one of them itself.
     */
    private int adType; //广告类型，FULLVIDEO or REWARDVIDE0
    private AdvertUtilsCsj advertUtilsCsj; //穿山甲复用
    AdvertUtilsGdt advertUtilsGdt;//广点通

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdvertUtilsCsj getAdvertUtilsCsj() {
        return advertUtilsCsj;
    }

    public void setAdvertUtilsCsj(AdvertUtilsCsj advertUtilsCsj) {
        this.advertUtilsCsj = advertUtilsCsj;
    }

    public AdvertUtilsGdt getAdvertUtilsGdt() {
        return advertUtilsGdt;
    }

    public void setAdvertUtilsGdt(AdvertUtilsGdt advertUtilsGdt) {
        this.advertUtilsGdt = advertUtilsGdt;
    }
}
