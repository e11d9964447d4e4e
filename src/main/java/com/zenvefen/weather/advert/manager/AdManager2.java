/*
 * Fetches ad configuration through HttpCenter.getAdInfo, one response class per placement (splash,
 * several feed slots, tips, insert, reward and full-screen video, icon, activity, web link). It
 * hands the first configured entry to an AdvertUtilsCsj or AdvertUtilsGdt helper, chosen by the
 * entry's type string "csj" or "gdt". Most placements also keep the first entry of a spare list.
 * They wrap the listener in an anonymous AdvertUtilsCsj.Showed with an isRequest flag, so the
 * first error tries the spare once and a second error ends the attempt. The shared static adBean
 * serves the icon, activity, web-link and full-feeds placements, and advideo caches a reward-video
 * response for showRewardVideo. Full-screen video is the only per-instance flow: getFullVideoAd
 * must preload into adbertBase before showFullVideo can play it.
 */
package com.zenvefen.weather.advert.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.advert.bean.AdBean;
import com.zenvefen.weather.advert.bean.AdConfigBean;
import com.zenvefen.weather.advert.bean.Adfeeds;
import com.zenvefen.weather.advert.bean.Adfeeds02;
import com.zenvefen.weather.advert.bean.Adfeeds03;
import com.zenvefen.weather.advert.bean.Adfeeds04;
import com.zenvefen.weather.advert.bean.AdfeedsAdd;
import com.zenvefen.weather.advert.bean.AdfeedsAir;
import com.zenvefen.weather.advert.bean.AdfeedsMax;
import com.zenvefen.weather.advert.bean.AdfullVideo;
import com.zenvefen.weather.advert.bean.AdinsertAD;
import com.zenvefen.weather.advert.bean.Adstart;
import com.zenvefen.weather.advert.bean.AdtipsAd;
import com.zenvefen.weather.advert.bean.Advideo;
import com.zenvefen.weather.advert.bean.Advideo02;
import com.zenvefen.weather.advert.htpp.HttpCenter;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.util.GlideImageUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Almost all state is static and shared by every caller; only adfullVideo and adbertBase belong to
 * an instance, and only the full-video methods use them.
 */
public class AdManager2 {
    private static Random random = new Random();
    /**
     * Starts true and is set false when a getAdData request fails; a later getAdData success sets
     * it back to true.
     */
    public static boolean isGoSpl = true;

    /**
     * Compared with equals against AdConfigBean.getType(), so the match is exact and
     * case-sensitive; a value such as "CSJ" matches neither constant and loads nothing.
     */
    private static final String AD_CSJ = "csj";//穿山甲
    private static final String AD_GDT = "gdt";//广点通

    private static int CSJ_ERROR = 0;//穿山甲失败
    private static int GDT_ERROR = 1;//广点通失败


    private static volatile HashMap<String, List<AdvertUtilsCsj>> hash_csj = new HashMap<>();
    private static volatile HashMap<String, List<AdvertUtilsGdt>> hash_gdt = new HashMap<>();


    private static volatile List<AdvertUtilsCsj> list_csj = new ArrayList<>();
    private static volatile List<AdvertUtilsGdt> list_gdt = new ArrayList<>();

    private static void addCsj(Context context, AdvertUtilsCsj csj) {
    }

    private static void addGdt(Context context, AdvertUtilsGdt gdt) {
    }


    public static void Destroy(Context context) {
    }

    /**
     * Converts the screen width from pixels to dp with DeviceUtils; feed, insert and full-feeds
     * ads pass this value as the express-ad width.
     */
    private static int getScreenWidthDp(Context context) {
        return DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context));
    }

    /**
     * Express-ad heights passed to the helpers: 270 when a config's width and height strings equal
     * WIDTH and HEIGHT exactly, 120 otherwise.
     */
    private static int HEIGHT_200 = 200;//单图高度
    private static int HEIGHT_270 = 270;//三图高度
    private static int HEIGHT_120 = 120;//小图高度

    /**
     * Fetches only while adBean is null, so once loaded the list is never refreshed here; calls
     * made before the first response arrives each start a request of their own.
     */
    public static void getAdData(Context context) {
        if (adBean == null) {
            HttpCenter.getAdInfo(context, AdBean.class, new HttpCallback() {
                @Override
                public void onSuccess(Object object) {
                    // A success carrying any other object type leaves adBean null and isGoSpl
                    // unchanged, so the next call asks again.
                    if (object instanceof AdBean) {
                        // Stores the response's inner list, not the AdBean itself; getIconAd,
                        // getAct, getWebInfo and getullFeedsAdData read from it.
                        adBean = ((AdBean) object).getList();
                        isGoSpl = true;
                    }
                }

                @Override
                public void onError(String msg) {
                    isGoSpl = false;
                }
            });
        }
    }

    //开屏广告
    public static void getSplAd(Activity context, FrameLayout fl, TextView tv, AdvertUtilsCsj.Showed showed) {
        // A request error, an unexpected response type and an empty start list all report the same
        // message to showed.error; only a non-empty start list reaches getSplAdData.
        HttpCenter.getAdInfo(context, Adstart.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof Adstart) {
                    Adstart adstart = (Adstart) o;
                    if (adstart != null && adstart.getList() != null && adstart.getList().getStart().size() > 0) {
                        getSplAdData(context, fl, tv, showed, adstart);

                    } else {
                        showed.error("获取开屏广告数据失败");
                    }
                } else {
                    showed.error("获取开屏广告数据失败");
                }
            }

            @Override
            public void onError(String msg) {
                showed.error("获取开屏广告数据失败");
            }
        });
    }

    /**
     * Runs the first start entry and keeps the first spare entry, or null, for a single retry.
     */
    private static void getSplAdData(Activity context, FrameLayout fl, TextView tv, AdvertUtilsCsj.Showed showed, Adstart adstart) {
        AdConfigBean bean = adstart.getList().getStart().get(0);

        final AdConfigBean spareAdConfigBean =
                (adstart.getSpare() != null && adstart.getSpare().getStart() != null && adstart.getSpare().getStart().size() > 0)
                        ? adstart.getSpare().getStart().get(0) : null;

        realGetSpla(context, fl, tv, new AdvertUtilsCsj.Showed() {

            // Lives in the wrapper, and the retry passes this same wrapper, so the flag is shared
            // by both attempts and a second error reaches the caller instead of looping.
            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                // Example: the primary fails, isRequest is false and a spare exists, so the spare
                // is requested; if the spare fails too, isRequest is now true and the caller gets
                // that message. With no spare, the first error goes straight to the caller.
                if (isRequest) {
                    showed.error(msg);
                } else {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        realGetSpla(context, fl, tv, this, spareAdConfigBean);
                    } else {
                        showed.error(msg);
                    }
                }
            }

            @Override
            public void close() {
                // A close from either attempt's helper is forwarded as the caller's close.
                closeAct(showed);
            }

        }, bean);
    }

    /**
     * Checks the entry before creating a helper. A null entry, an empty type, a missing config or
     * an empty ad id reports the error "null", which lets the wrapping listener fall back to the
     * spare.
     */
    private static void realGetSpla(Activity context, FrameLayout fl, TextView tv, AdvertUtilsCsj.Showed showed, AdConfigBean bean) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            showed.error("null");
            return;
        } else {
            if (bean.getConfig() == null
                    || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                showed.error("null");
                return;
            }

            // A type that is neither csj nor gdt creates no helper and calls no listener method,
            // so neither the spare nor the caller hears of it.
            if (AD_CSJ.equals(bean.getType())) {

                LogUtil.log("kaipiing", "csj");
                // Only the csj path hides the text view; the gdt helper is handed tv instead.
                tv.setVisibility(View.INVISIBLE);
                AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
                csj.showSplAd(context, bean.getConfig().getAdId(), fl, showed);
                addCsj(context, csj);

            } else if (AD_GDT.equals(bean.getType())) {

                LogUtil.log("kaipiing", "gdt");
                AdvertUtilsGdt gdt = new AdvertUtilsGdt();
                gdt.showSplAd(context, fl, tv, bean.getConfig().getAdId(), showed);
                addGdt(context, gdt);

            }
        }
    }


    //信息流广告
    public static void getFeedsAd(Context context, FrameLayout fl) {
        // Responses of the wrong type, an empty feed list and request errors are dropped without
        // notice; there is no caller listener to inform.
        HttpCenter.getAdInfo(context, Adfeeds.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof Adfeeds)) {
                    return;
                }

                Adfeeds adfeeds = (Adfeeds) o;

                // getFeeds() is called without a null check, so whenever getList() is non-null the
                // response must carry a feeds list; size > 0 guards the get(0).
                if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                    AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                    // Only the first spare entry is kept; any further spare entries are ignored.
                    final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                            ? adfeeds.getSpare().getFeeds().get(0) : null;
                    getFeedsAdData(context, fl, bean, spareAdConfigBean);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //信息流广告2
    public static void getFeedsAd02(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with Adfeeds02.class so this slot's own config list
        // is read.
        HttpCenter.getAdInfo(context, Adfeeds02.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof Adfeeds02)) {
                    return;
                }
                Adfeeds02 adfeeds = (Adfeeds02) o;
                // The same non-null feeds list is required as in getFeedsAd before entry 0 is
                // read.
                if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                    AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                    final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                            ? adfeeds.getSpare().getFeeds().get(0) : null;
                    getFeedsAdData(context, fl, bean, spareAdConfigBean);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //信息流广告3
    public static void getFeedsAd03(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with Adfeeds03.class.
        HttpCenter.getAdInfo(context, Adfeeds03.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof Adfeeds03)) {
                    return;
                }
                Adfeeds03 adfeeds = (Adfeeds03) o;
                if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                    AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                    final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                            ? adfeeds.getSpare().getFeeds().get(0) : null;
                    getFeedsAdData(context, fl, bean, spareAdConfigBean);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    //信息流广告4
    public static void getFeedsAdAir(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with AdfeedsAir.class.
        HttpCenter.getAdInfo(context, AdfeedsAir.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof AdfeedsAir)) {
                    return;
                }
                AdfeedsAir adfeeds = (AdfeedsAir) o;
                if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                    AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                    final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                            ? adfeeds.getSpare().getFeeds().get(0) : null;
                    getFeedsAdData(context, fl, bean, spareAdConfigBean);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    //信息流广告5
    public static void getFeedsAd04(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with Adfeeds04.class.
        HttpCenter.getAdInfo(context, Adfeeds04.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof Adfeeds04)) {
                    return;
                }
                Adfeeds04 adfeeds = (Adfeeds04) o;
                if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                    AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                    final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                            ? adfeeds.getSpare().getFeeds().get(0) : null;
                    getFeedsAdData(context, fl, bean, spareAdConfigBean);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    //信息流广告6
    public static void getAddFeedsAd(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with AdfeedsAdd.class; the type guard is written as a
        // positive check around the body.
        HttpCenter.getAdInfo(context, AdfeedsAdd.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o != null && o instanceof AdfeedsAdd) {
                    AdfeedsAdd adfeeds = (AdfeedsAdd) o;
                    if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                        AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                        final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                                ? adfeeds.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(context, fl, bean, spareAdConfigBean);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    //滚动大图
    public static void getAddFeedsMax(Context context, FrameLayout fl) {
        // Same flow as getFeedsAd, requested with AdfeedsMax.class; the entry is sized like any
        // other feed ad.
        HttpCenter.getAdInfo(context, AdfeedsMax.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if(o != null && o instanceof AdfeedsMax) {
                    AdfeedsMax adfeeds = (AdfeedsMax) o;
                    if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                        AdConfigBean bean = adfeeds.getList().getFeeds().get(0);
                        final AdConfigBean spareAdConfigBean = (adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0)
                                ? adfeeds.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(context, fl, bean, spareAdConfigBean);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * The feed wrapper reports nothing upward: showed and close are ignored, and a failure with no
     * spare, or a second failure, ends without further calls.
     */
    private static void getFeedsAdData(Context context, FrameLayout fl, AdConfigBean bean, AdConfigBean spareAdConfigBean) {
        realGetFeeds(context, fl, bean, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                if(!isRequest){
                    if(spareAdConfigBean != null){
                        isRequest = true;
                        // Passing this keeps isRequest shared, so the spare gets exactly one try.
                        realGetFeeds(context, fl, spareAdConfigBean, this);
                    }
                }
            }

            @Override
            public void close() {

            }

        });
    }

    /**
     * A csj or gdt entry with no config or ad id is skipped without calling showed, so no spare is
     * tried for it.
     */
    private static void realGetFeeds(Context context, FrameLayout fl, AdConfigBean bean, AdvertUtilsCsj.Showed showed) {
        if (bean != null && !CharSequenceUtils.isEmpty(bean.getType())) {
            if (AD_CSJ.equals(bean.getType())) {
                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                // csj entries are sized by setScjAd at the dp screen width; gdt entries go through
                // setGdtAd.
                setScjAd(context, fl, bean, showed);
            } else if (AD_GDT.equals(bean.getType())) {
                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setGdtAd(context, fl, bean, showed);
            }
        }
    }

    /**
     * Shared config list loaded by getAdData; stays null until that request succeeds, and the
     * lookups below only start the load while it is null.
     */
    public static AdBean.ListBean adBean;

    //获取弹窗广告
    public static void gettTipsAdData(Context context, FrameLayout frameLayout) {
        // Checks the first tipsAd entry here; setScjAd2 or setGdtAd2 then read that same entry
        // from ad again and also pick up the spare.
        HttpCenter.getAdInfo(context, AdtipsAd.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if(o == null || !(o instanceof AdtipsAd)) {
                    return;
                }

                AdtipsAd ad = (AdtipsAd) o;
                // getTipsAd() must be non-null whenever getList() is; size <= 0 covers the empty
                // list.
                if (ad == null || ad.getList() == null || ad.getList().getTipsAd().size() <= 0) {
                    return;
                }
                AdConfigBean bean = ad.getList().getTipsAd().get(0);

                if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
                    return;
                } else {
                    if (AD_CSJ.equals(bean.getType())) {
                        if (bean.getConfig() == null
                                || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                            return;
                        }

                        // The whole response is passed rather than bean because the spare list is
                        // read inside.
                        setScjAd2(context, frameLayout, ad);
                    } else if (AD_GDT.equals(bean.getType())) {
                        if (bean.getConfig() == null
                                || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                            return;
                        }
                        setGdtAd2(context, frameLayout, ad);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }


    //全屏信息流
    public static void getullFeedsAdData(Context context, FrameLayout fl) {
        // Expects adBean to be loaded already, with at least one full-feeds entry; otherwise no ad
        // is shown. Nothing here fetches it. No listener is passed, so a failure is not retried.
        if (adBean == null || adBean.getFullFeeds() == null || adBean.getFullFeeds().isEmpty()) {
            return;
        }
        // Only the first full-feeds entry is used; the rest are ignored.
        AdConfigBean bean = adBean.getFullFeeds().get(0);

        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setScjAd(context, fl, bean, null);

            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setGdtAd(context, fl, bean, null);

            }
        }
    }

    /**
     * Sizes a csj express ad at the dp screen width. The height is 270 only for the exact string
     * pair width "1.78" and height "1", and 120 for anything else, including numerically equal
     * text such as "1.0" or "1.780".
     */
    private static void setScjAd(Context context, FrameLayout fl, AdConfigBean bean, AdvertUtilsCsj.Showed showed) {
        String height = bean.getConfig().getHeight();
        String width = bean.getConfig().getWidth();

        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)) {
            // A new helper per call, so each feed, insert or full-feeds request loads through its
            // own AdvertUtilsCsj.
            AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
            csj.LoadNativeExpressAd(bean.getConfig().getAdId(),
                    fl,
                    getScreenWidthDp(context),
                    HEIGHT_270,
                    showed);

            addCsj(context, csj);

        } else {

            AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
            csj.LoadNativeExpressAd(bean.getConfig().getAdId(),
                    fl,
                    getScreenWidthDp(context),
                    HEIGHT_120,
                    showed);

            addCsj(context, csj);
        }
    }

    /**
     * The AdvertUtilsGdt helper and the int sizes select the gdt overload of realGetTips, where
     * the same string test gives 270 or 120 at the dp screen width.
     */
    private static void setGdtAd(Context context, FrameLayout fl, AdConfigBean bean, AdvertUtilsCsj.Showed showed) {
        realGetTips(context, fl, bean, bean.getConfig().getHeight(), bean.getConfig().getWidth(), new AdvertUtilsGdt(), getScreenWidthDp(context), HEIGHT_270, showed);
    }


    /**
     * Fills a fresh DisplayMetrics from the default display and returns widthPixels as a float;
     * unlike getScreenWidthDp it needs an Activity for getWindowManager.
     */
    public static float getScreenWidthPix(Activity context){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Reads the primary entry from the response again; gettTipsAdData has already checked its
     * type, config and ad id.
     */
    private static void setScjAd2(Context context, FrameLayout fl, AdtipsAd ad) {
        AdConfigBean bean = ad.getList().getTipsAd().get(0);
        String height = bean.getConfig().getHeight();
        String width = bean.getConfig().getWidth();

        // One helper instance serves both the primary and the spare attempt.
        AdvertUtilsCsj advertUtilsCsj = new AdvertUtilsCsj(context);

        float v = DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context));

        // The tip ad is 90% of the screen width in dp, and its height is 60% of that width.
        // Example: 360 dp gives adWidth 324 and adHeight 194.4.
        int adWidth = (int) (v * 0.9f);
        float adHeight = adWidth * 0.6f;

        // First spare tipsAd entry, or null when the spare list is missing or empty.
        final AdConfigBean spareAdConfigBean = (ad.getSpare() != null && ad.getSpare().getTipsAd() != null && ad.getSpare().getTipsAd().size() > 0)
                ? ad.getSpare().getTipsAd().get(0) : null;

        // The spare retry reuses the primary's height and width strings and the computed sizes, so
        // the spare entry's own dimensions are never read; only its ad id differs.
        realGetTips(context, fl, bean, height, width, advertUtilsCsj, adWidth, adHeight, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                // With no spare, or on a second failure, nothing further is called.
                if (!isRequest) {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        realGetTips(context, fl, spareAdConfigBean, height, width, advertUtilsCsj, adWidth, adHeight, this);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Chooses between the given adHeight and HEIGHT_120 by the same exact-string test as setScjAd.
     * The width is used as given in both branches.
     */
    private static void realGetTips(Context context, FrameLayout fl, AdConfigBean bean, String height, String width, AdvertUtilsCsj advertUtilsCsj, int adWidth, float adHeight, AdvertUtilsCsj.Showed showed) {
        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)) {

            // In the matching case the float height from setScjAd2 is passed unchanged, for
            // example 194.4.
            advertUtilsCsj.LoadNativeExpressAd(
                    bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    adHeight,
                    showed);

        } else {
            advertUtilsCsj.LoadNativeExpressAd(
                    bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    HEIGHT_120,
                    showed);
        }
    }

    /**
     * Mirrors setScjAd2 for a gdt entry, with the same 90% width and 60% height, but the height is
     * truncated to an int.
     */
    private static void setGdtAd2(Context context, FrameLayout fl, AdtipsAd ad) {
        AdConfigBean bean = ad.getList().getTipsAd().get(0);
        String height = bean.getConfig().getHeight();
        String width = bean.getConfig().getWidth();

        AdvertUtilsGdt advertUtilsGdt = new AdvertUtilsGdt();

        float v = DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context));

        // Example: a 360 dp screen gives v 360.0, and (int) 324.0 gives adWidth 324.
        int adWidth = (int) (v * 0.9f);
        // Here 0.6 is a double, so 324 * 0.6 = 194.4 truncates to 194, whereas setScjAd2 keeps
        // 194.4 as a float.
        int adHeight = (int) (adWidth * 0.6);

        // First spare tipsAd entry, or null when there is none.
        final AdConfigBean spareAdConfigBean = (ad.getSpare() != null && ad.getSpare().getTipsAd() != null && ad.getSpare().getTipsAd().size() > 0)
                ? ad.getSpare().getTipsAd().get(0) : null;

        // The int adHeight selects the AdvertUtilsGdt overload of realGetTips, while setScjAd2
        // passes a float and reaches the AdvertUtilsCsj overload.
        realGetTips(context, fl, bean, height, width, advertUtilsGdt, adWidth, adHeight, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest) {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        // The retry keeps the primary's strings and sizes and the same gdt helper,
                        // and swaps in the spare entry, whose ad id is read.
                        realGetTips(context, fl, spareAdConfigBean, height, width, advertUtilsGdt, adWidth, adHeight, this);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Gdt counterpart of the float overload: it passes the context on, and both sizes are int. It
     * is reached from setGdtAd and setGdtAdWithWeight with 270 as the height, and from setGdtAd2
     * with its computed adHeight.
     */
    private static void realGetTips(Context context, FrameLayout fl, AdConfigBean bean, String height, String width, AdvertUtilsGdt advertUtilsGdt, int adWidth, int adHeight, AdvertUtilsCsj.Showed showed) {
        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)) {

            // Both branches pass the given adWidth unchanged; only the height switches between
            // adHeight and HEIGHT_120.
            advertUtilsGdt.LoadNativeExpressAd(
                    context,
                    bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    adHeight,
                    showed);

        } else {
            advertUtilsGdt.LoadNativeExpressAd(
                    context,
                    bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    HEIGHT_120,
                    showed);
        }
    }

    /**
     * Exact strings that a config's width and height must equal for the taller layout; they are
     * compared with equals, with no numeric parsing.
     */
    private static String WIDTH = "1.78";
    private static String HEIGHT = "1";
    /**
     * Insert configs whose adType equals this string take the express path in getInsertAd and
     * getInsertAdWithWeight.
     */
    private static String EXPRESSAD = "NativeExpressAd";
    /**
     * Set by getAct from the activity entry's title on each lookup that finds a config; null until
     * then.
     */
    public static String tabTitle;
    /**
     * The last full-video response received by this instance's getFullVideoAd.
     */
    private AdfullVideo adfullVideo;
    /**
     * Created by getFullVideoData and filled by realGetFull; showFullVideo reads it, so it stays
     * null until a full-video response with entries has arrived.
     */
    AdbertBase adbertBase = null;
    /**
     * Reward-video response cached by getRewardVideoData for showRewardVideo; static, so all
     * callers share one cache and a later fetch replaces it.
     */
    private static Advideo advideo;

    //激励视频
    public static void getRewardVideoAd(Activity c, AdvertUtilsCsj.Showed showed) {
        // Fetches and plays in one step; a request error, an unexpected response type or an empty
        // video list ends with the caller's close(), not error().
        HttpCenter.getAdInfo(c, Advideo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Advideo) {
                    Advideo advideo = (Advideo) o;
                    if (advideo != null && advideo.getList() != null && advideo.getList().getVideo() != null && advideo.getList().getVideo().size() > 0) {
                        getVideoData(c, showed, advideo);
                    } else {
                        closeAct(showed);
                    }
                } else {
                    closeAct(showed);
                }
            }

            @Override
            public void onError(String msg) {
                closeAct(showed);
            }
        });
    }


    /**
     * Prefetch half of a two-step flow: call this first, then showRewardVideo plays from the
     * cached advideo. A failure or an unexpected type keeps the previous cache.
     */
    public static void getRewardVideoData(Activity c) {
        HttpCenter.getAdInfo(c, Advideo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Advideo) {
                    advideo = (Advideo) o;
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * If the cache is empty, or the prefetch has not yet completed, the caller gets close() at
     * once.
     */
    public static void showRewardVideo(Activity c, AdvertUtilsCsj.Showed showed) {
        if (advideo != null && advideo.getList() != null && advideo.getList().getVideo() != null && advideo.getList().getVideo().size() > 0) {
            getVideoData(c, showed, advideo);
        } else {
            closeAct(showed);
        }
    }

    /**
     * Unlike the other wrappers, this one forwards showed to the caller, passing on the isCsj flag
     * reported by the helper.
     */
    private static void getVideoData(Activity c, AdvertUtilsCsj.Showed showed, Advideo advideo) {
        AdConfigBean bean = advideo.getList().getVideo().get(0);
        final AdConfigBean spareAdConfigBean = (advideo.getSpare() != null && advideo.getSpare().getVideo() != null && advideo.getSpare().getVideo().size() > 0) ?
                advideo.getSpare().getVideo().get(0) : null;

        realGetVideo(c, new AdvertUtilsCsj.Showed() {

            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {
                if (showed != null) {
                    showed.showed(isCsj);
                }
            }

            @Override
            public void error(String msg) {
                // Example: the primary fails and a spare exists, so the spare is requested; if the
                // spare also fails, the caller gets error(msg). With no spare, the first failure
                // becomes the caller's close() rather than error().
                if (isRequest) {
                    showed.error(msg);
                } else {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        realGetVideo(c, this, spareAdConfigBean);
                    } else {
                        showed.close();
                    }
                }
            }

            @Override
            public void close() {
                // A close from either attempt closes the caller through the null-tolerant
                // closeAct.
                closeAct(showed);
            }
        }, bean);
    }

    /**
     * Null-tolerant close, so every failure path can end the caller's flow without its own null
     * check.
     */
    private static void closeAct(AdvertUtilsCsj.Showed showed) {
        if (showed != null) {
            showed.close();
        }
    }

    /**
     * Invalid entries call closeAct on the listener passed in. With getVideoData's wrapper, that
     * forwards to the caller's close(), so a malformed primary ends the flow without the spare
     * being tried.
     */
    private static void realGetVideo(Activity c, AdvertUtilsCsj.Showed showed, AdConfigBean bean) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            closeAct(showed);
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    closeAct(showed);
                    return;
                }
                AdvertUtilsCsj csj = new AdvertUtilsCsj(c);
                // The helper receives the wrapper, so its success, error and close reach the
                // fallback logic in getVideoData.
                csj.loadRewardedAd(c, bean.getConfig().getAdId(), showed);
                addCsj(c, csj);


            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    closeAct(showed);
                    return;
                }
                AdvertUtilsGdt gdt = new AdvertUtilsGdt();
                gdt.getRewardVideo(c, bean.getConfig().getAdId(), showed);
                addGdt(c, gdt);

            }
        }
    }

    /**
     * Instance method: it stores the response in adfullVideo and preloads, but plays nothing;
     * showFullVideo on the same instance plays the video later.
     */
    public void getFullVideoAd(Activity c) {
        HttpCenter.getAdInfo(c, AdfullVideo.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdfullVideo) {
                    adfullVideo = (AdfullVideo) o;
                    if (adfullVideo != null && adfullVideo.getList() != null && adfullVideo.getList().getFullVideo() != null && adfullVideo.getList().getFullVideo().size() > 0) {
                        getFullVideoData(c, adfullVideo);
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Creates a fresh AdbertBase on each call, which discards any earlier preload on this
     * instance.
     */
    private void getFullVideoData(Activity c, AdfullVideo adfullVideo) {
        AdConfigBean bean = adfullVideo.getList().getFullVideo().get(0);
        final AdConfigBean spareAdConfigBean = (adfullVideo.getSpare() != null && adfullVideo.getSpare().getFullVideo() != null && adfullVideo.getSpare().getFullVideo().size() > 0) ?
                adfullVideo.getSpare().getFullVideo().get(0) : null;

        adbertBase = new AdbertBase();

        // The primary and the spare are both preloaded one after the other, not as a fallback;
        // when both are csj, the spare's helper is the one left in adbertBase.
        realGetFull(c, bean);
        realGetFull(c, spareAdConfigBean);
    }

    private void realGetFull(Activity c, AdConfigBean bean) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                AdvertUtilsCsj csj = new AdvertUtilsCsj(c);
                // The helper preloads the video now; adbertBase records the helper so
                // showFullVideo can show it later.
                csj.preloadFullVideoAd(bean.getConfig().getAdId(), c);
                addCsj(c, csj);
                adbertBase.setAdType(AdbertBase.FULLVIDEO);
                adbertBase.setAdvertUtilsCsj(csj);

            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }

            }
        }
    }

    /**
     * Package-private; plays the preloaded csj full video, and a missing preload closes the
     * caller.
     */
    void showFullVideo(final Activity c, final AdvertUtilsCsj.Showed showed) {
        if (adbertBase != null) {
            AdvertUtilsCsj.Showed videoShowed = new AdvertUtilsCsj.Showed() {
                // The first error only sets this flag; a second error, or any close, closes the
                // caller.
                boolean isRequset = false;

                @Override
                public void showed(boolean isCsj) {

                }

                @Override
                public void error(String msg) {
                    if (!isRequset) {
                        isRequset = true;
                    } else {
                        closeAct(showed);
                    }
                }

                @Override
                public void close() {
                    closeAct(showed);
                }
            };
            if (adbertBase.getAdvertUtilsCsj() != null) {
                adbertBase.getAdvertUtilsCsj().showFullVideo(c, videoShowed);
            } else {
                if (adbertBase.getAdvertUtilsGdt() != null) {

                } else {
                    // No video was preloaded (no csj slot): the caller is closed at once.
                    closeAct(showed);
                }
            }
        } else {
            // getFullVideoAd has not yet produced a preload on this instance, so the caller is
            // closed at once.
            closeAct(showed);
        }
    }

    //插页广告
    public static void getInsertAd(Context context, FrameLayout fl) {
        // Here the branch depends on the entry's config adType, not on its csj/gdt type; that type
        // is checked later in realGetInsert.
        HttpCenter.getAdInfo(context, AdinsertAD.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if (o == null || !(o instanceof AdinsertAD)) {
                    return;
                }

                AdinsertAD ad = (AdinsertAD) o;
                // getInsertAD() must be non-null whenever getList() is; an empty list returns
                // without a load.
                if (ad == null || ad.getList() == null || ad.getList().getInsertAD().size() <= 0) {
                    return;
                }

                AdConfigBean bean = ad.getList().getInsertAD().get(0);
                // bean itself is not null-checked here, only its config.
                if (bean.getConfig() == null) {
                    return;
                }
                String adType = bean.getConfig().getAdType();
                if (CharSequenceUtils.isEmpty(adType)) {
                    return;
                }

                if (EXPRESSAD.equals(adType)) {
                    // The response is passed whole so the spare list can be read inside.
                    getInsertAdData(context, fl, ad);
                } else {
                    getExAdData(context, fl);
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    private static void getExAdData(Context context, FrameLayout fl) {
    }

    /**
     * Same primary-plus-one-spare pattern as the feed ads, with no result reported upward.
     */
    private static void getInsertAdData(Context context, FrameLayout fl, AdinsertAD ad) {
        AdConfigBean bean = ad.getList().getInsertAD().get(0);
        final AdConfigBean spareAdConfigBean = (ad.getSpare() != null && ad.getSpare().getInsertAD() != null && ad.getSpare().getInsertAD().size() > 0)
                ? ad.getSpare().getInsertAD().get(0) : null;

        realGetInsert(context, fl, bean, new AdvertUtilsCsj.Showed() {

            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest) {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        // this keeps isRequest shared, so the spare is tried at most once.
                        realGetInsert(context, fl, spareAdConfigBean, this);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Same checks as realGetFeeds; insert ads use the feed sizing of setScjAd and setGdtAd.
     */
    private static void realGetInsert(Context context, FrameLayout fl, AdConfigBean bean, AdvertUtilsCsj.Showed showed) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setScjAd(context, fl, bean, showed);

            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setGdtAd(context, fl, bean, showed);

            }
        }
    }

    //插页广告 含有权重
    public static void getInsertAdWithWeight(Context context, FrameLayout fl, int adWidth) {
        // Same as getInsertAd, except that the caller's adWidth is carried to the helpers instead
        // of the screen width; request errors are logged under the "tanchuang" tag.
        HttpCenter.getAdInfo(context, AdinsertAD.class, new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                if (o == null || !(o instanceof AdinsertAD)) {
                    return;
                }

                AdinsertAD ad = (AdinsertAD) o;
                if (ad == null || ad.getList() == null || ad.getList().getInsertAD().size() <= 0) {
                    return;
                }

                AdConfigBean bean = ad.getList().getInsertAD().get(0);
                if (bean.getConfig() == null) {
                    return;
                }
                String adType = bean.getConfig().getAdType();
                if (CharSequenceUtils.isEmpty(adType)) {
                    return;
                }

                if (EXPRESSAD.equals(adType)) {
                    getInsertAdDataWithWeight(context, fl, adWidth, ad);
                } else {
                    getExAdData(context, fl);
                }
            }

            @Override
            public void onError(String msg) {
                LogUtil.log("tanchuang", msg);
            }
        });
    }


    /**
     * Pairs the first insert entry with the first spare, or null, and passes adWidth through to
     * both attempts.
     */
    private static void getInsertAdDataWithWeight(Context context, FrameLayout fl, int adWidth, AdinsertAD ad) {
        AdConfigBean bean = ad.getList().getInsertAD().get(0);
        final AdConfigBean spareAdConfigBean = (ad.getSpare() != null && ad.getSpare().getInsertAD() != null && ad.getSpare().getInsertAD().size() > 0)
                ? ad.getSpare().getInsertAD().get(0) : null;

        realGetAdWeight(context, fl, adWidth, bean, new AdvertUtilsCsj.Showed() {

            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest) {
                    if (spareAdConfigBean != null) {
                        isRequest = true;
                        // The retry keeps the caller's adWidth and this wrapper, so a second
                        // failure ends without further calls.
                        realGetAdWeight(context, fl, adWidth, spareAdConfigBean, this);
                    }
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * Same type, config and ad-id checks as realGetInsert, routed to the width-carrying setters.
     */
    private static void realGetAdWeight(Context context, FrameLayout fl, int adWidth, AdConfigBean bean, AdvertUtilsCsj.Showed showed) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setScjAdWithWeight(context, fl, bean, adWidth, showed);

            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                setGdtAdWithWeight(context, fl, bean, adWidth, showed);

            }
        }
    }

    /**
     * Like setScjAd, except the caller's adWidth is passed where setScjAd passes the dp screen
     * width; the height is still 270 on an exact string match and 120 otherwise.
     */
    private static void setScjAdWithWeight(Context context, FrameLayout fl, AdConfigBean bean, int adWidth, AdvertUtilsCsj.Showed showed) {
        String height = bean.getConfig().getHeight();
        String width = bean.getConfig().getWidth();

        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)) {
            AdvertUtilsCsj csj = new AdvertUtilsCsj(context);

            // Log marker showing that the matching branch was taken.
            LogUtil.log("tanchuang", "4");
            csj.LoadNativeExpressAd(bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    HEIGHT_270,
                    showed);

            addCsj(context, csj);

        } else {

            AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
            csj.LoadNativeExpressAd(bean.getConfig().getAdId(),
                    fl,
                    adWidth,
                    HEIGHT_120,
                    showed);

            addCsj(context, csj);
        }
    }


    /**
     * The gdt overload of realGetTips with the caller's adWidth and HEIGHT_270 as the matching
     * height.
     */
    private static void setGdtAdWithWeight(Context context, FrameLayout fl, AdConfigBean bean, int adWidth, AdvertUtilsCsj.Showed showed) {
        realGetTips(context, fl, bean, bean.getConfig().getHeight(), bean.getConfig().getWidth(), new AdvertUtilsGdt(), adWidth, HEIGHT_270, showed);
    }

    //icon广告
    public static String getIconAd(Activity context, ImageView imageView) {
        // Returns null on a call made while adBean is still null, and starts the load; a later
        // call can load the icon image into imageView and return its url.
        if (adBean == null) {
            getAdData(context);
        } else {
            if (adBean.getIconAD() != null && adBean.getIconAD().size() > 0) {
                AdConfigBean bean = adBean.getIconAD().get(0);
                // A first entry without a config returns null and loads no image.
                if (bean.getConfig() != null) {
                    GlideImageUtils.loadImage(context, imageView, bean.getConfig().getImage());
                    return bean.getConfig().getUrl();
                }
            }
        }

        return null;
    }

    //活动广告
    public static String getAct(Activity context, ImageView imageView) {
        // Same lazy pattern as getIconAd, reading the first act entry instead.
        if (adBean == null) {
            getAdData(context);
        } else {
            if (adBean.getAct() != null && adBean.getAct().size() > 0) {
                AdConfigBean bean = adBean.getAct().get(0);
                if (bean.getConfig() != null) {
                    GlideImageUtils.loadImage(context, imageView, bean.getConfig().getImage());
                    String url = bean.getConfig().getUrl();
                    // tabTitle is replaced on every lookup that reaches a config.
                    tabTitle = bean.getConfig().getTitle();
                    return url;
                }
            }
        }

        return null;
    }

    //网页链接
    public static String getWebInfo(Context context, WebView webView) {
        // The url is returned even when it is empty, but only a non-empty url configures and loads
        // the webView.
        if (adBean == null) {
            getAdData(context);
        } else {
            if (adBean.getWebviewUrl() != null && adBean.getWebviewUrl().size() > 0) {
                AdConfigBean bean = adBean.getWebviewUrl().get(0);
                if (bean.getConfig() != null) {
                    String url = bean.getConfig().getUrl();
                    if (!CharSequenceUtils.isEmpty(url)) {

                        // setWeb runs before loadUrl so that the JavaScript setting and the client
                        // apply to this load.
                        setWeb(webView);
                        webView.loadUrl(url);

                    }

                    return url;

                }
            }
        }

        return null;
    }

    /**
     * Enables JavaScript and installs a client whose shouldOverrideUrlLoading overloads both
     * return false, so navigations continue inside this WebView.
     */
    private static void setWeb(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            // Both the request-based and the string-based overloads are overridden so the same
            // answer holds whichever one the WebView calls.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

        });
    }


    //福利广告
    public static void getFuliAd(Activity c, AdvertUtilsCsj.Showed showed) {

        // A success carrying some other type calls nothing, whereas getRewardVideoAd closes the
        // caller in that case.
        HttpCenter.getAdInfo(c, Advideo02.class, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Advideo02) {
                    Advideo02 advideo = (Advideo02) o;
                    // getVideo02() is not null-checked; size > 0 is needed before realGetFuli
                    // reads entry 0.
                    if (advideo != null && advideo.getList() != null && advideo.getList().getVideo02().size() > 0) {
                        realGetFuli(advideo, c, showed);
                    } else {
                        closeAct(showed);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                closeAct(showed);
            }
        });


    }

    /**
     * Primary entry plus the first spare, or null; the wrapper turns every outcome except success
     * into the caller's close().
     */
    private static void realGetFuli(Advideo02 advideo, Activity c, AdvertUtilsCsj.Showed showed) {
        AdConfigBean bean = advideo.getList().getVideo02().get(0);
        final AdConfigBean spareAdConfigBean = (advideo.getSpare() != null && advideo.getSpare().getVideo02() != null && advideo.getSpare().getVideo02().size() > 0) ?
                advideo.getSpare().getVideo02().get(0) : null;

        realGetFuliData(c, new AdvertUtilsCsj.Showed() {

            boolean isRequest = false;

            @Override
            public void showed(boolean isCsj) {
            }

            @Override
            public void error(String msg) {
                if (isRequest) {
                    closeAct(showed);
                } else {
                    // The spare is tried even when it is null: realGetFuliData then calls closeAct
                    // on this wrapper, which closes the caller. Example: the primary fails with no
                    // spare, then realGetFuliData(null) calls close(), which reaches the caller's
                    // close().
                    isRequest = true;
                    realGetFuliData(c, this, spareAdConfigBean);
                }
            }

            @Override
            public void close() {
                closeAct(showed);
            }
        }, bean);
    }

    /**
     * Like realGetVideo, a null entry or an empty type closes; a csj or gdt entry with no config
     * or ad id returns here without any callback.
     */
    private static void realGetFuliData(Activity c, AdvertUtilsCsj.Showed showed, AdConfigBean bean) {
        if (bean == null || CharSequenceUtils.isEmpty(bean.getType())) {
            closeAct(showed);
            return;
        } else {
            if (AD_CSJ.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }
                AdvertUtilsCsj csj = new AdvertUtilsCsj(c);
                csj.loadRewardedAd(c, bean.getConfig().getAdId(), showed);


            } else if (AD_GDT.equals(bean.getType())) {

                if (bean.getConfig() == null
                        || CharSequenceUtils.isEmpty(bean.getConfig().getAdId())) {
                    return;
                }

                AdvertUtilsGdt gdt = new AdvertUtilsGdt();
                gdt.getRewardVideo(c, bean.getConfig().getAdId(), showed);


            }
        }
    }


}
