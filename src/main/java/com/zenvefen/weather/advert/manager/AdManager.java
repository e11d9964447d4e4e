/*
 * Fetches advertising configuration through HttpCenter and turns it into native express, splash,
 * rewarded-video and full-screen-video ads, plus icon, popup and web content. Most public entry
 * points request one bean per placement, take the first config and an optional spare, and pass
 * them to a real… loader. That loader picks AdvertUtilsCsj or AdvertUtilsGdt by the config's type
 * string. A wrapping Showed callback retries the spare once after an error and passes close, and
 * in some flows error, on to the caller. Static state is shared: adBean is filled by getAdData or
 * getAdData2 and read by the icon, popup, web and full-feeds methods; hash_csj keeps loaders per
 * screen class until destroy(context); fullVideos keeps preloads until showFullVideo.
 */
package com.zenvefen.weather.advert.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.zenvefen.weather.util.DeviceUtils;
import com.zenvefen.weather.util.GlideImageUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AdManager {
    /**
     * Filled by a successful getAdData or getAdData2 response and read by getIconAd, getAct,
     * getWebInfo and getullFeedsAdData. Nothing in this class sets it back to null, so once it
     * holds a list, neither fetch method sends another request.
     */
    public static volatile AdBean.ListBean adBean; // 广告内容
    private static Random random = new Random();
    /**
     * Maps a screen's class name to the loader objects created for it, so destroy(context) can
     * reach them. addCsj writes to it; destroy reads the entry and removes it.
     */
    private static volatile HashMap<String, List<AdvertUtilsCsj>> hash_csj = new HashMap<>();
    /**
     * Holds the list most recently built by addCsj. Each add replaces it with a fresh list, so it
     * never gathers loaders from more than one call.
     */
    private static volatile List<AdvertUtilsCsj> list_csj = new ArrayList<>();

    private static final String AD_KS = "kuaishou";
    private static final String AD_GDT = "gdt";
    private static final String AD_CSJ = "csj";


    /**
     * Each add makes a new list of one instance: per screen class only the most recently created
     * ad object is tracked. The key is the context's class name, so two instances of the same
     * Activity class share one entry.
     */
    private static void addCsj(Context context,AdvertUtilsCsj advertUtilsCsj){
        // A new list is built here rather than appending to list_csj. Reusing list_csj would put
        // one shared list object under every key, and destroying one screen would then empty the
        // entries of the other screens as well.
        list_csj = new ArrayList<>();
        list_csj.add(advertUtilsCsj);
        // put replaces any earlier entry for the same class name. A loader stored earlier for that
        // screen class is then no longer reachable from destroy.
        hash_csj.put(context.getClass().getName(),list_csj);
    }

    public static void destroy(Context context){
        // A context whose class never passed through addCsj finds a null list here. Only the key
        // removal below runs for it, and removing an absent key changes nothing.
        if(hash_csj != null && hash_csj.size()>0){
            List<AdvertUtilsCsj> list = hash_csj.get(context.getClass().getName());
            if(list!=null && list.size() >0){
                // The loop walks from the end so that removing the current element never shifts an
                // element still to be visited. For example, with two entries, index 1 is destroyed
                // and removed first, then index 0. Each loader's own destroy runs before it leaves
                // the list.
                for(int i=list.size()-1;i>=0;i--){
                    AdvertUtilsCsj advertUtilsCsj = list.get(i);
                    advertUtilsCsj.destroy();
                    list.remove(advertUtilsCsj);
                }
            }
            // The key is dropped even when its list was missing or empty. A second destroy for the
            // same class therefore finds no entry and does nothing.
            hash_csj.remove(context.getClass().getName());
        }
    }
    private static int CSJ_ERROR = 0;
    private static int GDT_ERROR = 1;
    /**
     * HEIGHT and WIDTH are compared as exact strings with the config's height and width. Only the
     * pair "1" and "1.78" selects the large layout; "1.0" with "1.78", or "1" with "1.780", fall
     * back to HEIGHT_120.
     */
    private static String HEIGHT = "1";
    private static String WIDTH = "1.78";
    /**
     * These are the heights handed to the loaders: HEIGHT_120 for the default layout, and
     * HEIGHT_270 as the large height in setScjAd, setScjAdWithWeight and the feeds, insert and
     * full-feeds gdt paths.
     */
    private static int HEIGHT_120 = 120;
    private static int HEIGHT_270 = 270;
    private static int HEIGHT_200 = 200;



    /**
     * 获取广告信息数据
     */
    public static void getAdData(Context activity) {
        // Only a successful response fills the cache. Every call made while adBean is still null
        // starts its own request, including calls made before an earlier request has answered.
        if (adBean == null) {
            HttpCenter.getAdInfo(activity, AdBean.class, new HttpCallback() {
                @Override
                public void onError(String msg) {
                    // A failure is only logged. adBean stays null, so the next cached reader that
                    // runs starts another fetch.
                    LogUtil.log("adhttp", "onFailure: " + msg);

                }

                @Override
                public void onSuccess(Object o) {
                    if (o instanceof AdBean) {
                        // The inner list bean is stored, not the AdBean wrapper. The readers below
                        // call its per-placement getters, such as getIconAD, getAct02 and
                        // getWebviewUrl.
                        adBean = ((AdBean) o).getList();
                        LogUtil.log("adhttp2", "onSuccess:" + adBean.toString());
                    }
                }
            });
        }

    }

    /**
     * 获取广告信息数据
     */
    public static void getAdData2(Context activity, HttpCallback listener) {
        // When adBean is already set, no request is made and the listener is never called. A
        // caller that waits on the listener must therefore check adBean first.
        if (adBean == null) {
            HttpCenter.getAdInfo(activity, AdBean.class, new HttpCallback() {
                @Override
                public void onError(String msg) {
                    if (listener != null) {
                        listener.onSuccess(msg);
                    }

                }

                @Override
                public void onSuccess(Object o) {
                    // A response that is not an AdBean leaves both adBean and the listener
                    // untouched.
                    if (o instanceof AdBean) {
                        adBean = ((AdBean) o).getList();
                        if (listener != null) {
                            listener.onSuccess("成功");
                        }
                    }
                }
            });
        }
    }

    public static String getIconAd(Activity context, ImageView imageView) {
        // With an empty cache, the first call only starts the fetch and returns null. The icon can
        // appear only on a later call, after the response has filled adBean.
        if (adBean == null) {
            getAdData(context);
        } else {
            if (adBean.getIconAD() != null && adBean.getIconAD().size() > 0) {
                // Only the first icon config is used. Its image is loaded into imageView and its
                // url is returned to the caller.
                AdConfigBean adConfigBean = adBean.getIconAD().get(0);

                if (adConfigBean.getConfig() != null) {
                    GlideImageUtils.loadImage(context, imageView, adConfigBean.getConfig().getImage());
                    return adConfigBean.getConfig().getUrl();
                }

            }
        }
        // null is returned when there is no cache yet, no icon entries, or a first entry without
        // config.
        return null;
    }


    // 弹框类型：0 图片，1 视频内容
    public static int actType;
    /**
     * Holds the title of the last popup config for which getAct returned a url.
     */
    public static String tabTitle;
    private static String actTypeImage = "image";
    private static String actTypeVideoContent = "videoContent";

    //获取弹框信息
    public static String getAct(Activity context, ImageView imageView) {
        if(adBean ==null){
            getAdData(context);
        }else {
            // Act02 takes priority, and Act is read only when Act02 is null or empty. A non-empty
            // Act02 whose first entry lacks config returns null without trying Act.
            if(adBean !=null && adBean.getAct02() != null && adBean.getAct02().size()>0){
                AdConfigBean adConfigBean = adBean.getAct02().get(0);
                if (actTypeVideoContent.equals(adConfigBean.getType())) {
                    actType = 1;
                }
                if (adConfigBean.getConfig() != null) {

                    GlideImageUtils.loadImage(context, imageView, adConfigBean.getConfig().getImage());
                    tabTitle = adConfigBean.getConfig().getTitle();
                    return adConfigBean.getConfig().getUrl();
                }
            }else if(adBean.getAct() != null && adBean.getAct() != null && adBean.getAct().size() > 0) {
                AdConfigBean adConfigBean = adBean.getAct().get(0);
                if (actTypeImage.equals(adConfigBean.getType())) {
                    actType = 0;
                }
                if (adConfigBean.getConfig() != null) {

                    GlideImageUtils.loadImage(context, imageView, adConfigBean.getConfig().getImage());
                    tabTitle = adConfigBean.getConfig().getTitle();
                    return adConfigBean.getConfig().getUrl();
                }
            }
        }

        // null is returned when the cache is empty, neither list has entries, or the chosen entry
        // has no config.
        return null;
    }


    /**
     * 配置wenview
     */
    private static void setWeb(WebView webView) {

        // setWeb runs right before each loadUrl in getWebInfo, so JavaScript and the client below
        // are in place before the page starts loading.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            //防止加载网页时调起系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads return false. Navigations reported through either the
                // request-object form or the string form therefore stay inside this WebView.
                return false;
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }


        });

    }



    public static String getWebInfo(Context context, WebView webView) {
        // This follows the same lazy pattern as getIconAd. With an empty cache the fetch starts
        // and null is returned, and the page loads only on a later call.
        if (adBean == null) {
            getAdData(context);
        } else {
            if (adBean.getWebviewUrl() != null && adBean.getWebviewUrl().size() > 0) {
                AdConfigBean adConfigBean = adBean.getWebviewUrl().get(0);
                if (adConfigBean.getConfig() != null) {
                    String url = adConfigBean.getConfig().getUrl();
                    // A url that CharSequenceUtils.isEmpty reports as empty is returned at once,
                    // before setWeb and loadUrl run.
                    if (CharSequenceUtils.isEmpty(url)) {
                        return url;
                    }
                    // setWeb runs on every successful call, so repeated calls give the WebView a
                    // new client each time.
                    setWeb(webView);
                    webView.loadUrl(url);
                    return url;
                }
            }
        }
        return null;
    }



    private static void setScjAd(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, AdvertUtilsCsj.Showed showed) {
        // getConfig() is dereferenced without a check. Every caller of setScjAd checks config and
        // adId first.
        String height = adConfigBean.getConfig().getHeight();
        String width = adConfigBean.getConfig().getWidth();
        // Example: height "1" with width "1.78" requests the ad at the screen width by HEIGHT_270.
        // Height "1" with width "2" requests it at HEIGHT_120.
        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)
        ) {
            // Both branches create a new loader and register it with addCsj, replacing the
            // screen's earlier entry. The two branches differ only in the height they pass.
            AdvertUtilsCsj scj = new AdvertUtilsCsj(context);
            // The width is getScreenWidthDp(context). For example, if the screen width converts to
            // 360, the ad is requested at 360 by 270.
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, getScreenWidthDp(context), HEIGHT_270,showed);
            addCsj(context,scj);
        } else {
            AdvertUtilsCsj scj = new AdvertUtilsCsj(context);
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, getScreenWidthDp(context),HEIGHT_120,showed);
            addCsj(context,scj);
        }

    }

    /**
     * Same as setScjAd, except that the width comes from the caller's adWidth instead of the screen
     * width.
     */
    private static void setScjAdWithWeight(Context context, FrameLayout adLayout, AdConfigBean adConfigBean,int adWidth,AdvertUtilsCsj.Showed showed) {
        String height = adConfigBean.getConfig().getHeight();
        String width = adConfigBean.getConfig().getWidth();
        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)
        ) {
            AdvertUtilsCsj scj = new AdvertUtilsCsj(context);
            LogUtil.log("tanchuang","4");
            // adWidth takes the place of getScreenWidthDp(context) in setScjAd, so callers should
            // supply it in the unit that method returns.
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, adWidth, HEIGHT_270,showed);
            addCsj(context,scj);
        } else {
            AdvertUtilsCsj scj = new AdvertUtilsCsj(context);
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, adWidth,HEIGHT_120,showed);
            addCsj(context,scj);
        }
    }

    private static void getExAdData(Context context, FrameLayout adLayout) {

    }



    private static void getInsertAdDataWithWeight(Context context, FrameLayout adLayout,int adWidth, AdinsertAD adBean) {
        // getInsertAdWithWeight has already checked that this list has entries, so get(0) finds
        // one.
        List<AdConfigBean> insertAD = adBean.getList().getInsertAD();
        AdConfigBean adConfigBean = insertAD.get(0);
        // A one-element array holds the spare because it is assigned after the declaration. A
        // plain local assigned in the if below would not be effectively final, so the anonymous
        // callback could not read it.
        final AdConfigBean[] spareAdConfigBean = {null};

        if (adBean.getSpare() != null && adBean.getSpare().getInsertAD() != null && adBean.getSpare().getInsertAD().size() > 0) {
            spareAdConfigBean[0] = adBean.getSpare().getInsertAD().get(0);
        }

        // On retry the callback passes itself as `this`, so the same isRequest flag sees the
        // second failure and stops. At most two loads happen: the primary, then the spare.
        realGetAdWeight(context, adLayout,adWidth, adConfigBean,new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest && spareAdConfigBean[0] != null) {
                    isRequest = true;
                    realGetAdWeight(context, adLayout,adWidth, spareAdConfigBean[0],this);
                }
            }

            // This field is declared after error() but is still an instance field of the anonymous
            // class. It is false when the callback is created.
            boolean isRequest = false;

            @Override
            public void close() {
            }
        });
    }


    /**
     * Only the first insert config is examined, and only the adType EXPRESSAD leads to a load. In
     * that case adWidth is used as the ad width.
     */
    public static void getInsertAdWithWeight(Context context, FrameLayout adLayout, int adWidth) {
        // Every call sends a new request; unlike getAdData, nothing caches insert configs.
        HttpCenter.getAdInfo(context, AdinsertAD.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
                // A failure is only logged. No ad is shown and no callback follows.
                LogUtil.log("tanchuang",msg);
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdinsertAD) {
                    AdinsertAD adBean = (AdinsertAD) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getInsertAD().size() > 0) {
                        AdConfigBean config = adBean.getList().getInsertAD().get(0);
                        if (config.getConfig() != null) {
                            String adType = config.getConfig().getAdType();
                            if (!CharSequenceUtils.isEmpty(adType)) {
                                if (EXPRESSAD.equals(adType)) {
                                    getInsertAdDataWithWeight(context, adLayout,adWidth, adBean);
                                } else {
                                    getExAdData(context, adLayout);
                                }

                            }
                        }
                    }

                }
            }
        });
    }


    public static void getInsertAd(Context context, FrameLayout adLayout) {
        // Selection is the same as in getInsertAdWithWeight, but loading goes through
        // getInsertAdData and realGetInsert, which size the ad to the screen width. Request errors
        // are dropped.
        HttpCenter.getAdInfo(context, AdinsertAD.class, new HttpCallback() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdinsertAD) {
                    AdinsertAD adBean = (AdinsertAD) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getInsertAD().size() > 0) {
                        AdConfigBean config = adBean.getList().getInsertAD().get(0);
                        if (config.getConfig() != null) {
                            String adType = config.getConfig().getAdType();
                            if (!CharSequenceUtils.isEmpty(adType)) {
                                if (EXPRESSAD.equals(adType)) {
                                    getInsertAdData(context, adLayout, adBean);
                                } else {
                                    getExAdData(context, adLayout);
                                }

                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * This is compared with the adType inside the first insert config, not with the entry's type.
     * The entry's type then decides, in realGetInsert or realGetAdWeight, which loader runs.
     */
    private static String EXPRESSAD = "NativeExpressAd";

    private static void getInsertAdData(Context context, FrameLayout adLayout, AdinsertAD adBean) {
        List<AdConfigBean> insertAD = adBean.getList().getInsertAD();
        AdConfigBean adConfigBean = insertAD.get(0);
        final AdConfigBean[] spareAdConfigBean = {null};
        if (adBean.getSpare() != null && adBean.getSpare().getInsertAD() != null && adBean.getSpare().getInsertAD().size() > 0) {
            spareAdConfigBean[0] = adBean.getSpare().getInsertAD().get(0);
        }
        // The primary and the spare each get one try, and a second error is swallowed. Shown and
        // close events are ignored too, so the screen hears nothing about the outcome.
        realGetInsert(context, adLayout, adConfigBean, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest && spareAdConfigBean[0] != null) {
                    isRequest = true;
                    realGetInsert(context, adLayout, spareAdConfigBean[0], this);
                }
            }

            @Override
            public void close() {

            }
        });
    }

    private static int getScreenWidthDp(Context context) {
        // The screen width in pixels is converted by DeviceUtils.pxToDp. The result is the ad
        // width for the screen-wide native ads above.
        return DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context));
    }

    /**
     * Reads the pixel width of the activity's default display into a fresh DisplayMetrics. It is
     * returned as a float with no dp conversion, unlike getScreenWidthDp.
     */
    public static float getScreenWidthPix(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * showed must be non-null, because every failure here and in getSplAdData calls showed.error
     * directly. The caller hears of success only through close, since the wrapper ignores shown
     * events.
     */
    public static void getSplAd(final Activity context, FrameLayout adLayout, TextView jump, AdvertUtilsCsj.Showed showed) {
        HttpCenter.getAdInfo(context, Adstart.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
                // A network failure, a non-Adstart result and an empty start list all pass the
                // same message, so the caller cannot tell them apart.
                showed.error("获取开屏广告数据失败");

            }

            @Override
            public void onSuccess(Object o) {
                if (o instanceof Adstart) {
                    Adstart adstart = (Adstart) o;
                    if (adstart != null && adstart.getList() != null && adstart.getList().getStart().size() > 0) {
                        getSplAdData(context, adLayout, jump, showed, adstart);

                    } else {
                        showed.error("获取开屏广告数据失败");
                    }
                } else {
                    showed.error("获取开屏广告数据失败");
                }
            }
        });
    }


    private static void getSplAdData(Activity context, FrameLayout adLayout, TextView jump, AdvertUtilsCsj.Showed showed, Adstart adBeans) {
        List<AdConfigBean> start = adBeans.getList().getStart();
        AdConfigBean adConfigBean = start.get(0);
        final AdConfigBean[] spareAdConfigBean = {null};

        if (adBeans.getSpare() != null && adBeans.getSpare().getStart() != null && adBeans.getSpare().getStart().size() > 0) {
            spareAdConfigBean[0] = adBeans.getSpare().getStart().get(0);
        }
        // The wrapper turns at most one failure into a retry. A first error with a spare loads the
        // spare. A first error without a spare, or any second error, goes to the caller's error.
        realGetSpla(context, adLayout, jump, new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isShow) {

            }

            boolean isRequest = false;

            @Override
            public void error(String msg) {
                // Example: the primary fails, isRequest becomes true and the spare loads. If the
                // spare also fails, this branch passes the spare's message to the caller.
                if (isRequest) {
                    showed.error(msg);
                } else {
                    if (spareAdConfigBean[0] != null) {
                        isRequest = true;
                        realGetSpla(context, adLayout, jump, this, spareAdConfigBean[0]);
                    } else {
                        showed.error(msg);
                    }
                }

            }

            @Override
            public void close() {
                // A close from either the primary or the spare reaches the caller through
                // closeAct.
                closeAct(showed);
            }
        }, adConfigBean);

    }

    /**
     * A request failure and an empty video02 list both end in the caller's close, not its error.
     */
    public static void getFuliAd(Activity context, AdvertUtilsCsj.Showed showed) {
        HttpCenter.getAdInfo(context, Advideo02.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
                closeAct(showed);
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Advideo02) {
                    Advideo02 advideos = (Advideo02) o;
                    if (advideos != null && advideos.getList() != null && advideos.getList().getVideo02().size() > 0) {
                        realGetFuli(advideos, context, showed);
                    } else {
                        closeAct(showed);
                    }
                }
            }
        });
    }

    /**
     * A null showed is accepted here. The direct showed.error and showed.close calls elsewhere
     * need a non-null callback.
     */
    private static void closeAct(AdvertUtilsCsj.Showed showed) {
        if (showed != null) {
            showed.close();
        }
    }

    private static void realGetFuli(Advideo02 advideos, Activity context, AdvertUtilsCsj.Showed showed) {
        List<AdConfigBean> video02 = advideos.getList().getVideo02();
        AdConfigBean adConfigBean = video02.get(0);
        final AdConfigBean[] spareAdConfigBean = {null};
        if (advideos.getSpare() != null && advideos.getSpare().getVideo02() != null && advideos.getSpare().getVideo02().size() > 0) {
            spareAdConfigBean[0] = advideos.getSpare().getVideo02().get(0);
        }
        // Any second error closes the caller. Shown events from the loaders are not passed on,
        // while close is.
        realGetFuliData(context, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (isRequest) {
                    closeAct(showed);
                } else {
                    isRequest = true;
                    // spareAdConfigBean[0] may be null here; that case is handled by
                    // realGetFuliData's else branch.
                    realGetFuliData(context, this, spareAdConfigBean[0]);
                }
            }

            @Override
            public void close() {
                closeAct(showed);
            }
        }, adConfigBean);
    }

    private static void realGetFuliData(Activity context, AdvertUtilsCsj.Showed showed, AdConfigBean adConfigBean) {
        // A null config or an empty type closes the caller, a type other than AD_CSJ and AD_GDT
        // reports an error, and a missing adId returns without any callback.
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (AD_CSJ.equals(adConfigBean.getType())) {
                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {

                    // Registered so that destroy(context) for this screen class reaches it.
                    AdvertUtilsCsj advertUtilsCsj = new AdvertUtilsCsj(context);
                    advertUtilsCsj.loadRewardedAd(context, adConfigBean.getConfig().getAdId(), showed);
                    addCsj(context,advertUtilsCsj);
                }
            } else if (AD_GDT.equals(adConfigBean.getType())) {
                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                    // The gdt loader is created fresh for each call and is not added to hash_csj.
                    new AdvertUtilsGdt().getRewardVideo(context, adConfigBean.getConfig().getAdId(), showed);
                }
            } else {
                // The type string itself becomes the error message. The wrapper in realGetFuli
                // answers it with one retry, then a close.
                showed.error(adConfigBean.getType());
            }
        } else {
            closeAct(showed);
        }

    }

    /**
     * Fetches again on every call. Every path that ends without loading an ad calls the caller's
     * close.
     */
    public static void getFullVideoAd(Activity context, AdvertUtilsCsj.Showed showed) {
        HttpCenter.getAdInfo(context, AdfullVideo.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
                closeAct(showed);
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdfullVideo) {
                    AdfullVideo adfullVideo = (AdfullVideo) o;
                    if (adfullVideo != null && adfullVideo.getList() != null && adfullVideo.getList().getFullVideo() != null && adfullVideo.getList().getFullVideo().size() > 0) {
                        getFullVideoData(context, showed, adfullVideo);
                    } else {
                        closeAct(showed);
                    }
                } else {
                    closeAct(showed);
                }
            }
        });
    }

    /**
     * This private overload of the public getFullVideoData(Activity) plays the first full-video
     * config now, with the spare as its one retry.
     */
    private static void getFullVideoData(Activity context, AdvertUtilsCsj.Showed showed, AdfullVideo ad) {
        List<AdConfigBean> full_video = ad.getList().getFullVideo();
        AdConfigBean adConfigBean = full_video.get(0);
        final AdConfigBean[] spareAdConfigBean = {null};
        if (ad.getSpare() != null && ad.getSpare().getFullVideo() != null && ad.getSpare().getFullVideo().size() > 0) {
            spareAdConfigBean[0] = ad.getSpare().getFullVideo().get(0);
        }
        realGetFull(context, new AdvertUtilsCsj.Showed() {
            boolean isRequset = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                // The retry runs even when there is no spare. Trace: the primary fails, isRequset
                // becomes true, realGetFull gets null and calls closeAct(this), and this.close()
                // closes the caller. A failed primary therefore always ends in close.
                if (!isRequset) {
                    isRequset = true;
                    realGetFull(context, this, spareAdConfigBean[0]);
                } else {
                    closeAct(showed);
                }
            }

            @Override
            public void close() {
                closeAct(showed);
            }
        }, adConfigBean);
    }

    private static void realGetFull(Activity context, AdvertUtilsCsj.Showed showed, AdConfigBean adConfigBean) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            // A config with a type but no adId closes the caller through the wrapper instead of
            // reporting an error, so the spare is not tried in that case.
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                String type = adConfigBean.getType();
                String adId = adConfigBean.getConfig().getAdId();
                // AD_CSJ and AD_GDT load; other types report an error, so the spare is tried.
                switch (type) {
                    case AD_CSJ:
                        AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
                        csj.loadFullVideoAd(adId, context, showed);
                        addCsj(context,csj);
                        break;
                    case AD_GDT:
                        new AdvertUtilsGdt().loadFullVideoAd(adId, context, showed);
                        break;
                    default:
                        showed.error(type);
                }

            } else {
                closeAct(showed);
            }
        } else {
            closeAct(showed);
        }


    }

    /**
     * Both empty-config branches report error("null"), unlike realGetFull, which closes. The
     * splash wrapper can therefore still move on to the spare.
     */
    private static void realGetSpla(Activity context, FrameLayout adLayout, TextView jump, AdvertUtilsCsj.Showed showed, AdConfigBean adConfigBean) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId()) && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
                String type = adConfigBean.getType();
                String adId = adConfigBean.getConfig().getAdId();
                // Types other than AD_CSJ and AD_GDT report an error, so the spare or the caller's
                // error follows.
                switch (type) {
                    case AD_CSJ:
                        LogUtil.log("kaipiing","csj");
                        // The skip view is hidden for csj but keeps its layout space, since
                        // INVISIBLE does not remove it from layout. The gdt branch instead hands
                        // the view to its loader.
                        jump.setVisibility(View.INVISIBLE);
                        AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
                        csj.showSplAd(context, adId, adLayout, showed);
                        // Registered so destroy(context) reaches the splash loader created for
                        // this screen class.
                        addCsj(context,csj);
                        break;
                    case AD_GDT:
                        LogUtil.log("kaipiing","gdt");
                        // The gdt splash counts down in the skip view.
                        new AdvertUtilsGdt().showSplAd(context, adLayout, jump, adId, showed);
                        break;
                    default:
                        showed.error(type);
                }
            } else {
                showed.error("null");
            }
        } else {
            showed.error("null");
        }
    }

    /**
     * Only an AD_CSJ or AD_GDT first entry with a non-empty adId is loaded. A network error or an
     * empty list shows nothing.
     */
    public static void gettTipsAdData(Context activity, FrameLayout adLayout) {
        // Dispatch on the type happens here, on the first tips entry. setScjAd2 and setGdtAd2 then
        // read that same entry again from adsBean and look up the spare themselves.
        HttpCenter.getAdInfo(activity, AdtipsAd.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdtipsAd) {
                    AdtipsAd adsBean = (AdtipsAd) o;
                    if (adsBean != null && adsBean.getList() != null && adsBean.getList().getTipsAd().size() > 0) {
                        AdConfigBean adConfigBean = adsBean.getList().getTipsAd().get(0);
                        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {

                            if (AD_CSJ.equals(adConfigBean.getType())) {
                                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                                    setScjAd2(activity, adLayout, adsBean);
                                }
                            } else if (AD_GDT.equals(adConfigBean.getType())) {
                                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                                    setGdtAd2(activity, adLayout, adsBean);
                                }
                            }

                        }
                    }
                }

            }
        });

    }

    /**
     * The feeds endpoints below differ only in the bean class requested. Each picks the first
     * feeds config plus an optional spare and passes them to getFeedsAdData; request errors show
     * nothing.
     */
    public static void getFeedsAd(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, Adfeeds.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Adfeeds) {
                    Adfeeds adBean = (Adfeeds) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getFeeds() != null&&adBean.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adBean.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                            // The spare is the first spare feeds entry, or null. With null, a
                            // failed primary is not retried.
                            AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getFeeds() != null && adBean.getSpare().getFeeds().size() > 0 ? adBean.getSpare().getFeeds().get(0) : null;
                            getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }

            }
        });

    }
    /**
     * Same flow as getFeedsAd, for the Adfeeds02 placement.
     */
    public static void getFeedsAd02(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, Adfeeds02.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Adfeeds02) {
                    Adfeeds02 adBean = (Adfeeds02) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adBean.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getFeeds() != null && adBean.getSpare().getFeeds().size() > 0 ? adBean.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });
    }
    /**
     * Same flow as getFeedsAd, for the Adfeeds03 placement.
     */
    public static void getFeedsAd03(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, Adfeeds03.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Adfeeds03) {
                    Adfeeds03 adBean = (Adfeeds03) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adBean.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getFeeds() != null && adBean.getSpare().getFeeds().size() > 0 ? adBean.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });

    }

    /**
     * Same flow as getFeedsAd, for the AdfeedsAdd placement.
     */
    public static void getAddFeedsAd(Context activity,FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, AdfeedsAdd.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdfeedsAdd) {
                    AdfeedsAdd adBean = (AdfeedsAdd) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adBean.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getFeeds() != null && adBean.getSpare().getFeeds().size() > 0 ? adBean.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getFeedsAd, for the Adfeeds04 placement.
     */
    public static void getFeedsAd04(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, Adfeeds04.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Adfeeds04) {
                    Adfeeds04 adBean = (Adfeeds04) o;
                    if (adBean != null && adBean.getList() != null && adBean.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adBean.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getFeeds() != null && adBean.getSpare().getFeeds().size() > 0 ? adBean.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });

    }

    /**
     * Same flow as getFeedsAd, for the AdfeedsAir placement.
     */
    public static void getFeedsAdAir(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, AdfeedsAir.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdfeedsAir) {
                    AdfeedsAir adfeeds = (AdfeedsAir) o;
                    if (adfeeds != null && adfeeds.getList() != null && adfeeds.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adfeeds.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adfeeds.getSpare() != null && adfeeds.getSpare().getFeeds() != null && adfeeds.getSpare().getFeeds().size() > 0 ? adfeeds.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });
    }
    /**
     * Same flow as getFeedsAd, for the AdfeedsMax placement.
     */
    public static void getAddFeedsMax(Context activity, FrameLayout adLayout) {
        HttpCenter.getAdInfo(activity, AdfeedsMax.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof AdfeedsMax) {
                    AdfeedsMax adfeedsMax = (AdfeedsMax) o;
                    if (adfeedsMax != null && adfeedsMax.getList() != null && adfeedsMax.getList().getFeeds().size() > 0) {
                        List<AdConfigBean> feeds = adfeedsMax.getList().getFeeds();
                        AdConfigBean adConfigBean = feeds.get(0);
                        AdConfigBean spareAdConfigBean = adfeedsMax.getSpare() != null && adfeedsMax.getSpare().getFeeds() != null && adfeedsMax.getSpare().getFeeds().size() > 0 ? adfeedsMax.getSpare().getFeeds().get(0) : null;
                        getFeedsAdData(activity, adLayout, adConfigBean, spareAdConfigBean);
                    }
                }
            }
        });
    }

    public static void getullFeedsAdData(Context context, FrameLayout adLayout) {
        // Reads the cached adBean directly, without fetching: until getAdData has completed with a
        // non-empty fullFeeds, no ad is shown.
        if (adBean == null || adBean.getFullFeeds() == null || adBean.getFullFeeds().isEmpty()) {
            return;
        }
        // Only the first entry is tried, with no spare. null is passed as the callback, so no
        // retry or notification follows this load.
        AdConfigBean adConfigBean = adBean.getFullFeeds().get(0);
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (AD_CSJ.equals(adConfigBean.getType())) {
                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                    setScjAd(context, adLayout, adConfigBean, null);
                }
            } else if (AD_GDT.equals(adConfigBean.getType())) {
                if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                    // gdt uses the screen width with HEIGHT_270 as the large height, the same
                    // sizes setScjAd picks for the csj branch.
                    setGdtAd(context, adLayout, adConfigBean, getScreenWidthDp(context), HEIGHT_270, null);
                }
            }
        }
    }

    /**
     * Tries adConfigBean, then spareAdConfigBean once if the first reports an error. Shown and
     * close events are ignored.
     */
    private static void getFeedsAdData(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, AdConfigBean spareAdConfigBean) {
        realGetFeeds(context, adLayout, adConfigBean, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest && spareAdConfigBean != null) {
                    isRequest = true;
                    realGetFeeds(context, adLayout, spareAdConfigBean, this);
                }
            }

            @Override
            public void close() {

            }
        });

    }

    /**
     * Nothing happens, and no callback is made, for a null config or an empty type or adId. A type
     * other than AD_CSJ and AD_GDT reports an error.
     */
    private static void realGetFeeds(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, AdvertUtilsCsj.Showed showed) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                String type = adConfigBean.getType();
                switch (type) {
                    case AD_CSJ:
                        setScjAd(context, adLayout, adConfigBean, showed);
                        break;
                    case AD_GDT:
                        setGdtAd(context, adLayout, adConfigBean, getScreenWidthDp(context), HEIGHT_270, showed);
                        break;
                    default:
                        // The type is passed as the error message. getFeedsAdData, the only
                        // caller, always passes a non-null wrapper, so this call has a target.
                        showed.error(type);
                }

            }
        }
    }

    /**
     * Loads AD_CSJ and AD_GDT configs with a non-empty adId, at the given width; other types report
     * an error.
     */
    private static void realGetAdWeight(Context context, FrameLayout adLayout, int adWidth, AdConfigBean adConfigBean, AdvertUtilsCsj.Showed showed) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                if (AD_CSJ.equals(adConfigBean.getType())) {
                    setScjAdWithWeight(context, adLayout, adConfigBean,adWidth,showed);
                } else if (AD_GDT.equals(adConfigBean.getType())) {
                    // gdt gets the same adWidth with HEIGHT_270 as the large height, the same
                    // sizes setScjAdWithWeight uses for csj.
                    setGdtAd(context, adLayout, adConfigBean, adWidth, HEIGHT_270, showed);
                } else {
                    showed.error(adConfigBean.getType());
                }
            }
        }
    }

    /**
     * Loads AD_CSJ and AD_GDT configs with a non-empty adId, at the screen width; other types
     * report an error.
     */
    private static void realGetInsert(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, AdvertUtilsCsj.Showed showed) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                if (AD_CSJ.equals(adConfigBean.getType())) {
                    setScjAd(context, adLayout, adConfigBean, showed);
                } else if (AD_GDT.equals(adConfigBean.getType())) {
                    setGdtAd(context, adLayout, adConfigBean, getScreenWidthDp(context), HEIGHT_270, showed);
                } else {
                    showed.error(adConfigBean.getType());
                }
            }
        }
    }

    /**
     * Height and width are read from the primary entry and reused for the spare, so the spare's
     * own size fields never decide its layout.
     */
    private static void setScjAd2(Context context, FrameLayout adLayout, AdtipsAd adBean) {
        AdConfigBean adConfigBean = adBean.getList().getTipsAd().get(0);
        String height = adConfigBean.getConfig().getHeight();
        String width = adConfigBean.getConfig().getWidth();
        // One loader object serves both the primary and the spare attempt.
        AdvertUtilsCsj scj = new AdvertUtilsCsj(context);
        // Example: a converted screen width of 360 gives w = (int)(360 × 0.9) = 324 and h = 324 ×
        // 0.6 = 194.4, which is kept as a float.
        int w = (int) (DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context)) * 0.9f);
        final float h = w * 0.6f;
        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getTipsAd() != null && adBean.getSpare().getTipsAd().size() > 0 ? adBean.getSpare().getTipsAd().get(0) : null;
        realGetTips(context, adLayout, adConfigBean, height, width, scj, w, h, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest && spareAdConfigBean != null) {
                    isRequest = true;
                    realGetTips(context, adLayout, spareAdConfigBean, height, width, scj, w, h, this);
                }
            }

            @Override
            public void close() {

            }
        });
    }

    private static void realGetTips(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, String height, String width, AdvertUtilsCsj scj, int w, float h, AdvertUtilsCsj.Showed showed) {
        if (!CharSequenceUtils.isEmpty(height)
                && !CharSequenceUtils.isEmpty(width)
                && HEIGHT.equals(height)
                && WIDTH.equals(width)
        ) {
            // The large layout gets h, which is 60% of w; every other configuration gets
            // HEIGHT_120 at the same 90% width.
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, w, h, showed);
        } else {
            scj.LoadNativeExpressAd(adConfigBean.getConfig().getAdId(), adLayout, w, HEIGHT_120, showed);
        }
    }

    /**
     * A gdt express ad as AdManager2 loads it: largeHeight only for the exact HEIGHT/WIDTH pair,
     * HEIGHT_120 for every other configuration.
     */
    private static void setGdtAd(Context context, FrameLayout adLayout, AdConfigBean adConfigBean, int width, int largeHeight, AdvertUtilsCsj.Showed showed) {
        String height = adConfigBean.getConfig().getHeight();
        // No empty-string check is needed here, because equals on the constants already returns
        // false for a null height or width.
        boolean large = HEIGHT.equals(height) && WIDTH.equals(adConfigBean.getConfig().getWidth());
        // A new gdt loader is created for every call, including the spare retry.
        new AdvertUtilsGdt().LoadNativeExpressAd(context, adConfigBean.getConfig().getAdId(), adLayout, width, large ? largeHeight : HEIGHT_120, showed);
    }

    /**
     * The gdt twin of setScjAd2: 90% of the screen width, 60% of that as the large height, and the
     * spare tried once after a failure.
     */
    private static void setGdtAd2(Context context, FrameLayout adLayout, AdtipsAd adBean) {
        int w = (int) (DeviceUtils.pxToDp(context, DeviceUtils.getScreenWidth(context)) * 0.9f);
        AdConfigBean spareAdConfigBean = adBean.getSpare() != null && adBean.getSpare().getTipsAd() != null && adBean.getSpare().getTipsAd().size() > 0 ? adBean.getSpare().getTipsAd().get(0) : null;
        // Example: w = 324 gives a large height of (int)(324 × 0.6) = 194. The value is truncated
        // to int here, while setScjAd2 passes 194.4.
        setGdtAd(context, adLayout, adBean.getList().getTipsAd().get(0), w, (int) (w * 0.6), new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                if (!isRequest && spareAdConfigBean != null) {
                    isRequest = true;
                    // The spare is loaded at the same w and large height as the primary, but its
                    // own height and width fields decide whether the large height applies.
                    setGdtAd(context, adLayout, spareAdConfigBean, w, (int) (w * 0.6), this);
                }
            }

            @Override
            public void close() {

            }
        });
    }

    /**
     * A request failure, a non-Advideo result and an empty video list all end in the caller's
     * close.
     */
    public static void getRewardVideoAd(Activity context, AdvertUtilsCsj.Showed showed) {
        HttpCenter.getAdInfo(context, Advideo.class, new HttpCallback() {
            @Override
            public void onError(String msg) {
                closeAct(showed);
            }

            @Override
            public void onSuccess(Object o) {
                if (o != null && o instanceof Advideo) {
                    Advideo advideo = (Advideo) o;
                    if (advideo != null && advideo.getList() != null && advideo.getList().getVideo() != null && advideo.getList().getVideo().size() > 0) {
                        getVideoData(context, showed, advideo);
                    } else {
                        closeAct(showed);
                    }
                } else {
                    closeAct(showed);
                }
            }
        });
    }

    private static void getVideoData(Activity context, AdvertUtilsCsj.Showed showed, Advideo ad) {
        List<AdConfigBean> video = ad.getList().getVideo();
        AdConfigBean adConfigBean = video.get(0);
        final AdConfigBean[] spareAdConfigBean = {null};
        if (ad.getSpare() != null && ad.getSpare().getVideo() != null && ad.getSpare().getVideo().size() > 0) {
            spareAdConfigBean[0] = ad.getSpare().getVideo().get(0);
        }
        realGetVideo(context, new AdvertUtilsCsj.Showed() {
            boolean isRequest = false;

            @Override
            public void showed(boolean isShow) {

            }

            @Override
            public void error(String msg) {
                // The caller's error is called only after both configs have failed. A first
                // failure with no spare calls the caller's close instead.
                if (isRequest) {
                    showed.error(msg);
                } else {
                    if (spareAdConfigBean[0] != null) {
                        isRequest = true;
                        realGetVideo(context, this, spareAdConfigBean[0]);
                    } else {
                        showed.close();
                    }
                }

            }

            @Override
            public void close() {
                closeAct(showed);
            }
        }, adConfigBean);
    }

    private static void realGetVideo(Activity context, AdvertUtilsCsj.Showed showed, AdConfigBean adConfigBean) {
        if (adConfigBean != null && !CharSequenceUtils.isEmpty(adConfigBean.getType())) {
            if (adConfigBean.getConfig() != null && !CharSequenceUtils.isEmpty(adConfigBean.getConfig().getAdId())) {
                String type = adConfigBean.getType();
                String adId = adConfigBean.getConfig().getAdId();
                // AD_CSJ and AD_GDT load; any other type reports an error, so the spare is tried.
                switch (type) {
                    case AD_CSJ:
                        AdvertUtilsCsj csj = new AdvertUtilsCsj(context);
                        csj.loadRewardedAd(context, adId, showed);
                        addCsj(context,csj);
                        break;
                    case AD_GDT:
                        new AdvertUtilsGdt().getRewardVideo(context, adId, showed);
                        break;
                    default:
                        showed.error(type);
                }

            } else {
                // A missing adId, or a null config, closes the caller through the wrapper without
                // trying the spare.
                closeAct(showed);
            }
        } else {
            closeAct(showed);
        }


    }

    /**
     * Full-screen videos preloaded by getFullVideoData, one per screen class (the key addCsj uses).
     */
    private static final HashMap<String, AdManager2> fullVideos = new HashMap<>();

    /**
     * 预加载退出时的全屏视频 (AdManager2's preload, kept for this screen until showFullVideo).
     */
    public static void getFullVideoData(Activity context) {
        AdManager2 adManager2 = new AdManager2();
        // put replaces an earlier preload for the same screen class, and the replaced AdManager2
        // is no longer held by this map.
        fullVideos.put(context.getClass().getName(), adManager2);
        // The AdManager2 is stored before its load starts, so showFullVideo can take it even
        // before the load has finished.
        adManager2.getFullVideoAd(context);
    }

    /**
     * 播放 getFullVideoData 预加载的全屏视频 (once); without a preload the caller is closed at once.
     */
    public static void showFullVideo(Activity context, AdvertUtilsCsj.Showed showed) {
        // remove both returns the preload and forgets it. A second call for the same screen class
        // therefore finds nothing and closes at once.
        AdManager2 adManager2 = fullVideos.remove(context.getClass().getName());
        if (adManager2 != null) {
            adManager2.showFullVideo(context, showed);
        } else {
            closeAct(showed);
        }
    }

    /**
     * 预加载激励视频 (AdManager2.getRewardVideoData).
     */
    public static void getRewardVideoData(Activity context) {
        // Delegates to AdManager2's static methods. Unlike the full-video pair, no per-screen
        // state is kept in this class.
        AdManager2.getRewardVideoData(context);
    }

    /**
     * 播放预加载的激励视频 (AdManager2.showRewardVideo).
     */
    public static void showRewardVideo(Activity context, AdvertUtilsCsj.Showed showed) {
        AdManager2.showRewardVideo(context, showed);
    }


}
