/*
 * JiSuWebView sets up an X5 WebView that shows either ordinary pages or ad pages whose URL comes
 * from UrlBuilder. openAdvertising stores the ad identifiers, applies a fixed height and loads the
 * decoded ad URL. The page then reports back through the JsSuWebViewJavaScript bridge into
 * loadListener. Those callbacks are posted to the main thread, where they update isLoadFinish,
 * isTbsAdvertising and the view height, and fire OnLoadUrlListener and OnWebLoadListener. Link
 * taps and downloads are routed by loadType and isLoadFinish to in-place loading, the download
 * services, the ad detail page or an external app. Call setLoadType, setViewType and the listener
 * setters before loading, because sizing, progress display and callbacks read them.
 */
package com.altavio.advertising.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.altavio.advertising.R;
import com.altavio.advertising.url.UrlBuilder;
import com.altavio.advertising.util.DensityUtil;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.UrlCodec;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdResultManager;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.service.DownloadFileService;
import com.altavio.advertising.service.UcDownloadFileService;
import com.altavio.advertising.weight.interfaces.OnAdvertisingLoadListener;
import com.altavio.advertising.weight.interfaces.OnArticleLoadListener;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于加载普通网页与广告的 X5 WebView
 */

public class JiSuWebView extends WebView {

    /**
     * Ad identifiers come from openAdvertising(JiSuAdConfig) or the setters. mPid and mUserId go
     * into the ad URL, and mPid and mCid go into the ad detail config. mAdType also picks the
     * fixed height in setHeight and the download service.
     */
    private String mCid;
    private String mPid;//广告位
    private String mUserId;//自有用户ID
    private String mAdType;//广告类型
    private String mAdId;//广告ID

    /**
     * Replaced on every resource load with a fresh list holding just the current page URL, so it
     * never has more than one entry.
     */
    private List<String> mNewUrlList;

    private static final String TAG = "JiSuWebView:";
    /**
     * Filled only on the first onMeasure call, guarded by isIntanceSpec.
     */
    private int specHeightMode;
    private int specWidthMode;

    /**
     * Content height in pixels, converted from the dp value the page reports through onResize.
     */
    private float webContentHeight;//WebView HTML高度

    private String errorMessage;

    //    标题最大长度
    private static final int MAX_LENGTH = 10;

    //    加载类型
    public static final int LOAD_URL = 0;//普通加载
    /**
     * Values for setLoadType. Only 1 is treated specially: it is ad mode with no progress bar and
     * lets setHeight resize the view. Any other value adds a progress bar and lets ordinary links
     * load in place.
     */
    public static final int DIALOG = 0;
    public static final int START_ACTIVITY = 1;

    //    参数类型
    public static final int ORDINARY_VIEW = 1;//普通WebView
    /**
     * Values for setViewType; setHeight only acts for ORDINARY_VIEW and JI_SU_ADVERTISING_VIEW,
     * and webViewPageFinished gives JI_SU_BROWSER_ACTIVITY an onShow on every call.
     */
    public static final int JI_SU_BROWSER_ACTIVITY = 2;//JiSuBrowserActivity 类型
    public static final int JI_SU_ADVERTISING_VIEW = 3;// JiSuAdvertisingView 广告加载

    //    广告加载状态
    public static final int GET = 10001;//广告获取  并未加载完成
    /**
     * Status codes fed to advertisingLoadStatus and jsResultData on the main thread.
     */
    public static final int SHOW = 10002;//广告展示   加载完成
    public static final int CLICK = 10003;//广告点击
    public static final int CLOSE = 10004;//广告关闭(X5内核)
    public static final int FAIL = 10005;//广告加载失败

    public static final int HTML = 10006;//广告Html  data
    public static final int APK_INSTALLATION = 10007;//安装结果
    public static final int MOTIVATION_TO_READ = 10008;//关联阅读
    public static final int RESIZE = 10009;//广告高度变化


    //通用异常  中文提示定义
    public final static int AD_LOAD_ERROR = 1001;//广告加载异常
    /**
     * Codes passed as the first argument of OnLoadUrlListener.onFail.
     */
    public final static int URL_EMPTY__ERROR = 1002;//网页地址为空
    public final static int NET_ERROR = 1003;//网络错误
    public final static int X5_WEB_VIEW_NULL = 1004;//X5TbsWebView为空


    /**
     * Becomes true when the page reports SHOW or RESIZE and is reset by setLoadFinish(false)
     * before each ad load. While false, tapped links load in place; once true, taps count as ad
     * clicks.
     */
    private boolean isLoadFinish = false;//加载 是否完成
    /**
     * Cleared after the first onMeasure so the measure modes are recorded once.
     */
    private boolean isIntanceSpec = true;// 是否需要记录测量模式
    /**
     * Set on SHOW. After that, .apk links are not sent to the download services but go to the ad
     * detail page or an external app.
     */
    private boolean isTbsAdvertising = false;//是否为TBS广告信息流

    /**
     * One-shot guard so onShow fires once per load; setLoadFinish re-arms it.
     */
    private boolean isReturnShow = true;

    //    回调接口
    private OnLoadUrlListener onLoadUrlListener;
    private OnArticleLoadListener onArticleLoadListener;// 融合SDK接口
    /**
     * Public, so callers may also assign it directly instead of using setOnWebLoadListener.
     */
    public OnWebLoadListener onWebLoadListener;//Html width,height


    /**
     * Bridge object exposed to page scripts; its callbacks go to loadListener.
     */
    private JsSuWebViewJavaScript jsSuWebViewJavaScript;//JavaScript调用类

    /**
     * Defaults to 1, so a view starts in ad mode unless setLoadType changes it.
     */
    private int loadType = 1;//最后一次网页加载类型
    private int viewType = ORDINARY_VIEW;//参数类型 ---默认为普通WebView

    /**
     * Only created by setLoadType with a value other than 1; it stays null otherwise.
     */
    ProgressBar progressBar;//加载进度条控件

    /**
     * Counts links that were loaded in place because they were tapped before the ad finished
     * loading.
     */
    int runningNumber = 0;


    /**
     * 回调接口
     *
     */

    public interface OnLoadUrlListener {
        /**
         * 广告加载成功
         */
        void onShow();

        /**
         * 广告点击
         */
        void onClick();

        /**
         * 广告关闭
         */
        void onClose();

        /**
         * 广告加载失败
         *
         * @param coed
         * @param message
         */
        void onFail(int coed, String message);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context) {
        super(context);
        // Every constructor runs the same setup after the X5 superclass is built; the client
        // fields are already initialised at this point because field initialisers run before the
        // constructor body.
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    /**
     * 页面 初始化
     */

    private void initWebView() {
        // getX5WebViewExtension is non-null only when the X5 core is active, so this tweak is
        // skipped under the system core.
        if (isX5WebView()) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);//解决X5下滚动条显示问题
        }

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        initWebViewSettings();
    }


    /**
     * 初始化WebView设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        setBackgroundColor(getResources().getColor(android.R.color.white));
        // These clients are the instance fields below, so every callback in the class is wired
        // through them.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(downloadListener);
        setClickable(true);
        // Returning false leaves every touch event to the WebView's own handling.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js
        webSettings.setDisplayZoomControls(false);

        webSettings.setBuiltInZoomControls(false);//隐藏原生的缩放控件
        webSettings.setSupportZoom(false); // 是否可以缩放，默认true
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        /**
         * LayoutAlgorithm是一个枚举，用来控制html的布局
         * NARROW_COLUMNS：可能的话使所有列的宽度不超过屏幕宽度
         */
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // The later setSupportMultipleWindows(false) call overrides this one, so multiple windows
        // end up disabled.
        webSettings.setSupportMultipleWindows(true);  // 设置支持多窗口。如果设置为true，主程序要实现onCreateWindow(WebView, boolean, boolean, Message)，默认false
        webSettings.setAppCacheEnabled(true); // 缓存
        webSettings.setGeolocationEnabled(true); // 地理位置
        // Lets the app cache grow without a size cap.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);//最大缓存数
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);//插件支持
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSettings.setSupportMultipleWindows(false);

        String userAgentString = webSettings.getUserAgentString();

        // Logs the user agent string at error level so it shows up under the class tag.
        Logger.logErrorTag(TAG, "getUserAgentString:" + userAgentString);

        jsSuWebViewJavaScript = new JsSuWebViewJavaScript(getContext());
        jsSuWebViewJavaScript.setLoadListener(loadListener);
        // Page scripts reach the bridge under the global name JsSuWebViewJavaScript; it needs
        // JavaScript enabled, which is set above.
        addJavascriptInterface(jsSuWebViewJavaScript, "JsSuWebViewJavaScript");
    }


    /**
     * 回调结果
     *
     * @param type 显示类型
     */
    private void jsResultData(final int type, final String data) {
        // Bridge callbacks may arrive off the UI thread, so the work is posted to the main looper
        // before views or listeners are touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case APK_INSTALLATION:

                        // The install result is forwarded only when a global APK listener is
                        // registered and the data is non-empty.
                        if (JiSuAdResultManager.getOnApkDownloadListenter() != null && !TextUtils.isEmpty(data)) {
                            JiSuAdResultManager.getOnApkDownloadListenter().onInstallationResult(data);
                        }
                        break;
                    case RESIZE:
                        // The load is marked finished first, so webViewPageFinished applies the
                        // fixed ad height and fires onShow before the reported height replaces it.
                        isLoadFinish = true;
                        webViewPageFinished();
                        // The data must be a decimal dp value. For example, "120" at density 2
                        // becomes 240 px, which is stored as content height, applied to the layout
                        // in loadType 1 and reported through onGetHeight(240).
                        if (!TextUtils.isEmpty(data) && Float.valueOf(data) > 0 && onWebLoadListener != null) {
                            setWebContentHeight(DensityUtil.dpToPx(getContext(), Float.valueOf(data)));
                            setWebHeight((int) getWebContentHeight());
                            onWebLoadListener.onGetHeight(getWebContentHeight());
                        }

                        break;
                    default:

                        break;
                }
            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            // Fires onOpen for every finished page, including redirects and in-place link loads.
            if (onWebLoadListener != null) {
                onWebLoadListener.onOpen();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Network errors reach both listeners; onLoadUrlListener gets NET_ERROR with the
            // engine's description text.
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(NET_ERROR, description);
            }
            if (onArticleLoadListener != null) {
                onArticleLoadListener.onLoadFail();
            }

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            // Concatenating with "" turns a null current URL into the text "null" instead of a
            // null entry.
            String currUrl = "" + view.getUrl();
            List currentUrls = new ArrayList();
            currentUrls.add(currUrl);

            mNewUrlList = new ArrayList<>();
            for (Object temp : currentUrls) {
                if (!mNewUrlList.contains(temp)) {
                    mNewUrlList.add((String) temp);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // All routing of link taps lives in getShouldOverrideUrlLoading.
            return getShouldOverrideUrlLoading(webView, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Article listeners are told the page finished whenever progress reaches 100,
            // independent of loadType.
            if (progress == 100 && onArticleLoadListener != null) {
                onArticleLoadListener.onLoadFinish();
            }
            // The bar is shown only outside ad mode and only if it exists. It stays visible while
            // progress is below 100 and hides at 100.
            if (loadType != 1 && progressBar != null) {
                progressBar.setProgress(progress);
                if (progress != 100) {
                    setShowProgress(true);
                } else {
                    setShowProgress(false);
                }
            }

        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            if (!TextUtils.isEmpty(s)) {
                // Titles longer than MAX_LENGTH are cut. A 15-character title becomes its first 10
                // characters plus "...", so 13 characters are sent.
                if (s.length() > MAX_LENGTH) {
                    s = s.subSequence(0, MAX_LENGTH) + "...";
                }
                if (onWebLoadListener != null) {
                    onWebLoadListener.onGetTitle(s);
                }

                if (onArticleLoadListener != null) {
                    onArticleLoadListener.onGetTitle(s);
                }

            }
        }

    };

    /**
     * 广告回调接口
     */

    private OnAdvertisingLoadListener loadListener = new OnAdvertisingLoadListener() {

        // Show, click, close and failure from the page all go through advertisingLoadStatus so
        // they run on the main thread.
        @Override
        public void onShow() {
            advertisingLoadStatus(SHOW);
        }

        @Override
        public void onClick() {
            advertisingLoadStatus(CLICK);
        }

        @Override
        public void onClose() {
            advertisingLoadStatus(CLOSE);
        }

        @Override
        public void onFail(String data) {

            // With isSdkSolveFail true, the failure takes the FAIL path, which reports a fixed
            // message and retries after a second. Otherwise the page's data is appended to the
            // message and there is no retry.
            if (JiSuSdk.getConfig().isSdkSolveFail()) {
                setErrorMessage("X5广告加载失败");
                advertisingLoadStatus(FAIL);
            } else {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onFail(AD_LOAD_ERROR, "X5广告加载失败:" + data);
                }
            }
        }

        @Override
        public void onGet() {

        }

        @Override
        public void onHtml(String param) {
            jsResultData(HTML, param);
        }

        @Override
        public void onApkInstallation(String data) {
            jsResultData(APK_INSTALLATION, data);
        }

        @Override
        public String onMotivationToRead(String title) {
            // The title goes back to the calling script unchanged.
            jsResultData(MOTIVATION_TO_READ, title);
            return title;
        }

        @Override
        public void onResize(String webHeight) {
            // The height string is parsed later in jsResultData on the main thread.
            jsResultData(RESIZE, webHeight);
        }

    };
    /**
     * 广告加载状态
     */
    private void advertisingLoadStatus(final int status) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case GET:

                        break;
                    case SHOW:
                        // SHOW marks the load as a finished ad and applies the fixed height.
                        // webViewPageFinished then applies it again and fires onShow once via
                        // isReturnShow.
                        isLoadFinish = true;
                        isTbsAdvertising = true;
                        setHeight();
                        webViewPageFinished();

                        break;
                    case CLICK:
                        if (onLoadUrlListener != null) {
                            onLoadUrlListener.onClick();
                        }
                        break;
                    case CLOSE:
                        if (onLoadUrlListener != null) {
                            onLoadUrlListener.onClose();
                        }
                        break;
                    case FAIL:
                        if (onLoadUrlListener != null) {
                            // errorMessage is whatever setErrorMessage last stored; onFail in
                            // loadListener sets it just before posting FAIL.
                            onLoadUrlListener.onFail(AD_LOAD_ERROR, errorMessage);
                        }
                        // After 1000 ms the ad type switches to "noTbsAD" and the same cid and pid
                        // are reopened. setHeight then uses 215 dp only if no height was set
                        // earlier. postDelayed on this view runs the retry on the UI thread.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logDebug("tbs 加载异常。。。");
                                mAdType = "noTbsAD";
                                openAdvertising(mCid, mPid);
                            }
                        }, 1000);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //    代理下载类
    private DownloadListener downloadListener = new DownloadListener() {
        // Every download start counts as an ad click. http(s) .apk links outside a TBS ad go to
        // the download service: UcDownloadFileService with mAdId for "cAD", DownloadFileService
        // otherwise. Anything else is handed to an external app, and is ignored if no app can open
        // it.
        @Override
        public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onClick();
            }
            if (isAvailableUrl(url) && isDownloadUrl(url) && !isTbsAdvertising) {
                if ("cAD".equals(mAdType)) {
                    UcDownloadFileService.startDownload(getContext(), url, mAdId);
                } else {
                    DownloadFileService.startDownload(getContext(), url);
                }
            } else {
                try {
                    startThirdPartyAPP(url);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理该链接的应用时忽略
                }
            }
        }
    };

    /**
     * 根据网址加载并设置数据
     * 如果URL地址为空 直接返回
     *
     * @param url 网页地址
     * @param isCode 是否需要先解码
     */

    public void loadURL(String url, boolean isCode) {

        Logger.logDebugTag(TAG, url);
        // A null or empty URL reports URL_EMPTY__ERROR and loads nothing.
        if (TextUtils.isEmpty(url)) {
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(URL_EMPTY__ERROR, "网页地址为空");
            }
            return;
        } else if (isCode) {
            // Decoding happens only after the empty check, so the check sees the raw value.
            url = UrlCodec.decode(url);
        }

        Logger.logDebugTag(TAG, url);
        if (isAvailableUrl(url)) {
            loadUrl(url);
        } else {
            loadUrl(url.replace("http", "https"));
        }


    }

    /**
     * 根据广告配置加载广告
     *
     * @param config 广告配置
     */
    public void openAdvertising(JiSuAdConfig config) {
        // mAdType must be set before delegating, because both the built URL and setHeight read it.
        mAdType = config.getAdType();
        mCid = config.getCid();
        mPid = config.getPid();
        mUserId = config.getUserId();
        openAdvertising(mCid, mPid);
    }

    /**
     * 加载广告
     */
    public void openAdvertising(String mCid, String mPid) {
        // Loading is refused only when the X5 core is missing and the config does not allow the
        // SDK to handle failure. With isSdkSolveFail true, the ad loads in the system core.
        if (!isX5WebView() && !JiSuSdk.getConfig().isSdkSolveFail()) {
            Logger.logDebug("isSdkSolveFail====" + JiSuSdk.getConfig().isSdkSolveFail());
            if (onLoadUrlListener != null) {
                onLoadUrlListener.onFail(X5_WEB_VIEW_NULL, "X5WebView初始化失败");
            }
            return;
        }
        // Re-arms onShow and makes tapped links load in place until the page reports SHOW or
        // RESIZE.
        setLoadFinish(false);
        this.mPid = mPid;
        this.mCid = mCid;
        setHeight();
        // The built URL is passed with isCode true, so loadURL decodes it before loading.
        loadURL(UrlBuilder.buildUrl(this.mPid, mAdType, mUserId), true);
    }

    /**
     * 重新加载广告数据
     */

    public void reloadAdvertising() {
        // Uses the same gate as openAdvertising; without X5 and without isSdkSolveFail the reload
        // is refused with X5_WEB_VIEW_NULL.
        if (!isX5WebView()) {
            if (!JiSuSdk.getConfig().isSdkSolveFail()) {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onFail(X5_WEB_VIEW_NULL, "X5WebView初始化失败");
                }
                return;
            }
        }
        setLoadFinish(false);
        // Reloads whatever page is current rather than rebuilding the ad URL.
        reload();
    }


    /**
     * 是否为X5TbsWebView
     * @return
     */
    public boolean isX5WebView() {
        if (getX5WebViewExtension() == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否为可用URL
     * URL 开头为 http 或 https 返回true
     *
     * @param url
     * @return
     */
    public boolean isAvailableUrl(String url) {
        // Any URL starting with "http" passes, and that already includes every https URL.
        return url.startsWith("http") || url.startsWith("https");
    }

    /**
     * 获取域名
     *
     * @param url
     * @return
     */
    public String getDoMain(String url) {
        // Returns the text from the first "." up to, but not including, the next "/" after it,
        // keeping the dot. For "abc.def/g" the result is ".def"; with no dot it is "".
        String doMain = "";
        int number = url.indexOf(".");
        if (number >= 0) {
            int lastNumber = url.indexOf("/", number);
            if (lastNumber >= 0) {
                doMain = url.substring(number, lastNumber);
            } else {
                doMain = url.substring(number);
            }
        }
        return doMain;
    }

    /**
     * Returns true when the tap is handled here, false to let the WebView load the URL itself.
     */
    private boolean getShouldOverrideUrlLoading(WebView webView, String url) {
        Logger.logDebugTag(TAG, url);
        // In ad mode every tap is consumed. Before the load finishes it is loaded in place and
        // counted in runningNumber. After that it is an ad click that either downloads an http(s)
        // .apk (non-TBS) or opens the ad detail page with the current pid, cid and URL.
        if (loadType == 1) {
            if (isLoadFinish) {
                if (onLoadUrlListener != null) {
                    onLoadUrlListener.onClick();
                }

                if (isAvailableUrl(url) && isDownloadUrl(url) && !isTbsAdvertising) {
                    DownloadFileService.startDownload(getContext(), url);
                } else {
                    JiSuSdk.getAdManager().createAdPerform(getContext())
                            .openAdDetail(getContext(), new JiSuAdConfig.Builder()
                                            .setPid(mPid)
                                            .setCid(mCid)
                                            .setAdUrl(url)
                            .build());

                }

            } else {
                loadURL(url, false);
                runningNumber++;
            }

            return true;
        }

        // Outside ad mode, non-http schemes go to an external app and are dropped if none can open
        // them, while http(s) links load normally in this view.
        if (!isAvailableUrl(url)) {
            try {
                startThirdPartyAPP(url);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用时忽略
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断是否为下载链接
     *
     * @param url
     * @return true 为下载链接
     * false 为网页链接
     */
    private boolean isDownloadUrl(String url) {
        // True whenever ".apk" appears anywhere in the URL, including in a query string, since
        // contains already covers endsWith.
        if (url.endsWith(".apk") || url.contains(".apk")) {
            return true;
        }
        return false;
    }


    /**
     * 显示进度
     *
     * @param isShow
     */
    public void setShowProgress(boolean isShow) {
        // Needs progressBar to exist, which only happens after setLoadType with a value other than
        // 1.
        if (isShow) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }


    /**
     * 是否为H5网页
     *
     * @param value
     * @return
     */
    private boolean isH5WebPage(String value) {
        String valueA = "22";
        String valueB = "21";
        String valueC = "20";
        boolean isWebPage = false;
        // True only for one of the three exact string codes; null or any other value gives false.
        if (valueA.equals(value) || valueB.equals(value) || valueC.equals(value)) {
            isWebPage = true;
        }
        return isWebPage;
    }


    /**
     * 清除所有 Cookie
     */
    private void removeAllCookie() {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies and persistent cookies are both removed, then the change is persisted:
        // sync before Lollipop, flush from Lollipop on.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }


    /**
     * 设置URL Cookie 数据
     *
     * @param pURL
     * @param pCookieName
     */
    public void setUrlCookie(String pURL, String pCookieName) {
        CookieSyncManager.createInstance(getContext());
        // An empty URL leaves cookies untouched.
        if (!TextUtils.isEmpty(pURL)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            // All existing cookies are wiped first, so only the given ones remain afterwards.
            cookieManager.removeAllCookie();
            // Entries are split on ";" without trimming, so "a=1; b=2" sets "a=1" and " b=2" on
            // pURL.
            String[] allCookies = pCookieName.split(";");
            for (String cookie : allCookies) {
                cookieManager.setCookie(pURL, cookie);
            }
            cookieManager.getCookie(pURL);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }

        }

    }


    /**
     * 用外部应用打开链接
     *
     * @param dlUrl
     */
    public void startThirdPartyAPP(String dlUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(dlUrl);
        intent.setData(content_url);
        // NEW_TASK is added because getContext() may not be an Activity. If no app handles the
        // URI, startActivity throws ActivityNotFoundException, which the callers in this class
        // catch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //首次测量时记录测量模式，之后不再次进行初始化。
        if (isIntanceSpec) {
            specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
            specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            isIntanceSpec = false;
        }
        // Measuring itself is left entirely to the superclass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //    根据类型设置 控件高度
    int height = 0;

    public void setHeight() {
        // Acts only in ad mode with a known mAdType and an ordinary or advertising view type.
        if (loadType == 1 && mAdType != null &&
                (viewType == JI_SU_ADVERTISING_VIEW || viewType == ORDINARY_VIEW)) {
            switch (mAdType) {
                case "leftImageRTAd":
                    height = DensityUtil.dpToPx(getContext(), 70);
                    break;
                case "largerImageNBAd":
                    height = DensityUtil.dpToPx(getContext(), 205);
                    break;
                case "videoAd":
                    height = DensityUtil.dpToPx(getContext(), 350);
                    break;
                // On a retry after a failed TBS ad, the earlier ad height is kept; 215 dp is used
                // only if none was ever set.
                case "noTbsAD":
                    if (height == 0) {
                        height = DensityUtil.dpToPx(getContext(), 215);
                    }
                    break;
            }

            // The layout is resized only when a height exists and onWebLoadListener is set, so
            // without that listener the view keeps its size.
            if (height != 0 && onWebLoadListener != null) {
               setWebHeight(height);
                onWebLoadListener.onGetHeight(height);
            }
        }

    }


    /**
     * 设置加载 是否结束
     *
     * @param isLoadFinish 是否加载完成
     */

    public void setLoadFinish(boolean isLoadFinish) {
        this.isLoadFinish = isLoadFinish;
        // Each call re-arms the one-shot onShow, whatever value is passed.
        isReturnShow = true;
    }

    /**
     * 设置类型
     *
     * @param loadType
     */
    public void setLoadType(int loadType) {
        this.loadType = loadType;
        // Any value other than 1 adds a full-width horizontal bar 10 px tall as a child view,
        // tinted with the library's progress drawable and ranging 0 to 100.
        if (loadType != 1) {
            progressBar = new ProgressBar(getContext(), null,
                    android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);

            Drawable drawable = getResources().getDrawable(R.drawable.jskj_color_progressbar);

            progressBar.setProgressDrawable(drawable);

            addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 10));
        }
    }

    /**
     * 设置WebView 参数类型
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;

    }


    /**
     * 清除数据
     */
    public void clearData() {
        clearCache(true);
        clearHistory();
        clearFormData();
    }


    /**
     * 清除WEB缓存  并删除本控件
     */
    public void clearWebView() {
        // destroy() follows the clearing, so the view must not be used afterwards.
        clearData();
        destroy();
    }

    /**
     * 返回广告位ID
     *
     * @return Pid
     */
    public String getPid() {
        return mPid;
    }

    /**
     * 设置广告ID
     *
     * @param mAdId
     */
    public void setAdId(String mAdId) {
        this.mAdId = mAdId;
    }

    /**
     * 设置广告类型
     *
     * @param mAdType
     */
    public void setAdType(String mAdType) {
        this.mAdType = mAdType;
    }

    /**
     * 设置错误信息
     *
     * @param errorMessage
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    /**
     * 设置回调接口
     *
     * @param onLoadUrlListener 加载链接回调接口
     */
    public void setOnLoadUrlListener(OnLoadUrlListener onLoadUrlListener) {
        this.onLoadUrlListener = onLoadUrlListener;
    }

    /**
     * 设置JS 与 android 交互 回调接口
     *
     * @param onArticleLoadListener 加载资讯类回调接口
     */
    public void setOnArticleLoadListener(OnArticleLoadListener onArticleLoadListener) {
        this.onArticleLoadListener = onArticleLoadListener;
    }

    /**
     * 设置网页标题、高度回调接口
     *
     * @param onWebLoadListener
     */
    public void setOnWebLoadListener(OnWebLoadListener onWebLoadListener) {
        this.onWebLoadListener = onWebLoadListener;
    }

    /**
     * 获取WebView 内容高度
     *
     * @return webContentHeight
     */
    public float getWebContentHeight() {
        return webContentHeight;
    }

    /**
     * 设置WebView内容高度
     *
     * @param webContentHeight
     */
    public void setWebContentHeight(float webContentHeight) {
        this.webContentHeight = webContentHeight;
    }

    /**
     * 设置WebView 高度
     *
     * @param height
     */
    private void setWebHeight(int height) {
        // Changes size only in ad mode. It needs layout params to be already set, since
        // getLayoutParams returns null for a view that has none.
        if (loadType == 1) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    private void webViewPageFinished() {
        // Reapplies the fixed ad height once the load is marked finished.
        if (isLoadFinish) {
            setHeight();
        }

        if (onLoadUrlListener != null) {
            // The browser activity type gets onShow on every call, while other types get it once
            // per load through isReturnShow.
            if (viewType == JI_SU_BROWSER_ACTIVITY) {
                onLoadUrlListener.onShow();
            }

            if (isReturnShow && isLoadFinish) {
                onLoadUrlListener.onShow();
                isReturnShow = false;
            }
        }
        // Cookies are enabled and persisted after each finished ad load, using sync before
        // Lollipop and flush after.
        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 网页返回，无法返回时关闭页面
     *
     * @param activity
     */
    public void webBack(Activity activity) {
        // Steps back through this view's history first; the activity is finished only when there
        // is nothing to go back to.
        if (canGoBack()) {
            goBack();
            return;
        }
        activity.finish();
    }

    /**
     * JavaScript expressions that read page and screen height values from the document and window.
     */
    private String[] getHeightJs = {"document.body.clientHeight", "document.body.offsetHeight", "document.body.scrollHeight", "document.body.scrollTop", "window.screen.availHeight"};

}
