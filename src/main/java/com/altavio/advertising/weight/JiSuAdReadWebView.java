/*
 * Shows a reward-for-reading web page in an X5 WebView, passes the page's JavaScript bridge calls
 * to reward HTTP requests, and tracks a per-page countdown and back navigation. Each constructor
 * runs initWebView, which sets up the settings, registers bridge handlers on a JsBridgeHelper and
 * adds a progress bar. setJiSuAdConfig must run before openAdvertising, because it fills the pid,
 * user id and flags used in the URL and in the reward requests. When a page completes,
 * callBackPageFinished pushes the user parameters to the page, and the page answers through the
 * registered handlers. Load, title and countdown events go to an OnWebLoadListener, and the static
 * readAdSuccess, isLoadError and countdownTime are shared by every instance.
 */
package com.altavio.advertising.weight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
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
import com.altavio.advertising.bean.MotivationToReadAdEntity;
import com.altavio.advertising.http.ApiClient;
import com.altavio.advertising.bonus.RewardRequest;
import com.altavio.advertising.http.callback.StatusCallback;
import com.altavio.advertising.impl.core.MotivationToReadResultImpl;
import com.altavio.advertising.jiSuJsbridges.JsBridge;
import com.altavio.advertising.jiSuJsbridges.JsBridgeHelper;
import com.altavio.advertising.jiSuJsbridges.JsBridgeHost;
import com.altavio.advertising.jiSuJsbridges.JsHandler;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdResultManager;
import com.altavio.advertising.sdk.JiSuMotivationToReadResult;
import com.altavio.advertising.url.UrlBuilder;
import com.altavio.advertising.url.UrlConfig;
import com.altavio.advertising.util.DensityUtil;
import com.altavio.advertising.util.Logger;
import com.altavio.advertising.util.UrlCodec;
import com.altavio.advertising.weight.interfaces.OnJiSuReadJavaScript;
import com.altavio.advertising.weight.interfaces.OnWebLoadListener;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements JsBridgeHost so the bridge helper's handler map and dispatch calls are reached
 * through this view.
 */
public class JiSuAdReadWebView extends WebView implements JsBridgeHost {
    private static final String TAG = "JiSuAdReadWebView:";
    private JsBridgeHelper bridgeHelper;
    private JiSuReadJavaScript jiSuReadJavaScript;
    private String mAdType;
    private String mCid = "";
    public String mUserId = "";
    /**
     * When true, onMotivationToRead posts a reward request to the server; when false, the result
     * goes straight to the app's listener.
     */
    private boolean isServiceComm = true;
    /**
     * Only consulted in the server path: a successful reward is also forwarded to the app's
     * listener when this is set.
     */
    private boolean isCallbackCoinReceive = false;
    /**
     * Read once by getMotivationToReadParameter as readAdState 1 and then reset to false, so the
     * success is reported to a single page load.
     */
    public static boolean readAdSuccess;
    private MotivationToReadAdEntity readAdEntity = new MotivationToReadAdEntity();
    private String mPid;
    ProgressBar progressBar;
    private OnWebLoadListener onWebLoadListener;
    /**
     * Set to true by onReceivedError; this class never sets it back to false.
     */
    public static boolean isLoadError;
    public static final int NEWS_TASK_HOME = 0;//主页
    public static final int NEWS_TASK_LIST = 1;//新闻列表页
    public static final int NEWS_TASK_DETAILS = 2;//详情页
    /**
     * Changed by the loadNewsList and loadNewsDetails handlers to record which screen the page
     * reports.
     */
    private int exitType = NEWS_TASK_HOME;//退出类型

    /**
     * Field initializers run after the WebView super constructor, so getContext() is already
     * available here.
     */
    private JiSuExitDialog jiSuExitDialog = new JiSuExitDialog(getContext());
    /**
     * Stops onProgressChanged from repeating the page-finished work for the same page;
     * onPageStarted clears it.
     */
    private boolean isLoadJsBridges = false;//是否加载了jsbridge
    /**
     * Recomputed each time a page reaches 100%: true when the current URL is not the API base, the
     * first page, or a listed URL.
     */
    private boolean isCountdown = false;//是否进行倒计时
    /**
     * Lets startCountdown fire onStartCountdown at most once per evaluation; startCountdown clears
     * it after firing.
     */
    private boolean isStartCountdown = false;//是否开始倒计时
    /**
     * Query-stripped URLs of pages exempt from the countdown, filled only once by callBackUrl.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    private String apiBaseUrl = UrlConfig.adSdkBase() + "/";
    /**
     * Taken from the first URL seen by shouldOverrideUrlLoading, with the query removed, and never
     * replaced afterwards.
     */
    private String firstPageUrl;//阅读赚的第一个url
    private String oldUrl = "";
    /**
     * Overwritten by ad_showtime from callBackUrl; a missing key gives 0, which turns off the
     * countdown check in onProgressChanged.
     */
    public static int countdownTime = 10;//默认倒计时10秒

    /**
     * Titles longer than this are cut: a 14-character title becomes its first 10 characters plus
     * "...".
     */
    private static final int MAX_LENGTH = 10;
    /**
     * Keeps repeated loads of countdown pages from restarting the countdown; a page that is not
     * counted sets it back to true.
     */
    private boolean isOpenCountdownTime = true;//重复点击不重复开启倒计时

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuAdReadWebView(Context context) {
        super(context);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuAdReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public JiSuAdReadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSettings() {
        this.setBackgroundColor(getResources().getColor(android.R.color.white));
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(chromeClient);
        this.setDownloadListener(downloadListener);
        this.setClickable(true);
        // Returning false leaves every touch to the WebView's own handling.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);

        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        // A later call in this block sets multiple-window support back to false, and that last
        // value is the one in effect.
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is switched on only when the app is built
            // debuggable.
            setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Must be created before the registerHandler calls below, because they write into this
        // helper's handler map.
        bridgeHelper = new JsBridgeHelper(this);
        //阅读奖励回调
        registerHandler("onMotivationToRead", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                Logger.logDebug("json:" + json);
                readAdEntity.setParameter(json);
                if (isServiceComm) {
                    coinsReceive(json, jsBridge);
                } else {
                    if (JiSuAdResultManager.getOnMotivationToReadListener() != null) {
                        if (!TextUtils.isEmpty(json)) {
                            JiSuMotivationToReadResult result = new MotivationToReadResultImpl(getContext(), jsBridge, json);
                            JiSuAdResultManager.getOnMotivationToReadListener().onReadResult(result);
                        }
                    }
                }
            }
        });

        //阅读赚完成一个步骤接口
        registerHandler("motivationToReadFinishTask", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                Logger.logDebug("json:" + json);
                readAdEntity.setParameter(json);
                finishTask(json, jsBridge);
            }
        });

        //切换到新闻列表页
        registerHandler("loadNewsList", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                exitType = NEWS_TASK_LIST;
                Logger.logDebug("loadNewsList" + exitType);
            }
        });

        //切换到新闻详情页
        registerHandler("loadNewsDetails", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                exitType = NEWS_TASK_DETAILS;
                Logger.logDebug("loadNewsDetails" + exitType);
            }
        });

        //阅读赚界面加载失败，请求重新加载页面
        registerHandler("loadNewsError", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                reload();
                Logger.logDebug("loadNewsError");
            }
        });

        //退出任务提示
        registerHandler("exitTaskHint", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                isExitTask = true;
                Logger.logDebug("exitTaskHint：" + json);
            }
        });

        //倒计时地址
        registerHandler("callBackUrl", new JsHandler() {

            @Override
            public void handle(String json, JsBridge jsBridge) {
                callBackUrl(json);
            }
        });

        // Exposes a Java object to the page under the name JiSuReadJavaScript, with its height
        // callback wired to the listener below.
        jiSuReadJavaScript = new JiSuReadJavaScript(getContext());
        jiSuReadJavaScript.setOnJiSuReadJavaScript(onJiSuReadJavaScript);
        addJavascriptInterface(jiSuReadJavaScript,"JiSuReadJavaScript");
    }

    private OnJiSuReadJavaScript onJiSuReadJavaScript = new OnJiSuReadJavaScript() {
        @Override
        public void loadHtmlHeight(String height) {
            // The callback may arrive off the main thread, so work is posted to the main looper.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * 接收倒计时时间和不计时的地址列表
     */
    private void callBackUrl(String json) {
        try {
            if (urlList.size() > 0) {
                return;
            }
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                // Assigned even when the list is absent, so a payload without a list can still
                // change the countdown length.
                countdownTime = jsonObject.optInt("ad_showtime");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        // Splitting on "?" keeps only the part before the query, so the later
                        // indexOf check matches the page whatever its parameters.
                        String url = item.optString("url").split("\\?")[0];
                        urlList.add(url);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 执行js方法，调用callback回调
     */
    public void callHandler(String handlerName, String data, JsBridge callback) {
        bridgeHelper.dispatch(handlerName, data, callback);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, JsBridge callback) {
        bridgeHelper.dispatch(null, data, callback);
    }

    @Override
    public void registerHandler(String handlerName, JsHandler handler) {
        if (handler != null) {
            bridgeHelper.messageHandlers.put(handlerName, handler);
        }
    }


    @Override
    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            bridgeHelper.messageHandlers.remove(handlerName);
        }
    }

    @Override
    public void setDefaultHandler(JsHandler handler) {
        bridgeHelper.defaultHandler = handler;
    }

    /**
     * 完成任务接口
     */
    private void finishTask(String json, JsBridge jsBridge) {
        try {
            RewardRequest rewardRequest = new RewardRequest();
            Context context = getContext();
            MotivationToReadAdEntity entity = this.readAdEntity;
            StatusCallback callback = new StatusCallback() {
                @Override
                public void onStatus(String status) {
                    String result;
                    JiSuMotivationToReadResult motivationToReadResult = new MotivationToReadResultImpl(getContext(), jsBridge, json);
                    if ("0".equals(status)) {
                        motivationToReadResult.onCoinsReceiveSuccess();
                        result = "motivationToReadFinishTask--请求成功";
                    } else {
                        motivationToReadResult.onCoinsReceiveFail();
                        reload();
                        result = "motivationToReadFinishTask--失败";
                    }
                    Logger.logDebug(result);
                }
            };
            String buildRewardRequest = RewardRequest.buildRewardRequest(entity, UrlConfig.adSdkBase() + "/api/bonus/finish");
            ApiClient.getInstance().post(context, buildRewardRequest, rewardRequest.new FinishResponseHandler(callback, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts readAdEntity to /api/bonus/reward. The callback does nothing when the page's JSON is
     * empty. On status "0" it reports success and, only if isCallbackCoinReceive is set, hands the
     * result to the app's listener; otherwise it reloads the page and reports failure.
     */
    private void coinsReceive(String json, JsBridge jsBridge) {
        try {
            RewardRequest rewardRequest = new RewardRequest();
            Context context = getContext();
            MotivationToReadAdEntity entity = this.readAdEntity;
            StatusCallback callback = new StatusCallback() {
                @Override
                public void onStatus(String status) {
                    if (!TextUtils.isEmpty(json)) {
                        String result;
                        JiSuMotivationToReadResult motivationToReadResult = new MotivationToReadResultImpl(getContext(), jsBridge, json,
                                isCallbackCoinReceive);
                        if ("0".equals(status)) {
                            motivationToReadResult.onCoinsReceiveSuccess();
                            if (isCallbackCoinReceive) {//如果需要callback，我们则通过注入api回调，否则不处理
                                if (JiSuAdResultManager.getOnMotivationToReadListener() != null) {
                                    JiSuAdResultManager.getOnMotivationToReadListener().onReadResult(motivationToReadResult);
                                }
                            }
                            result = "coinsReceive--回调成功";
                        } else {
                            result = "coinsReceive--回调失败";
                            reload();
                            motivationToReadResult.onCoinsReceiveFail();
                        }
                        Logger.logDebug(result);
                    }
                }
            };
            String buildRewardRequest = RewardRequest.buildRewardRequest(entity, UrlConfig.adSdkBase() + "/api/bonus/reward");
            ApiClient.getInstance().post(context, buildRewardRequest, rewardRequest.new RewardResponseHandler(callback, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取传给js的阅读赚参数
     */
    private String getMotivationToReadParameter() {
        String parameter = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", mUserId);
            jsonObject.put("cid", mCid);
            jsonObject.put("pid", mPid);

            if (readAdSuccess){
                jsonObject.put("readAdState",1);
            }else{
                jsonObject.put("readAdState",0);
            }

            parameter = jsonObject.toString();
            // Reset only after the string is built, so the flag is consumed once per call.
            readAdSuccess = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logDebug("getMotivationToReadParameter--" + parameter);
        return parameter;
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //当进度为100%的时候,打印加载结束
            if (newProgress == 100 && !isLoadJsBridges) {   // 网页加载完成
                callBackPageFinished();
            }
            progressBar.setProgress(newProgress);//更新进度
            if (newProgress == 100) {
                if (isHttpUrl(getUrl())) {
                    // The countdown decision needs a positive show time, a known first page and a
                    // filled exempt list; until callBackUrl and a first navigation have happened,
                    // nothing is reported.
                    if (countdownTime > 0 && !TextUtils.isEmpty(apiBaseUrl) &&
                            !TextUtils.isEmpty(firstPageUrl) && urlList.size() > 0) {
                        Logger.logDebugTag(TAG + "验证", getUrl());
                        isCountdown = true;
                        if (getUrl().indexOf(apiBaseUrl) != -1 || getUrl().indexOf(firstPageUrl) != -1) {
                            isCountdown = false;
                        }
                        for (String url : urlList) {
                            if (getUrl().indexOf(url) != -1) {
                                isCountdown = false;
                            }
                        }
                        isStartCountdown = isCountdown;
                        // A counted page starts the countdown only if the previous evaluation did
                        // not already start one; a page that is not counted re-arms it and reports
                        // onLoadError to the listener.
                        if (isCountdown && isOpenCountdownTime) {
                            isOpenCountdownTime = false;
                            if (onWebLoadListener != null) {
                                onWebLoadListener.onStartCountdown();
                            }
                        } else if (!isCountdown) {
                            isOpenCountdownTime = true;
                            if (onWebLoadListener != null) {
                                onWebLoadListener.onLoadError();
                            }
                        }
                    }
                }
                // The bar is hidden at 100% and shown for any lower progress.
                setShowProgress(false);
            } else {
                setShowProgress(true);
            }
        }

        //获取网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (!TextUtils.isEmpty(title)) {
                if (title.length() > MAX_LENGTH) {
                    title = title.subSequence(0, MAX_LENGTH) + "...";
                }
                if (onWebLoadListener != null) {
                    onWebLoadListener.onGetTitle(title);
                }
            }
        }
    };

    /**
     * A counted page fires onStartCountdown only while isStartCountdown is still set, then clears
     * it; a page that is not counted gets an empty countdown hint.
     */
    private void startCountdown(String time) {
        if (isCountdown) {
            if (isStartCountdown) {
                if (onWebLoadListener != null) {
                    onWebLoadListener.onStartCountdown();
                }
                isStartCountdown = false;
            }
        } else {
            if (onWebLoadListener != null) {
                onWebLoadListener.onCountdownHint("");
            }
        }
    }

    /**
     * Order matters: the countdown check runs first, then the page is marked as handled, the
     * bridge helper is told the page finished, and the user parameters are sent, which also
     * consumes readAdSuccess.
     */
    private void callBackPageFinished() {
        startCountdown(DensityUtil.dpToPx(getContext(), getContentHeight()) + "");
        isLoadJsBridges = true;
        bridgeHelper.onPageFinished();
        callHandler("JiSuSdkMotivationToRead", getMotivationToReadParameter(), new JsBridge() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {

            // Runs whether or not isLoadJsBridges is set, so it also runs for a page
            // onProgressChanged already handled.
            callBackPageFinished();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page starts with bridge work pending and no exit prompt.
            isLoadJsBridges = false;
            isExitTask = false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            Logger.logDebugTag("onReceivedError", description + failingUrl);
            isLoadError = true;
            if (onWebLoadListener != null) {
                onWebLoadListener.onLoadError();
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // The decision on the SSL error is left to the base class; the listener is only
            // informed.
            super.onReceivedSslError(webView, handler, error);
            if (onWebLoadListener != null) {
                onWebLoadListener.onReceivedSslError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only the first navigation through this callback sets the first page; later ones
            // leave it unchanged.
            if (TextUtils.isEmpty(firstPageUrl)) {
                firstPageUrl = url.split("\\?")[0];
            }
            Logger.logDebugTag(TAG, url);
            // http, https and yy URLs go to the bridge helper, which decides whether the WebView
            // loads them. Any other scheme is opened as ACTION_VIEW in a new task and never loaded
            // here, even when no app can handle it.
            if (isAvailableUrl(url)) {
                return bridgeHelper.handleUrl(url);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    webView.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return true;
                }
                return true;
            }
        }


    };

    /**
     * Downloads are not handled by the view; the URL is handed to whatever app can view it.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            startThirdPartyAPP(url);
        }
    };


    //允许跳转第三方应用
    private void startThirdPartyAPP(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A missing handling app is ignored, so the tap has no effect.
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可处理该链接的应用时忽略
        }
    }

    private boolean isAvailableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The "http" prefix already matches https URLs; the "yy" prefix is what lets bridge-scheme
        // URLs through.
        return url.startsWith("http") || url.startsWith("https") || url.startsWith("yy");
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    private void initWebView() {

        // The X5 extension can be null, for example when X5 falls back to the system core, so it
        // is checked before use.
        if (getX5WebViewExtension() != null) {
            getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }

        this.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        this.setVerticalScrollBarEnabled(false); //垂直不显示小方块

        // Settings and bridge handlers are set up before the progress bar is created and added.
        initWebViewSettings();
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.jskj_color_progressbar));
        // The bar is added as a child of the WebView, full width and 10 pixels high, across the
        // top of the page.
        addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));

    }

    public void setShowProgress(boolean isProgress) {
        if (isProgress) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    public void openAdvertising(JiSuAdConfig adConfig) {
        setJiSuAdConfig(adConfig);
        openAdvertising();
    }

    public void openAdvertising() {
        // The URL is built from the fields set by setJiSuAdConfig, so calling this first loads a
        // URL built from null values.
        String url = UrlBuilder.buildUrl(mPid, mAdType, mUserId);
        loadURL(url, true);
    }

    public void loadURL(String url, boolean isDecode) {
        //需要读解码方法
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isDecode) {
            url = UrlCodec.decode(url);
        }
        Logger.logDebugTag(TAG, url);
        if (isAvailableUrl(url)) {
            loadUrl(url);
            return;
        } else {
            url = url.replace("http", "https");
            loadUrl(url);
        }
    }

    // 设置配置：(eg：用户Id，广告Id)
    public void setJiSuAdConfig(JiSuAdConfig adConfig) {
        this.mPid = adConfig.getPid();
        this.mCid = adConfig.getCid();
        this.mAdType = adConfig.getAdType();
        this.mUserId = adConfig.getUserId();
        this.isServiceComm = adConfig.isServiceComm();
        this.isCallbackCoinReceive = adConfig.isCallbackCoinReceive();

        readAdEntity.setCid(mCid);
        readAdEntity.setUserId(mUserId);
        readAdEntity.setServiceComm(isServiceComm);
        readAdEntity.setPid(mPid);
    }

    // 获取域名
    public String getDomain(String url) {

        String domain = "";

        if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
            Uri baseUri = null;
            try {
                baseUri = Uri.parse(url);
                domain = baseUri.getHost();
            } catch (Exception e) {
                return url;
            }

        }
        return domain;
    }

    public void setOnWebLoadListener(OnWebLoadListener onWebLoadListener) {
        this.onWebLoadListener = onWebLoadListener;
    }

    public void clearData() {
        clearCache(true);
        clearHistory();
        clearFormData();
    }


    public void clearWebView() {
        clearData();
        // After destroy the view cannot be used again, so this must be the last call on it.
        destroy();

    }

    private boolean isExitTask = false;//是否退出任务

    /**
     * While the page has asked for an exit prompt, a dialog is shown and navigation waits;
     * confirming closes the dialog, clears the flag and goes back.
     */
    public void webBack(final Activity activity) {
        if (isExitTask) {
            jiSuExitDialog.showDialog(new JiSuAdConfig.Builder()
                    .setDialogHint("继续完成任务，还可以获得更多奖励，您确定要退出吗？")
                    .setDialogCancelButtonText("继续完成")
                    .build());
            jiSuExitDialog.setConfirmClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jiSuExitDialog.dismiss();
                    isExitTask = false;
                    webGoBack(activity);
                }
            });
            // 等待用户在对话框中确认后再返回
            return;
        }
        webGoBack(activity);
    }

    private void webGoBack(Activity activity) {
        // Goes one step back in history and clears cached data once no earlier page remains; with
        // no history at all it finishes the activity.
        if (canGoBack()) {
            goBack();
            if (!canGoBack()) {
                clearData();
            }
        } else {
            activity.finish();
        }
    }
}
