/*
 * Requests ads through the KsAdSDK load manager and shows each one as soon as it loads: reward
 * video, full-screen video, feed, splash, and a feed content page. Each public load method parses
 * the string placement id into a long, builds a KsScene and passes an anonymous listener to the
 * loader. That listener stores the first returned ad in a field and then calls a private show
 * method. Failure paths (an unparseable id, a load error, an empty result, a disabled ad, a play
 * error) and dismissal all end in closeAd, which reports to the caller's Showed callback. The ad
 * fields link loading and showing, so each show step uses whatever the latest load stored.
 */
package com.zenvefen.weather.advert.manager;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvefen.weather.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.LogUtil;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class AdvertUtilsKs {
    /**
     * These fields hold the last loaded full-screen and reward ads between the loader callback and
     * the show call. Each load clears its own field first, so a failed request cannot fall back to
     * showing an older ad.
     */
    private KsFullScreenVideoAd mFullScreenVideoAd;
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * This orientation value is sent only with the reward and full-screen scenes; the splash, feed
     * and content-page scenes are built without it.
     */
    private int screenOrientation = 1;

    /**
     * Loads nothing itself and only shows the full-screen ad already stored in the field. If no ad
     * was loaded, or the stored ad is no longer enabled, showFullScreenVideoAd closes the slot
     * instead.
     */
    public void realShowLandscape(Activity activity, final AdvertUtilsCsj.Showed showed) {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(true).build();
        showFullScreenVideoAd(activity, config, showed);
    }

    /**
     * Set by initContentPage and read by showContentPage, so initContentPage must run before
     * showContentPage.
     */
    private KsFeedPage mKsFeedPage;

    /**
     * Loads one reward video and shows it straight away from the load callback; the caller never
     * calls a show method itself.
     */
    public void loadReward(final Activity activity, String pid, final AdvertUtilsCsj.Showed showed) {
        mRewardVideoAd = null;
        try {
            // For example, "12345" becomes 12345L. A pid such as "abc" or "" throws
            // NumberFormatException, which is caught below, so the slot is closed without any
            // request being made.
            long id = Long.parseLong(pid);
            KsScene scene = new KsScene.Builder(id)
                    .screenOrientation(screenOrientation)
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    closeAd(showed);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // A null or empty list counts as a failure; when the list has ads, only the
                    // first one is used.
                    if (list != null && list.size() > 0) {
                        mRewardVideoAd = list.get(0);
                        // A null play config is passed here, whereas realShowLandscape passes a
                        // landscape config for full-screen ads.
                        showRewardVideoAd(null, activity, showed);
                    } else {
                        closeAd(showed);
                    }
                }
            });
        } catch (NumberFormatException e) {
            closeAd(showed);
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered before showing so that dismissal and play errors both reach
     * closeAd. Clicks, start, end and reward verification are ignored, so the caller only learns
     * that the slot ended, not whether the reward was earned.
     */
    private void showRewardVideoAd(KsVideoPlayConfig ksVideoPlayConfig, Activity activity, final AdvertUtilsCsj.Showed showed) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onPageDismiss() {
                    closeAd(showed);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    closeAd(showed);
                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onRewardVerify() {

                }
            });
            mRewardVideoAd.showRewardVideoAd(activity, ksVideoPlayConfig);
        } else {
            closeAd(showed);
        }
    }

    /**
     * Works the same way as loadReward but for full-screen video; note that here pid comes before
     * activity in the parameter order.
     */
    public void loadFullVideo(String pid, final Activity activity, final AdvertUtilsCsj.Showed showed) {
        mFullScreenVideoAd = null;
        try {
            long id = Long.parseLong(pid);
            KsScene scene = new KsScene.Builder(id)
                    .screenOrientation(screenOrientation)
                    .build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    closeAd(showed);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        mFullScreenVideoAd = list.get(0);
                        showFullScreenVideoAd(activity, null, showed);
                    } else {
                        closeAd(showed);
                    }
                }
            });
        } catch (NumberFormatException e) {
            closeAd(showed);
            e.printStackTrace();
        }
    }

    /**
     * loadFeedPage returns the page directly with no load callback, so mKsFeedPage is ready as
     * soon as this method returns. Every listener attached below only writes a log line.
     */
    public void initContentPage(long id) {
        KsScene scene = new KsScene.Builder(id).build();
        mKsFeedPage = KsAdSDK.getLoadManager().loadFeedPage(scene);
        mKsFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onVideoPlayStart item=" + contentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onVideoPlayPaused item=" + contentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onVideoPlayResume item=" + contentItem);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onVideoPlayCompleted item=" + contentItem);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                LogUtil.d(TAG, "onVideoPlayError item=" + contentItem);
            }
        });
        mKsFeedPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onPageEnter item=" + contentItem);
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onPageLeave item=" + contentItem);
            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onPagePause item=" + contentItem);
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {
                LogUtil.d(TAG, "onPageResume item=" + contentItem);
            }
        });
        mKsFeedPage.setShareListener(new KsContentPage.KsShareListener() {
            @Override
            public void onClickShareButton(String shareData) {
                // This call logs through android.util.Log directly, while the other page callbacks
                // go through LogUtil.
                Log.d(TAG, "ContentPage onClickShareButton shareData: " + shareData);
            }
        });
    }

    /**
     * Places the page fragment into the view with id R.id.container, which must exist in the
     * layout owned by this FragmentManager. commitAllowingStateLoss lets the commit go through
     * even after state has been saved.
     */
    public void showContentPage(FragmentManager supportFragmentManager) {
        supportFragmentManager.beginTransaction().replace(R.id.container, mKsFeedPage.getFragment()).commitAllowingStateLoss();
    }

    /**
     * Tag shared by the content-page log calls; the splash code logs under its own literal tag.
     */
    private static final String TAG = "feedcontent";

    /**
     * adNum(2) asks for two feed ads, but onFeedAdLoad keeps only the first. Unlike the video
     * loads, ksFeedAd is not cleared before the request starts.
     */
    public void loadFeedAd(final Context context, String pid, final FrameLayout adContainer, final AdvertUtilsCsj.Showed showed) {
        try {
            long id = Long.parseLong(pid);
            KsScene scene = new KsScene.Builder(id).adNum(2).build();
            KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int i, String s) {
                    closeAd(showed);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (list == null || list.isEmpty()) {
                        closeAd(showed);
                        return;
                    }
                    // Stored in a field that setKsFeed reads, so a later load overwrites the ad
                    // that setKsFeed will use.
                    ksFeedAd = list.get(0);
                    // The video is configured to start muted and with dataFlowAutoStart disabled
                    // before the feed view is built.
                    KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                            .videoSoundEnable(false)
                            .dataFlowAutoStart(false)
                            .build();
                    ksFeedAd.setVideoPlayConfig(config);
                    setKsFeed(context, showed, adContainer);
                }
            });
        } catch (NumberFormatException e) {
            e.printStackTrace();
            closeAd(showed);
        }
    }


    private KsFeedAd ksFeedAd;


    /**
     * The interaction listener is empty, so a feed ad that is added successfully never calls
     * closeAd. The caller hears from this path only when no usable view is available.
     */
    private void setKsFeed(Context context, AdvertUtilsCsj.Showed showed, FrameLayout adContainer) {
        if (ksFeedAd != null) {
            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onDislikeClicked() {
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClicked() {
                }
            });
            final View feedView = ksFeedAd.getFeedView(context);
            if (feedView != null) {
                // Gives the ad view a background from a colour resource, plus padding of 16 dp on
                // the left and right and 10 dp on the top and bottom, with each value converted to
                // pixels through DisplayUtil.
                feedView.setBackgroundColor(context.getResources().getColor(2131099965));
                feedView.setPadding(
                        DisplayUtil.dpToPx(context, 16),
                        DisplayUtil.dpToPx(context, 10),
                        DisplayUtil.dpToPx(context, 16),
                        DisplayUtil.dpToPx(context, 10));
            }
            // A view that already has a parent cannot be added to another ViewGroup, because
            // Android throws IllegalStateException. In that case, or when no view came back, the
            // slot is closed instead. removeAllViews drops any earlier ad held in adContainer.
            if (feedView != null && feedView.getParent() == null) {
                adContainer.removeAllViews();
                adContainer.addView(feedView);
            } else {
                closeAd(showed);
            }
        }
    }


    /**
     * Shared by loadFullVideo, which passes a null config, and realShowLandscape, which passes a
     * landscape config. The isAdEnable check closes the slot instead of showing an ad that can no
     * longer be shown.
     */
    private void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig ksVideoPlayConfig, final AdvertUtilsCsj.Showed showed) {
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()) {
            // Dismissal and play errors close the slot; clicks, start, end and skip are ignored,
            // so skipping the video is reported only through the dismissal that follows it.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {

                }

                @Override
                public void onPageDismiss() {
                    closeAd(showed);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    closeAd(showed);
                }

                @Override
                public void onVideoPlayEnd() {

                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onSkippedVideo() {

                }
            });
            mFullScreenVideoAd.showFullScreenVideoAd(activity, ksVideoPlayConfig);
        } else {
            closeAd(showed);
        }
    }

    /**
     * A null showed is accepted and simply ignored, so callers can pass null when they need no
     * notification. Several callbacks may reach this for one ad, such as a play error followed by
     * dismissal.
     */
    public void closeAd(AdvertUtilsCsj.Showed showed) {
        if (showed != null) {
            showed.close();
        }
    }

    /**
     * Loads a splash ad and hands it to addFragment for display inside container.
     */
    public void showSplAd(final AppCompatActivity activity, final FrameLayout container, TextView start, String pid, final AdvertUtilsCsj.Showed showed) {
        try {
            long id = Long.parseLong(pid);
            KsScene scene = new KsScene.Builder(id).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Logs the SDK error message and code before the slot is closed.
                    LogUtil.d("kaipiing", "快手开屏广告失败：" + s + "--" + i);
                    closeAd(showed);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                    // The callback argument is marked @NonNull, so no empty-result check is made
                    // before the ad goes to addFragment.
                    addFragment(activity, ksSplashScreenAd, container, showed);
                }
            });
        } catch (NumberFormatException e) {
            closeAd(showed);
            e.printStackTrace();
        }
    }

    /**
     * Builds the splash fragment with a listener where a show error, the normal end and a user
     * skip each close the slot, while click and show start are ignored.
     */
    private void addFragment(AppCompatActivity activity, KsSplashScreenAd ksSplashScreenAd, FrameLayout container, final AdvertUtilsCsj.Showed showed) {
        Fragment fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtil.d("kaipiing", "快手开屏广告失败 " + code);
                closeAd(showed);
            }

            @Override
            public void onAdShowStart() {
            }

            @Override
            public void onAdShowEnd() {
                closeAd(showed);
            }

            @Override
            public void onSkippedAd() {
                closeAd(showed);
            }
        });
        // The transaction is committed only while the activity exists and is not finishing;
        // otherwise the fragment is built but never attached.
        if (activity != null && !activity.isFinishing()) {
            // Replaces whatever is in container with the splash fragment, so container needs a
            // view id inside this activity's layout.
            activity.getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

}
