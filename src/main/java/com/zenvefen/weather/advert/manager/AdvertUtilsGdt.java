/*
 * Loads and shows four kinds of ads from the com.qq.e ad SDK: native express template ads,
 * rewarded video, full-screen interstitial and splash. Each entry method builds a loader with an
 * anonymous listener, keeps it in a field and starts the load. Close and failure are reported
 * through the caller's AdvertUtilsCsj.Showed callback. The rewarded and interstitial ads show
 * themselves as soon as their video is cached. Each instance holds one object per ad kind, so a
 * new load replaces the previous reference, and destroyAd releases the native ad data and the
 * interstitial.
 */
package com.zenvefen.weather.advert.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvefen.weather.util.LogUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

/**
 * 广点通广告工具
 */
public class AdvertUtilsGdt {

    private static final String TAG = "gdt";

    /**
     * Has one integer slot, filled by onADTick with the rounded number of seconds left.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Set in onADDismissed and never reset. After one splash has closed, later ticks on this
     * instance no longer update the skip text, and that includes a later showSplAd call.
     */
    boolean isDismissed = false;

    private NativeExpressAD2 mNativeExpressAD2; // 这个是个广告加载器
    private NativeExpressADData2 mNativeExpressADData2; // 这个是广告对象
    /**
     * Shared by loadFullVideoAd and destroyAd, so a native-ad load on the same instance also
     * destroys this interstitial.
     */
    private UnifiedInterstitialAD iad;
    private RewardVideoAD rewardVideoAD;//激励视频
    /**
     * Kept only so the splash loader stays referenced while it fetches.
     */
    private SplashAD splashAD;

    //************************ 广告区块 *******************************************//


    /**
     * 加载模板广告
     *
     * @param context
     * @param posId            广告位ID
     * @param adContainer      广告容器
     * @param width
     * @param height
     * @param showedCallBackCs
     */
    public void LoadNativeExpressAd(Context context, String posId, FrameLayout adContainer, int width, int height, AdvertUtilsCsj.Showed showedCallBackCs) {

        // Only failure reaches the caller's callback. Success goes straight to renderAd, and no
        // callback reports a shown native ad.
        mNativeExpressAD2 = new NativeExpressAD2(context, posId, new NativeExpressAD2.AdLoadListener() {

            @Override
            public void onNoAD(AdError adError) {    // 广告加载失败回调
                // Passes "gdtError" here, while the other formats pass the literal string "null".
                if (showedCallBackCs != null) {
                    showedCallBackCs.error("gdtError");
                }
                LogUtil.error(TAG, "LoadNativeExpressAd" + adError.getErrorCode() + "---" + adError.getErrorMsg());
            }

            @Override
            public void onLoadSuccess(List<NativeExpressADData2> list) { // 广告加载成功回调
                renderAd(list, adContainer);
            }

        });
        // 设置广告宽-高
        mNativeExpressAD2.setAdSize(width, height);
        // Requests one ad, and renderAd uses only the first element. destroyAd then runs right
        // after loadAd returns. It releases whatever mNativeExpressADData2 and iad reference at
        // that moment, which includes any interstitial loaded on this instance.
        mNativeExpressAD2.loadAd(1);

        // 释放已有的广告对象
        destroyAd();

    }

    /**
     * 销毁广告对象
     */
    public void destroyAd() {
        // The fields keep their references after destroy(), and rewardVideoAD and splashAD are not
        // touched here.
        if (mNativeExpressADData2 != null) {
            mNativeExpressADData2.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * 开始绘制广告(获取到广告返回)
     *
     * @param list
     * @param mAdContainer
     */
    private void renderAd(List<NativeExpressADData2> list, FrameLayout mAdContainer) {
        // 有数据返回广告
        if (list.size() > 0) {
            // 移除所有子View
            mAdContainer.removeAllViews();
            // 引用广告对象
            mNativeExpressADData2 = list.get(0);
            // Reached only for a non-empty list. An empty list leaves the container as it was and
            // fires no callback. The first ad is stored in the shared field that destroyAd and
            // every listener below read.
            Log.i(TAG, "renderAd:   "
                    + "eCPM level = " + mNativeExpressADData2.getECPMLevel()
                    + "  Video duration: " + mNativeExpressADData2.getVideoDuration());
            // 设置广告状态监听
            mNativeExpressADData2.setAdEventListener(new AdEventListener() {
                @Override
                public void onAdClosed() {// 广告关闭回调
                    // Listeners read the field, not the ad they were attached to. If a newer load
                    // has replaced the field, a close here destroys the newer ad.
                    Log.i(TAG, "onAdClosed: " + mNativeExpressADData2);
                    mAdContainer.removeAllViews();
                    mNativeExpressADData2.destroy();
                }

                @Override
                public void onClick() {// 广告点击回调
                    Log.i(TAG, "onClick: " + mNativeExpressADData2);
                }

                @Override
                public void onExposed() { // 广告展示回调
                    Log.i(TAG, "onImpression: " + mNativeExpressADData2);
                }

                @Override
                public void onRenderFail() {// 渲染错误回调
                    Log.i(TAG, "onRenderFail: " + mNativeExpressADData2);
                }

                @Override
                public void onRenderSuccess() {  // 渲染成功，添加广告视图
                    Log.i(TAG, "onRenderSuccess: " + mNativeExpressADData2);
                    // Clearing again before adding keeps exactly one ad view in the container. If
                    // getAdView returns null, the container stays empty.
                    mAdContainer.removeAllViews();
                    if (mNativeExpressADData2.getAdView() != null) {
                        mAdContainer.addView(mNativeExpressADData2.getAdView());//展示广告
                    }
                }
            });
            // 设置视频播放 事件监听
            mNativeExpressADData2.setMediaListener(new MediaEventListener() {
                // All video events are only logged.
                @Override
                public void onVideoCache() {// 视频加载完成
                    Log.i(TAG, "onVideoCache: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoComplete() {// 视频播放完成
                    Log.i(TAG, "onVideoComplete: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoError() {// 视频播放失败
                    Log.i(TAG, "onVideoError: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoPause() {// 视频播放暂停
                    Log.i(TAG, "onVideoPause: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoResume() {// 视频恢复播放
                    Log.i(TAG, "onVideoResume: " + mNativeExpressADData2);
                }

                @Override
                public void onVideoStart() {// 视频开始播放
                    Log.i(TAG, "onVideoStart: " + mNativeExpressADData2);
                }
            });
            //调用render方法后sdk才会开始渲染模板
            mNativeExpressADData2.render();
        }
    }


    //************************ 广告区块 *******************************************//

    //********************激励视频区块**********************//
    public void getRewardVideo(final Activity activity, String posId, final AdvertUtilsCsj.Showed showedCallBackCs) {
        rewardVideoAD = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                // Showing from the cache callback makes loading and display one step, so callers
                // never call showAD themselves.
                rewardVideoAD.showAD();
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            // Carries no @Override. The Map overload further down is the one that overrides the
            // listener method.
            public void onReward() {
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                // The caller learns of the ad only when it closes or fails. Reward and completion
                // events are not forwarded.
                if (showedCallBackCs != null) {
                    showedCallBackCs.close();
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtil.error("gdt_getRewardVideo", adError.getErrorCode() + "----" + adError.getErrorMsg());
                if (showedCallBackCs != null) {
                    // Sends the literal string "null", not a null reference.
                    showedCallBackCs.error("null");
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
            }
        }, true);
        // Starts the fetch. Display waits for onVideoCached.
        rewardVideoAD.loadAD();
    }
    //********************激励视频区块**********************//


    //********************插屏视频区块**********************//
    public void loadFullVideoAd(String posID, final Activity activity, final AdvertUtilsCsj.Showed showedCallBackCs) {
        // Overwrites any earlier interstitial reference without destroying it first.
        iad = new UnifiedInterstitialAD(activity, posID, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
                // Shows on the same activity that was passed in, as soon as the video is cached.
                iad.showFullScreenAD(activity);
            }


            /**
             * 广告展示回调
             */
            @Override
            public void onADExposure() {
            }


            /**
             * 广告点击回调
             */
            @Override
            public void onADClicked() {
            }

            /**
             * 广告离开应用回调
             */
            @Override
            public void onADLeftApplication() {
            }

            /**
             * 广告展开回调
             */
            @Override
            public void onADOpened() {
            }

            /**
             * 全屏广告关闭回调
             */
            @Override
            public void onADClosed() {
                // Closing is the only success signal the caller receives.
                if (showedCallBackCs != null) {
                    showedCallBackCs.close();
                }
            }

            /**
             * 广告加载失败回调
             *
             * @param adError
             */
            @Override
            public void onNoAD(AdError adError) {
                // Logs the error code and message, then reports failure with the string "null".
                LogUtil.error("gdt_loadFullVideoAd", adError.getErrorCode() + "----" + adError.getErrorMsg());
                if (showedCallBackCs != null) {
                    showedCallBackCs.error("null");
                }

            }

            /**
             * 当广告样式中有视频创意时，渲染完成回调
             */
            @Override
            public void onRenderSuccess() {
            }

            /**
             * 当广告样式中有视频创意时，渲染失败回调
             */
            @Override
            public void onRenderFail() {
            }
        });
        // The muted autoplay option is set before loadFullScreenAD so that it applies to the ad
        // being loaded.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        iad.setVideoOption(videoOption);
        iad.loadFullScreenAD();
    }
    //********************插屏视频区块**********************//

    //********************开屏区块**********************//
    public void showSplAd(final Activity activity, final ViewGroup viewContainer, final TextView skipContainer, String posID, final AdvertUtilsCsj.Showed showedCallBackCs) {
        // The same TextView goes to the SDK as the skip view and is also rewritten by onADTick
        // below.
        splashAD = new SplashAD(activity, skipContainer, posID, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Set before the close callback so that any tick arriving after dismissal leaves
                // the text alone.
                isDismissed = true;
                if (showedCallBackCs != null) {
                    showedCallBackCs.close();
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADTick(long l) {
                // Example: l = 2600 ms gives 2.6 s, which rounds to 3 and shows "点击跳过 3". With l =
                // 400 the value rounds to 0, so the view is hidden but its text is still set to
                // "点击跳过 0".
                if (skipContainer != null && !isDismissed) {
                    float second = (l / 1000F);
                    if (Math.round(second) <= 0) {
                        skipContainer.setVisibility(View.INVISIBLE);
                    }
                    skipContainer.setText(String.format(SKIP_TEXT, Math.round(second)));
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long l) {
                // The skip view is made visible only once an ad has loaded.
                if (skipContainer != null) {
                    skipContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // %d matches the int error code and %s the message.
                LogUtil.error("kaiping", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
                if (showedCallBackCs != null) {
                    showedCallBackCs.error("null");
                }
            }
        }, 0);
        // Fetches and displays in one call, placing the splash inside viewContainer.
        splashAD.fetchAndShowIn(viewContainer);
    }
    //********************开屏区块**********************//
}
