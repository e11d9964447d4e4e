/*
 * Shows a web page in an X5BridgeWebView, lets that page drive the status bar colour and
 * full-screen video ads through bridge handlers, and reports each finished ad to a server with a
 * signed form POST. onAttach keeps the context; onCreateView inflates the layout and calls
 * initViews, which sets the title and reads the "url" argument. When AdManager.actType is 0 and a
 * URL is given, initViews styles the bars, inflates the web view stub and calls initWebView, which
 * derives the user hash, registers the handlers through initBridge and loads the page. A closed ad
 * goes through signAndPost to postWatch, and a server error of -1 re-signs with the server's
 * timestamp. loadData is empty, so the lazy-load hook of BaseLazyFragment does nothing here.
 */
package com.zenvefen.weather.activities.fuli;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.zenvefen.weather.R;
import com.altavio.advertising.Jsbridges.BridgeHandler;
import com.altavio.advertising.Jsbridges.CallBackFunction;
import com.zenvefen.weather.advert.AdConstant;
import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.base.BaseLazyFragment;
import com.zenvefen.weather.bean.FuliBean;
import com.zenvefen.weather.bean.FuliDataBean;
import com.zenvefen.weather.util.AppUtil;
import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.Md5Util;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.view.X5BridgeWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.util.Date;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FuliFrag extends BaseLazyFragment {


    private Context context;
    private View rootView;
    private String url = null;
    private OkHttpClient httpClient;
    /**
     * Base comes from the "server.base" system property, with a fixed default when it is unset.
     */
    private String watchUrl = System.getProperty("server.base", "https://api.service.example") + "/api/chip/watch";
    private String logTag = "fuli";
    private LinearLayout backLayout;
    private TextView titleView;
    private ImageView backIcon;
    private RelativeLayout bottomLayout;
    private View statusBarView;
    private View divider;
    private ViewStub viewStub;
    /**
     * Counts consecutive -1 replies and is shared by every post from this fragment; any other
     * error code sets it back to 0.
     */
    private int retryCount = 0;

    private X5BridgeWebView webView;
    String userId;
    /**
     * Set together with randomNumber in initWebView; randomNumber stays the same for the
     * fragment's life, while timestamp and dataKey change on each closed ad.
     */
    private Random random;
    long timestamp;
    int randomNumber;
    String dataKey;
    private FuliBean fuliBean;
    private String imei;

    /**
     * Builds the client only once, so later posts reuse the same instance.
     */
    private void initHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .build();
        }
    }

    /**
     * addEncoded puts each value into the body as given, without percent-encoding it. The callback
     * runs on an OkHttp worker thread, so nothing in it touches views.
     */
    private void postWatch(String aid, String uid, String timestamp, String sign) {
        FormBody formBody = new FormBody.Builder()
                .addEncoded("aid", aid)
                .addEncoded("uid", uid)
                .addEncoded("timestamp", timestamp)
                .addEncoded("sign", sign)
                .build();
        Request request = new Request.Builder()
                .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .header("User-Agent", "OkHttp Example")
                .post(formBody)
                .url(watchUrl)
                .build();

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(logTag, "onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as one string before parsing it twice, once as JSON and
                // once as FuliDataBean.
                String res = response.body().string();
                Log.e(logTag, "fuliDataBean: " + res);
                JSONObject resDataJson = null;
                try {
                    resDataJson = new JSONObject(res);
                    // A missing or non-numeric "error" throws JSONException, which is only logged
                    // and leaves retryCount as it was.
                    int error = resDataJson.getInt("error");
                    // retry with the server timestamp, at most twice in a row
                    if (error == -1 && retryCount < 2) {
                        FuliDataBean fuliDataBean = new Gson().fromJson(res, FuliDataBean.class);
                        if (fuliDataBean != null) {
                            // Trace: retryCount 0 on the first -1 becomes 1 and re-posts; 1
                            // becomes 2 and re-posts again; a third -1 finds 2, so no retry and
                            // the count resets to 0.
                            retryCount++;
                            FuliDataBean.DataBean data = fuliDataBean.getData();
                            signAndPost(data.getTimestamp(), aid);
                        }
                    } else {
                        retryCount = 0;
                    }
                } catch (JSONException e) {
                    Log.e(logTag, "JSONException: " + e);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds "aid=<aid>&timestamp=<time>&uid=<userId>&key=" followed by AdConstant.HASH and sends
     * its MD5 as sign. The order and spelling of the pairs decide the hash, so changing them
     * changes every signature.
     */
    private void signAndPost(long time, String aid) {

        String signSource = "aid=" + aid + "&timestamp=" + time + "&uid=" + userId + "&key=" + AdConstant.HASH;
        String sign = Md5Util.md5("" + signSource);

        postWatch(aid, userId, "" + time, sign);
    }


    private void initBridge() {
        // On the first pass dataKey has not been set yet, so the bean starts with no data until an
        // ad closes.
        fuliBean.setData(dataKey);

        webView.registerHandler("setStatusBarColor", new BridgeHandler() {
            @Override
            @SuppressLint("ResourceType")
            public void handler(String s, CallBackFunction callBackFunction) {
                int color;
                try {
                    color = Color.parseColor(s);
                } catch (RuntimeException e) { // not a colour, or none: the bar keeps its colour
                    return;
                }
                // The page's callback is never invoked, so it gets no reply for this handler.
                rootView.findViewById(R.id.status_bar).setBackgroundColor(color);
            }
        });

        webView.registerHandler("loadAd", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // The three callbacks share one fuliBean and answer the same page callback with
                // its JSON: error 0 after the ad closes, 1 on failure and 2 once it is shown. A
                // successful ad can therefore answer twice, first 2 and then 0.
                AdManager.getFullVideoAd(getActivity(), new AdvertUtilsCsj.Showed() {
                    @Override
                    public void close() {
                        fuliBean.setError(0);
                        fuliBean.setMessage("用户已经看完广告");
                        //生成数据
                        timestamp = DateUtils.toSeconds(new Date());
                        dataKey = AdConstant.FULI_AD + timestamp + randomNumber;
                        fuliBean.setData(dataKey);
                        //解析成json
                        String backStr = new Gson().toJson(fuliBean);
                        LogUtil.log(logTag, backStr);
                        // The post is asynchronous, so the page gets its reply at once without
                        // waiting for the server.
                        signAndPost(timestamp, dataKey);

                        callBackFunction.onCallBack(backStr);
                    }

                    @Override
                    public void error(String msg) {
                        LogUtil.log("fuli", msg);
                        fuliBean.setError(1);
                        fuliBean.setMessage(msg);
                        //解析成json
                        String backStr = new Gson().toJson(fuliBean);

                        callBackFunction.onCallBack(backStr);
                    }

                    @Override
                    public void showed(boolean response) {
                        fuliBean.setError(2);
                        fuliBean.setMessage("广告加载成功");
                        //解析成json
                        String backStr = new Gson().toJson(fuliBean);
                        callBackFunction.onCallBack(backStr);

                    }
                });
            }
        });

        // Pushes imei to the page's "getImei" handler; whatever the page answers is only logged.
        webView.callHandler("getImei", imei, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("TAG", "onCallBack:" + data);
            }
        });
    }


    private void initWebView() {

        webView = rootView.findViewById(R.id.web_view);
        fuliBean = new FuliBean();
        random = new Random();
        // nextInt(90000) gives 0 to 89999, so adding 10000 always yields a five-digit number from
        // 10000 to 99999.
        randomNumber = random.nextInt(90000) + 10000;

        initHttpClient();
        // The same hash is sent as uid in the page URL and in every signed post.
        userId = Md5Util.md5(AppUtil.getDeviceId(context) + context.getPackageName());

        if (!CharSequenceUtils.isEmpty(url)) {
            // Appended with "?", so the result is only a well-formed query when the argument URL
            // carries none.
            url = url + "?uid=" + userId;
        }
        initBridge();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Checked only when loading completes, so the back icon shows just while the page
                // has history to return to.
                if (newProgress == 100) {
                    if (webView.canGoBack()) {
                        backIcon.setVisibility(View.VISIBLE);
                    } else {
                        backIcon.setVisibility(View.GONE);
                    }

                }
            }
        });
        if (!CharSequenceUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because initViews and initWebView run after attach and need it for resources, the
        // device id and the package name.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_fuli, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        backIcon = rootView.findViewById(R.id.back_icon);
        backLayout = rootView.findViewById(R.id.back_layout);
        titleView = rootView.findViewById(R.id.title);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        statusBarView = rootView.findViewById(R.id.status_bar);
        divider = rootView.findViewById(R.id.line);
        viewStub = rootView.findViewById(R.id.viewstub);

        // Falls back to the fixed title when AdManager.tabTitle is empty.
        if (!CharSequenceUtils.isEmpty(AdManager.tabTitle)) {
            titleView.setText(AdManager.tabTitle);
        } else {
            titleView.setText("领福利");
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
        }
        if (AdManager.actType == 0) {
            if (!CharSequenceUtils.isEmpty(url)) {

                if (AdManager.actType == 0) {
                    // The chip page hides the bottom bar and divider and uses the accent colour on
                    // the status bar; any other URL shows both with a white bar.
                    if (url.equals(System.getProperty("server.base", "https://api.service.example") + "/chip")) {
                        bottomLayout.setVisibility(View.GONE);
                        statusBarView.setBackgroundColor(context.getResources().getColor(R.color.__picker_color_accent));
                        divider.setVisibility(View.GONE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        statusBarView.setBackgroundColor(context.getResources().getColor(R.color.white));
                        divider.setVisibility(View.VISIBLE);
                    }

                    // initWebView has to come after the inflate, because R.id.web_view exists only
                    // once the stub has been replaced.
                    viewStub.setLayoutResource(R.layout.viewstub_webview);
                    viewStub.inflate();
                    initWebView();
                }
            }

        }
        // Runs on every pass, including when no web view is set up, and sizes the status bar view
        // to the system bar height.
        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        StatusBarUtils.setViewHeightToStatusBar(getContext(), rootView.findViewById(R.id.status_bar));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Dark mode is applied again each time the tab becomes visible; the call to super has
        // already let BaseLazyFragment try its load.
        if (isVisibleToUser) {
            if (getActivity() != null) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
            }
        }
    }

    /**
     * Left empty: all setup happens in onCreateView, so the lazy-load trigger has no work here.
     */
    @Override
    protected void loadData() {

    }
}
