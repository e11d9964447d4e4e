/*
 * Renders a banner ad from a BannerInfoAdEntity into one of three inflated layouts, then reports
 * its exposure and clicks over HTTP. Layout, scroll and visibility callbacks call exposureAd,
 * which may queue a delayed message that submits the exposure URL at most once, guarded by two
 * flags. A click builds the target URL, submits the click URL with the same timestamp, and opens
 * the ad detail through the SDK. initBannerAdView must run first, since clicks, exposure and
 * layout building all read bannerInfoAdEntity.
 */
package com.altavio.advertising.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import com.altavio.advertising.R;
import com.altavio.advertising.http.RequestParams;
import com.altavio.advertising.http.ApiClient;
import com.altavio.advertising.http.callback.AdResponseCallback;
import com.altavio.advertising.banner.BannerAdParser;
import com.altavio.advertising.banner.ExposureCallback;
import com.altavio.advertising.banner.ClickCallback;
import com.altavio.advertising.bean.BannerContentAdEntity;
import com.altavio.advertising.bean.BannerInfoAdEntity;
import com.altavio.advertising.util.TimeUtil;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuSdk;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as attach-state, global-layout and scroll listener, so one object receives all
 * the events that drive exposure checks.
 */
public class JiSuExpressCAdView extends FrameLayout implements View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Built only by init(), which only the single-argument constructor calls.
     */
    DisplayImageOptions mOptions;
    /**
     * Set once the exposure request succeeds and never cleared, so each instance reports at most
     * one successful exposure.
     */
    private boolean isExposure = false;
    /**
     * True while an exposure request is in flight or after success; the failure callback clears it
     * so a later check can retry.
     */
    private boolean isSumbitExposure = false;
    JiSuAdPerform.ExpressCAdListener adListener;
    BannerInfoAdEntity bannerInfoAdEntity;
    /**
     * Click time in seconds, shared by the click URL and any callback target URL so both carry the
     * same value.
     */
    long clickTimestamp;
    /**
     * Reset to 0 on each click, then set by urlDecoder to the index of the last target URL
     * containing "callback".
     */
    int hc_subid;

    public JiSuExpressCAdView(Context context) {
        super(context);
        init();
    }

    public JiSuExpressCAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiSuExpressCAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnAttachStateChangeListener(this);
        // Layout passes and scrolls both call exposureAd, so the ad is checked again whenever it
        // may have moved into full view.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Pending exposure checks are dropped; the handler stays, so a reattached view can schedule
        // an exposure again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Removing here pairs with the additions in onAttachedToWindow, so a detach and reattach
        // does not register the listeners twice.
        removeOnAttachStateChangeListener(this);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                sumbitExposure();
            }
        }
    };

    /**
     * A hidden or partly covered view clears every pending message, so an exposure is sent only if
     * no check in the following second finds the view blocked or hidden.
     */
    private void exposureAd() {
        //已经曝光过了，或者正在提交曝光
        if (isExposure || isSumbitExposure) {
            return;
        }
        //如果view被遮挡或者不可见，就不曝光
        if (isBlocking() || getVisibility() != VISIBLE) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return;
        }
        if (handler != null) {
            // Each passing call queues another message without removing earlier ones; the flag
            // check in sumbitExposure turns the extra ones into no-ops.
            handler.sendEmptyMessageDelayed(1000, 1000);
        }
    }
    private void init() {
        // Images are cached in memory and on disk, stretched exactly to the target view, and the
        // view is cleared before each load.
        this.mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }


    private void startAdDetail() {

        ArrayList<String> turl = bannerInfoAdEntity.getTurl();
        // No target URL means no click is reported and no detail page opens.
        if (turl == null || turl.size() == 0) {
            return;
        }
        // Timestamp and subid are set before the URL is built, because urlDecoder and sumbitClick
        // both read them.
        clickTimestamp = TimeUtil.getSeconds(new Date());
        hc_subid = 0;
        if (adListener != null) {
            adListener.onAdClick();
        }

        String adUrl;

        // Download ads use only the first target URL; others go through turl(), which processes
        // every entry and keeps the last.
        if (bannerInfoAdEntity.getAd_action().isDownload()) {
            adUrl = urlDecoder(turl.get(0), 0);
        } else {
            adUrl = turl();
        }
        // Runs after adUrl is built, because urlDecoder may have just set the hc_subid that the
        // click URL carries.
        sumbitClick();
        JiSuSdk.getAdManager().createAdPerform(getContext()).openAdDetail(
                getContext(), new JiSuAdConfig.Builder()
                        .setAdType(bannerInfoAdEntity.getAdType())
                        .setAdId(bannerInfoAdEntity.getAd_id())
                        .setAdUrl(adUrl)
                        .build());
    }


    private void sumbitClick() {

        String curlStr = bannerInfoAdEntity.getCurl().get(0);
        if (TextUtils.isEmpty(curlStr)) {
            return;
        }

        // The last four characters are replaced by the click time; a 20-character URL keeps its
        // first 16 characters, then the seconds value is appended.
        String substring = curlStr.substring(0, curlStr.length() - 4);
        String curl;
        // hc_subid is only sent when there is more than one target URL to tell apart.
        if (bannerInfoAdEntity.getTurl().size() == 1) {
            curl = substring + clickTimestamp;
        } else {
            curl = substring + clickTimestamp + "&hc_subid=" + hc_subid;
        }
        // Every click URL gains an adpos parameter built from the ad id.
        curl = curl + "&adpos=game_top_" + bannerInfoAdEntity.getAd_id();
        BannerAdParser bannerAdParser = new BannerAdParser();
        RequestParams.Builder paramsBuilder = new RequestParams.Builder();
        paramsBuilder.uri = curl;
        ApiClient.getInstance().get(getContext(), paramsBuilder.build(),
                new ClickCallback(bannerAdParser));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onViewAttachedToWindow(View view) {

    }

    @Override
    public void onViewDetachedFromWindow(View view) {

    }

    @Override
    public void onGlobalLayout() {
        exposureAd();
    }

    /**
     * 滚动变化时，调用判断曝光
     */
    @Override
    public void onScrollChanged() {
        exposureAd();
    }


    /**
     * Returns the processed last entry; with three entries where indexes 0 and 2 contain
     * "callback", it returns the rewritten entry 2 and leaves hc_subid at 2.
     */
    private String turl() {
        String turl = null;
        for (int i = 0; i < bannerInfoAdEntity.getTurl().size(); i++) {
            turl = urlDecoder(bannerInfoAdEntity.getTurl().get(i), i);
        }
        return turl;
    }


    /**
     * Only URLs containing "callback" change: decoded, last four characters swapped for
     * clickTimestamp, re-encoded as a whole; others come back unchanged and hc_subid stays as it
     * was.
     */
    private String urlDecoder(String customerUrl, int hc_subid) {
        try {
            if (customerUrl.contains("callback")) {
                customerUrl = URLDecoder.decode(customerUrl, "UTF-8");

                customerUrl = customerUrl.substring(0, customerUrl.length() - 4);
                customerUrl = customerUrl + clickTimestamp;
                // URLEncoder encodes the whole string, so separators such as ':' and '/' come back
                // as percent escapes.
                customerUrl = URLEncoder.encode(customerUrl, "UTF-8");
                this.hc_subid = hc_subid;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return customerUrl;
    }


    private void sumbitExposure() {
        // Checked again because several queued messages can arrive for one visible period.
        if (isExposure || isSumbitExposure) {
            return;
        }
        if (bannerInfoAdEntity.getVurl() == null || bannerInfoAdEntity.getVurl().size() == 0) {
            return;
        }
        String url = bannerInfoAdEntity.getVurl().get(0);
        // Set before the request goes out, so messages arriving while it is in flight return
        // early.
        isSumbitExposure = true;

        long seconds = TimeUtil.getSeconds(new Date());
        // Same trim as the click URL: the last four characters give way to the current time in
        // seconds.
        String substring = url.substring(0, url.length() - 4);

        String vurl = substring + seconds;
        BannerAdParser adParser = new BannerAdParser();
        RequestParams.Builder paramsBuilder = new RequestParams.Builder();
        paramsBuilder.uri = vurl;
        ApiClient.getInstance().get(getContext(), paramsBuilder.build(), new ExposureCallback(adParser, new AdResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                isExposure = true;
            }

            @Override
            public void onFail(String msg) {
                isSumbitExposure = false;
            }

        }));

    }

    /**
     * 判断当前View是否被遮挡或未完全显示
     *
     */
    protected boolean isBlocking() {
        // getContext() is cast to Activity, so this view must be created with an Activity context.
        Point realSize = new Point();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getSize(realSize);
        int maxWidth = realSize.x;
        int maxHeight = realSize.y;
        Rect rect = new Rect(0, 0, maxWidth, maxHeight);
        int[] location = new int[2];
        getLocationInWindow(location);
        // getLocalVisibleRect overwrites rect with the visible part in local coordinates; a view
        // measured 1080x300 with only 200 rows on screen gives 200 < 300, so it counts as blocked.
        return !getLocalVisibleRect(rect) || (rect.width() < getMeasuredWidth() || rect.height() < getMeasuredHeight());
    }

    /**
     * 可见性变化
     *
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only becoming visible triggers a check; hidden states are just logged.
        if (visibility == View.VISIBLE) {
            //可见
            Logger.logDebugTag("onWindowVisibilityChanged", "onVisibilityChanged可见");
            exposureAd();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            //不可见
            Logger.logDebugTag("onWindowVisibilityChanged", "onVisibilityChanged不可见");
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            exposureAd();
            Logger.logDebugTag("onWindowVisibilityChanged", "可见");
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            Logger.logDebugTag("onWindowVisibilityChanged", "不可见");
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.logDebugTag("onWindowVisibilityChanged", "hasWindowFocus:" + hasWindowFocus);
    }

    /**
     * Chooses a layout by style string: "1"/"4" large image, "3"/"34" three images, "2"/"5" small
     * image; any other style returns null.
     */
    public View getBannerAdView(Context context) {

        BannerContentAdEntity ad_content = bannerInfoAdEntity.getAd_content();

        View view = null;

        switch (ad_content.getStyle()) {
            case "1":
            case "4":
                view = View.inflate(context, R.layout.jskj_larger_image_ad, null);
                ImageView jskj_iv_img = view.findViewById(R.id.jskj_iv_img);
                TextView jskj_tv_ad_title = view.findViewById(R.id.jskj_tv_ad_title);
                TextView jskj_tv_ad_channel = view.findViewById(R.id.jskj_tv_ad_channel);
                TextView jskj_tv_downLoad = view.findViewById(R.id.jskj_tv_downLoad);
                ImageView jskj_iv_logo = view.findViewById(R.id.jskj_iv_logo);

                ImageLoader.getInstance().displayImage(ad_content.getImg_1(), jskj_iv_img, mOptions);
                jskj_tv_ad_title.setText(ad_content.getTitle() + "");
                jskj_tv_ad_channel.setText(ad_content.getSource() + "");
                jskj_tv_downLoad.setText("立即查看");
                List<ImageView> iconList = new ArrayList<>();
                iconList.add(jskj_iv_img);

                break;
            case "3":
            case "34":
                //三图模板
                view = View.inflate(context, R.layout.jskj_three_imager_ad, null);
                ImageView jskj_iv_img1 = view.findViewById(R.id.jskj_iv_img1);
                ImageView jskj_iv_img2 = view.findViewById(R.id.jskj_iv_img2);
                ImageView jskj_iv_img3 = view.findViewById(R.id.jskj_iv_img3);
                TextView jskj_tv_ad_title3 = view.findViewById(R.id.jskj_tv_ad_title);
                TextView jskj_tv_ad_channel3 = view.findViewById(R.id.jskj_tv_ad_channel);
                TextView jskj_tv_downLoad3 = view.findViewById(R.id.jskj_tv_downLoad);
                ImageView jskj_iv_logo3 = view.findViewById(R.id.jskj_iv_logo);

                ImageLoader.getInstance().displayImage(ad_content.getImg_1(), jskj_iv_img1, mOptions);
                ImageLoader.getInstance().displayImage(ad_content.getImg_2(), jskj_iv_img2, mOptions);
                ImageLoader.getInstance().displayImage(ad_content.getImg_3(), jskj_iv_img3, mOptions);

                jskj_tv_ad_title3.setText(ad_content.getTitle() + "");
                jskj_tv_ad_channel3.setText(ad_content.getSource() + "");
                jskj_tv_downLoad3.setText("立即查看");
                break;
            case "2":
            case "5":
                //单图模板
                view = View.inflate(context, R.layout.jskj_small_image_ad, null);
                ImageView jskj_iv_gone_img = view.findViewById(R.id.jskj_iv_img);
                TextView jskj_tv_gone_ad_title = view.findViewById(R.id.jskj_tv_ad_title);
                // The small-image layout holds its source text under a different id than the other
                // two layouts.
                TextView jskj_tv_gone_ad_channel = view.findViewById(R.id.jskj_tv_downLoad_channel);
                TextView jskj_tv_gone_downLoad = view.findViewById(R.id.jskj_tv_downLoad);
                ImageView jskj_iv_gone_logo = view.findViewById(R.id.jskj_iv_logo);

                ImageLoader.getInstance().displayImage(ad_content.getImg_1(), jskj_iv_gone_img, mOptions);
                jskj_tv_gone_ad_title.setText(ad_content.getTitle() + "");
                jskj_tv_gone_ad_channel.setText(ad_content.getSource() + "");
                jskj_tv_gone_downLoad.setText("立即查看");
                break;

        }
        return view;
    }

    /**
     * Must be called before the view is shown, since click and exposure code read
     * bannerInfoAdEntity. It replaces any previous child view; an ad of a style getBannerAdView
     * does not know gets none.
     */
    public void initBannerAdView(BannerInfoAdEntity bannerInfoAdEntity, JiSuAdPerform.ExpressCAdListener adListener) {
        this.bannerInfoAdEntity = bannerInfoAdEntity;
        this.adListener = adListener;
        View bannerAdView = getBannerAdView(getContext());

        // Old children are removed only after the new view is built, and nothing is added when the
        // style is unknown.
        removeAllViews();
        if (bannerAdView != null) {
            addView(bannerAdView);
        }

        // The whole frame takes the click, so taps anywhere on the ad open its detail.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startAdDetail();
            }
        });
    }


}
