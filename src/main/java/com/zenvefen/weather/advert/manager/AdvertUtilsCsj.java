/*
 * Loads and shows Pangle (csj) ads, namely express banners, full-screen video, reward video and
 * splash, and reports each outcome through the shared Showed callback. Each entry point first
 * checks that the constructor created an ad native, then builds a one-ad slot and asks the SDK to
 * load. In the load callbacks the ad is stored in a field and then shown or played. Video ads are
 * held only between load and play: the play methods take the stored ad and clear the field first,
 * so each one plays at most once. destroy releases the current express ad and drops any unplayed
 * videos.
 */
package com.zenvefen.weather.advert.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zenvefen.weather.adsdk.TtAdSdkInitializer;
import com.zenvefen.weather.util.LogUtil;

import java.util.List;

/**
 * 穿山甲广告工具
 */
public class AdvertUtilsCsj {

    /**
     * 广告结果回调（穿山甲、广点通、快手和 AdManager 共用）
     */
    public interface Showed {
        /**
         * 广告已展示；true = shown by the csj network.
         */
        void showed(boolean isShow);

        /**
         * 广告加载或播放失败
         */
        void error(String msg);

        /**
         * 广告结束（关闭、跳过、倒计时结束）
         */
        void close();
    }

    /**
     * Log tag for every path except the splash path, which logs under its own tag.
     */
    private static final String TAG = "csj";
    /**
     * Splash load timeout in milliseconds given to loadSplashAd; when it runs out, onTimeout
     * reports error.
     */
    private static final int SPLASH_TIME_OUT = 3000;

    /**
     * Null when the Pangle SDK was not initialised; every load then reports error.
     */
    private TTAdNative mTTAdNative;
    /**
     * Replaced on each successful express load, with the previous ad destroyed first.
     */
    private TTNativeExpressAd mTTAd; // 当前展示的模板广告
    private TTFullScreenVideoAd mttFullVideoAd; // 已加载、未播放的全屏视频
    /**
     * Stored before the SDK check, so showFullVideo has a code id for its fallback load.
     */
    private String mFullVideoCodeId; // 预加载全屏视频的广告位ID
    private TTRewardVideoAd mttRewardVideoAd; // 已加载、未播放的激励视频

    public AdvertUtilsCsj(Context context) {
        // Only a RuntimeException is caught; it leaves mTTAdNative null, so every later load
        // reports "TTAdSdk is not init".
        try {
            mTTAdNative = TtAdSdkInitializer.getAdManager().createAdNative(context);
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "createAdNative: " + e.getMessage());
        }
    }

    /**
     * These three helpers make every Showed argument optional: a null callback just drops the
     * event.
     */
    private static void error(Showed showed, String msg) {
        if (showed != null) {
            showed.error(msg);
        }
    }

    private static void close(Showed showed) {
        if (showed != null) {
            showed.close();
        }
    }

    private static void showed(Showed showed) {
        if (showed != null) {
            // Always passes true, since this class only shows csj ads.
            showed.showed(true);
        }
    }

    /**
     * 广告位：一个广告，支持 deep link
     */
    private static AdSlot.Builder slot(String codeId) {
        // Every request asks for exactly one ad with deep links allowed.
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1);
    }

    /**
     * Returns false and reports error when no ad native exists; preloadFullVideoAd passes null, so
     * its check fails silently.
     */
    private boolean sdkReady(Showed showed) {
        if (mTTAdNative == null) {
            error(showed, "TTAdSdk is not init");
            return false;
        }
        return true;
    }

    //************************ 模板广告区块 *******************************************//

    /**
     * 加载模板广告
     *
     * @param codeId      广告位ID
     * @param adContainer 广告容器
     * @param width       宽（dp）
     * @param height      高（dp）
     * @param showed      失败时 error，展示时 showed(true)
     */
    public void LoadNativeExpressAd(String codeId, final FrameLayout adContainer, float width, float height, final Showed showed) {
        if (!sdkReady(showed)) {
            return;
        }
        // The accepted size is in dp, as the caller gives it.
        AdSlot adSlot = slot(codeId)
                .setExpressViewAcceptedSize(width, height)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error(TAG, "LoadNativeExpressAd " + code + "---" + message);
                error(showed, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is reported as a failure, like a load error.
                if (ads == null || ads.size() == 0) {
                    error(showed, "no ad");
                    return;
                }
                // 释放已有的广告对象
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Only the first ad is used, which matches the single ad the slot requested.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, adContainer, showed);
                // render leads to onRenderSuccess or onRenderFail in bindAdListener; the view
                // reaches the container only on success.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(final TTNativeExpressAd ad, final FrameLayout adContainer, final Showed showed) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                // Reports showed(true) when the SDK says the ad was displayed.
                showed(showed);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.error(TAG, "onRenderFail " + code + "---" + msg);
                error(showed, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 渲染成功，添加广告视图
                adContainer.removeAllViews();
                // The container is cleared first so that it holds only this ad view.
                adContainer.addView(view);
            }
        });
        // The dislike callback needs an Activity; with any other context it is not set.
        if (adContainer.getContext() instanceof Activity) {
            // 用户关闭广告（不感兴趣）时移除
            ad.setDislikeCallback((Activity) adContainer.getContext(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Any dislike choice empties the container; Showed is not told.
                    adContainer.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 销毁广告对象
     */
    public void destroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        // Unplayed videos are only dropped; no destroy call is made on them here.
        mttFullVideoAd = null;
        mttRewardVideoAd = null;
    }

    //************************ 全屏视频区块 *******************************************//

    /**
     * 加载全屏视频，缓存完成后立即播放；关闭时 close，失败时 error
     */
    public void loadFullVideoAd(String codeId, final Activity activity, final Showed showed) {
        if (!sdkReady(showed)) {
            return;
        }
        // The ad is stored in onFullScreenVideoAdLoad and played only from
        // onFullScreenVideoCached.
        mTTAdNative.loadFullScreenVideoAd(slot(codeId).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error(TAG, "loadFullVideoAd " + code + "---" + message);
                error(showed, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
                playFullVideo(activity, showed);
            }
        });
    }

    /**
     * 预加载全屏视频，由 showFullVideo 播放
     */
    public void preloadFullVideoAd(String codeId, Activity activity) {
        mFullVideoCodeId = codeId;
        // Passing null keeps a missing SDK silent; preload failures are only logged.
        if (!sdkReady(null)) {
            return;
        }
        mTTAdNative.loadFullScreenVideoAd(slot(codeId).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error(TAG, "preloadFullVideoAd " + code + "---" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Stored as soon as it loads, before caching ends, so showFullVideo may play a
                // video that is still caching.
                mttFullVideoAd = ad;
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * 播放预加载的全屏视频。If it is not ready (still loading or failed), error says so and the
     * video is loaded and played now; a failure of that load reports error a second time.
     */
    public void showFullVideo(Activity activity, Showed showed) {
        // Example: after a successful preload the video plays now; without any preload the caller
        // gets one error and no retry, since no code id is known.
        if (mttFullVideoAd != null) {
            playFullVideo(activity, showed);
        } else {
            error(showed, "全屏视频未加载");
            if (mFullVideoCodeId != null) {
                loadFullVideoAd(mFullVideoCodeId, activity, showed);
            }
        }
    }

    /**
     * 是否播放视频 ad：没有广告时不播放；页面已关闭时直接 close
     */
    private static boolean canPlay(Object ad, Activity activity, Showed showed) {
        // With no ad nothing happens and no callback fires.
        if (ad == null) {
            return false;
        }
        // A missing or finishing page reports close rather than error.
        if (activity == null || activity.isFinishing()) {
            close(showed);
            return false;
        }
        return true;
    }

    private void playFullVideo(Activity activity, final Showed showed) {
        // The field is cleared before the checks, so a failed check also discards the ad.
        TTFullScreenVideoAd ad = mttFullVideoAd;
        // 一个广告对象只播放一次
        mttFullVideoAd = null;
        if (!canPlay(ad, activity, showed)) {
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                showed(showed);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                // Only closing reports close; skip and completion report nothing by themselves.
                close(showed);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showFullScreenVideoAd(activity);
    }

    //************************ 激励视频区块 *******************************************//

    /**
     * 加载激励视频，缓存完成后立即播放；关闭时 close，失败时 error
     */
    public void loadRewardedAd(final Activity activity, String codeId, final Showed showed) {
        if (!sdkReady(showed)) {
            return;
        }
        // Same two-step flow as full video: stored on load, played once cached.
        mTTAdNative.loadRewardVideoAd(slot(codeId).build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error(TAG, "loadRewardedAd " + code + "---" + message);
                error(showed, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mttRewardVideoAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
                playRewardVideo(activity, showed);
            }
        });
    }

    private void playRewardVideo(Activity activity, final Showed showed) {
        TTRewardVideoAd ad = mttRewardVideoAd;
        // Cleared before playing so that this ad object is used only once.
        mttRewardVideoAd = null;
        if (!canPlay(ad, activity, showed)) {
            return;
        }
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                showed(showed);
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                close(showed);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                // Playback failure reports error through Showed.
                error(showed, "激励视频播放失败");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // The reward result is only logged; Showed has no reward method, so callers see
                // only show, error and close.
                LogUtil.log(TAG, "onRewardVerify " + rewardVerify + " " + rewardAmount + " " + rewardName);
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }

    //************************ 开屏区块 *******************************************//

    /**
     * 开屏广告：展示在 adContainer 中；跳过或倒计时结束时 close，失败或超时时 error
     */
    public void showSplAd(final Activity activity, String codeId, final FrameLayout adContainer, final Showed showed) {
        if (!sdkReady(showed)) {
            return;
        }
        // One-ad splash slot, loaded with the timeout passed as the last argument.
        mTTAdNative.loadSplashAd(slot(codeId).build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.error("kaiping", "showSplAd " + code + "---" + message);
                error(showed, message);
            }

            @Override
            public void onTimeout() {
                error(showed, "开屏广告加载超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A missing ad or splash view counts as no ad.
                if (ad == null || ad.getSplashView() == null) {
                    error(showed, "no ad");
                    return;
                }
                // 页面已关闭时不再展示
                if (activity == null || activity.isFinishing()) {
                    // A missing or finishing page returns without any callback, so Showed hears
                    // nothing more for this load.
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        showed(showed);
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip and countdown end both report close.
                        close(showed);
                    }

                    @Override
                    public void onAdTimeOver() {
                        close(showed);
                    }
                });
                // The splash view is added right away; showed comes later from onAdShow.
                adContainer.removeAllViews();
                adContainer.addView(ad.getSplashView());
            }
        }, SPLASH_TIME_OUT);
    }
}
