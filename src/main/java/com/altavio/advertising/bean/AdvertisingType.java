/*
 * String codes for ad placement positions, CPC-area click styles, C-area banner slot types and
 * HTML styles for splash-screen pre-caching, held as public constants with no logic. Every code is
 * a String, so it must be matched by string equality and not as a number; "2" and "20" are
 * distinct values. The four OPEN_ styles are words rather than digits, unlike the slot codes.
 */
package com.altavio.advertising.bean;

//广告类型
public class AdvertisingType {
/*
    广告位1是指引导页广告
    广告位21是URL广告位，一般指直接转化为URL显示
    广告位3是负一屏
    广告位5是icon广告
    广告位20是文章打开形式为文章列表中每一条新闻页的广告位
    广告位22是文章打开形式为结尾页面的广告位
    广告位6是指个人中心广告位
    广告位2是长大图
    广告位0是无内容广告
    广告位4是小视频广告*/

    public static final String ADVERTISING_TYPE_1 = "1"; //引导页广告位ID
    public static final String ADVERTISING_TYPE_21 = "21"; //URL广告位,一般指直接转化为URL显示
    public static final String ADVERTISING_TYPE_3 = "3"; //负一屏广告位ID
    public static final String ADVERTISING_TYPE_5 = "5"; //icon广告位ID
    public static final String ADVERTISING_TYPE_20 = "20";//文章列表中每一条新闻页的广告位
    public static final String ADVERTISING_TYPE_22 = "22"; //文章打开形式为结尾页面的广告位ID
    public static final String ADVERTISING_TYPE_6 = "6"; //个人中心广告位ID
    public static final String ADVERTISING_TYPE_2 = "2"; //长大图广告位ID
    public static final String ADVERTISING_TYPE_0 = "0"; //无内容广告
    public static final String ADVERTISING_TYPE_4 = "4"; //小视频广告

    /**
     * Slot 7 is the only position code that the block comment above does not list.
     */
    public static final String ADVERTISING_TYPE_7 = "7"; //浮标悬浮广告(自定义视图-1展示内容页)

    //    style:"cAD"(CPC区，跳转淘宝广告位)
    public static final String C_AD = "cAD";
    //    style:"noTbsAD"(CPC区，需要跳转第三方app，如果无第三方app则不下载)
    public static final String NO_TBS_AD = "noTbsAD";

    //    类型:"1000131"(随机广告位，在C区广告位中随机展示某种形式)
    public static final String RANDOM_C_BANNER_AD = "1000131";
    //    类型:"1000132"(大图广告位，动画+新手机提示框+大图)
    public static final String LARGER_IMAGE_C_BANNER_AD = "1000132";
    //    类型:"1000133"(插屏广告位和头条、3C广告位)
    public static final String INSETS_AND_THREE_C_BANNER_AD = "1000133";
    //    类型:"1000144"(插屏广告位类型,插屏和C区广告位类型)
    public static final String INSETS_IMAGE_C_BANNER_AD = "1000144";


    //html样式（适用于开屏前缓存）用于直接转化为Url显示,如果包含该字段则各个广告位只改变位置
    public static final String OPEN_VIDEO_AD = "videoAd"; //开屏视频
    public static final String OPEN_LARGER_IMAGE_NO_BORDER_AD = "largerImageNBAd"; //开屏大图广告无边框样式
    public static final String OPEN_LEFT_IMAGE_RIGHT_TEXT_AD = "leftImageRTAd"; //开屏左图右文广告样式
    public static final String OPEN_MOTIVATION_TO_READ_AD = "motivationToReadAd"; //开屏激励阅读广告


}
