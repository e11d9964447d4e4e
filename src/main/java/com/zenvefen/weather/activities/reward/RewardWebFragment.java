/*
 * Hosts a reward page in an X5 bridge web view and reports watched full-screen video ads to a
 * server. initViews inflates the web view stub only when AdManager.actType is 0 and a "url"
 * argument is given, and hides the native header for one particular page. initWebView appends a
 * device-derived uid to the URL and registers two page-callable handlers: one recolours the
 * status-bar strip, the other shows a video ad and reports the outcome to the page as JSON. When
 * the ad closes, signAndRequest and postSignedForm send an MD5-signed form to the reward endpoint,
 * retrying on error -1.
 */
package com.zenvefen.weather.activities.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.zenvefen.weather.base.LazyLoadFragment;
import com.zenvefen.weather.bean.FuliBean;
import com.zenvefen.weather.bean.FuliDataBean;
import com.zenvefen.weather.util.AppUtil;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.DateUtils;
import com.zenvefen.weather.util.LogUtil;
import com.zenvefen.weather.util.Md5Util;
import com.zenvefen.weather.util.StatusBarUtils;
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

public class RewardWebFragment extends LazyLoadFragment {

    private View rootView;
    private ImageView backImage;
    private LinearLayout backButton;
    private TextView titleView;
    private RelativeLayout headerLayout;
    private View statusBarView;
    private View divider;
    private ViewStub stubView;
    private String url=null;
    private X5BridgeWebView webView;
    private FuliBean fuliBean;
    private Random random;
    /**
     * Five-digit value picked once per web view, 10000 to 99999: nextInt(90000) yields 0 to 89999
     * before the offset is added.
     */
    int randomCode;
    /**
     * MD5 of the device id plus the package name, so it stays the same for this app on one device;
     * sent in the page URL and in every signed form.
     */
    String uid;
    private OkHttpClient httpClient;
    /**
     * Endpoint for signed watch reports; its base comes from the server.base system property when
     * that is set.
     */
    private String apiUrl = System.getProperty("server.base", "https://api.reward-service.example") + "/api/chip/watch";
    private String tag = "fuli";
    /**
     * Counts retries after error -1 responses; shared by all requests from this fragment and reset
     * to 0 on any other code.
     */
    private int retryCount = 0;
    private Context context;
    long timestamp;
    /**
     * Last ad identifier, built when an ad closes; initJsBridge copies whatever it holds at setup
     * time into fuliBean.
     */
    String data;
    private String imei;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_giant_show, container, false);
        initViews();
        return rootView;
    }

    private void initHttpClient() {
        if (httpClient == null) {
            httpClient = (new OkHttpClient.Builder()).build();
        }
    }

    public void initViews() {
backImage=rootView.findViewById(R.id.backImage);
        backButton = rootView.findViewById(R.id.left_right_layout);
        titleView = rootView.findViewById(R.id.title_text);
        headerLayout = rootView.findViewById(R.id.rl_header);
        statusBarView =rootView.findViewById(R.id.status_bar_view);
        divider=rootView.findViewById(R.id.line);
        stubView=rootView.findViewById(R.id.vs_webview);
        // The title comes from AdManager.tabTitle when set, else from a fixed label.
        if(!CharSequenceUtils.isEmpty(AdManager.tabTitle))
        {
            titleView.setText(AdManager.tabTitle);
        }else
        {
            titleView.setText("领福利");

        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
        }
        // The web view is created only when actType is 0 and a URL was given; otherwise the
        // fragment shows just the header and the status-bar strip.
        if(AdManager.actType==0&&!CharSequenceUtils.isEmpty(url)){
            if(AdManager.actType==0){
                // This comparison uses the URL as passed, before initWebView appends the uid. For
                // the one page matched here, the native header and divider are hidden and the
                // status strip takes the theme colour; any other page gets a white strip with a
                // visible header.
                if(url.equals(System.getProperty("server.base", "https://api.chip-page.example") + "/chip")){
                    headerLayout.setVisibility(View.GONE);
                    statusBarView.setBackgroundColor(context.getResources().getColor(R.color.theme_color_28));
                    divider.setVisibility(View.GONE);
                }else {
                    headerLayout.setVisibility(View.VISIBLE);
                    statusBarView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    divider.setVisibility(View.VISIBLE);
                }

                stubView.setLayoutResource(R.layout.layout_giant);
                stubView.inflate();
                initWebView();
            }

        }
        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        // Sizes the status-bar view to the real status-bar height so the content starts below it.
        StatusBarUtils.setViewHeightToStatusBar(getContext(), rootView.findViewById(R.id.status_bar_view));
    }

    private void initWebView() {
        webView = rootView.findViewById(R.id.webView);

        fuliBean=new FuliBean();
        random = new Random();
        randomCode = random.nextInt(90000) + 10000;
        // The client must exist before any ad closes, because closing triggers postSignedForm.
        initHttpClient();
        uid = Md5Util.md5(AppUtil.getDeviceId(context) + context.getPackageName());

        if (!CharSequenceUtils.isEmpty(url)) {
            // Example: a URL ending in /chip becomes /chip?uid= followed by the hash.
            url = url + "?uid=" + uid;

        }
        initJsBridge();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The back arrow is updated when a page finishes loading and is shown only if the
                // web view has history to go back to.
                if (newProgress == 100) {
                    if (webView.canGoBack()) {
                        backImage.setVisibility(View.VISIBLE);
                    } else {
                        backImage.setVisibility(View.GONE);
                    }
                }
            }

        });
        if (!CharSequenceUtils.isEmpty(url)) {

            webView.loadUrl(url);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.goBack();

            }
        });


    }
    
    

    private void initJsBridge() {
        fuliBean.setData(data);
        // Page-callable handler: the page sends a colour string such as "#FF0000", which is
        // applied to the status-bar strip.
        webView.registerHandler("setStatusBarColor", new BridgeHandler() {

            @SuppressLint("ResourceType")
            @Override
            public void handler(String data, CallBackFunction function) {
                int color;
                try {
                    color = Color.parseColor(data);
                } catch (RuntimeException e) { // not a colour, or none: the bar keeps its colour
                    return;
                }
                rootView.findViewById(R.id.status_bar_view).setBackgroundColor(color);//修改状态栏颜色


            }

        });

        // Page-callable handler that shows a full-screen video ad and answers through function
        // with fuliBean as JSON: error 2 when shown, 1 with the SDK message on failure, 0 when
        // closed after watching. One request can therefore get more than one reply, e.g. 2 on
        // show, then 0 on close.
        webView.registerHandler("loadAd", new BridgeHandler() {
            @Override
            public void handler(String message, CallBackFunction function) {
                AdManager.getFullVideoAd(getActivity(), new AdvertUtilsCsj.Showed() {
                    @Override
                    public void showed(boolean b) {
                        fuliBean.setError(2);
                        fuliBean.setMessage("广告加载成功");
                        String param= new Gson().toJson(fuliBean);
                        function.onCallBack(param);
                    }

                    @Override
                    public void error(String s) {
                        LogUtil.log("fuli",s);
                        fuliBean.setError(1);
                        fuliBean.setMessage(s);
                        String param= new Gson().toJson(fuliBean);
                        function.onCallBack(param);
                    }

                    @Override
                    public void close() {
                        fuliBean.setError(0);
                        fuliBean.setMessage("用户已经看完广告");
                        timestamp= DateUtils.toSeconds(new Date());
                        // The identifier is FULI_AD followed by the timestamp in seconds and by
                        // randomCode, joined as text; e.g. timestamp 12 and code 34567 give
                        // FULI_AD followed by "1234567".
                        data= AdConstant.FULI_AD+timestamp+randomCode;
                        fuliBean.setData(data);
                        String param= new Gson().toJson(fuliBean);
                        LogUtil.log(tag,param);
                        // The signed report is queued before the page gets its reply, and the
                        // reply does not wait for or depend on the server's answer.
                        signAndRequest(timestamp, data);
                        function.onCallBack(param);
                    }
                });

            }
        });
        // Calls the page's getImei handler with the imei field and only logs the page's reply.
        webView.callHandler("getImei", imei, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.e("TAG", "onCallBack:" + data);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
        }
    }

    private void postSignedForm(String aid, String uid, String timestamp, String sign) {
        // addEncoded sends the values without further percent-encoding, so they go over the wire
        // exactly as built.
        FormBody formBody = (new FormBody.Builder()).addEncoded("aid", aid).addEncoded("uid", uid).addEncoded("timestamp", timestamp).addEncoded("sign", sign).build();
        Request request = ((new Request.Builder()).addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8").header("User-Agent", "OkHttp Example")).post(formBody).url(apiUrl).build();
        httpClient.newCall(request).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(tag, "onFailure: " + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full as a string; a non-JSON body, or one without an
                        // integer error field, ends in the JSONException log.
                        String result = response.body().string();
                        Log.e(tag, "fuliDataBean: " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("error");
                            // Error -1 triggers a newly signed retry using the server-supplied
                            // timestamp and the same aid, at most twice: a third consecutive -1
                            // takes the else branch and resets the counter to 0.
                            if (code == -1 && retryCount < 2) {
                                Gson gson = new Gson();
                                FuliDataBean fuliDataBean = gson.fromJson(result, FuliDataBean.class);
                                if (fuliDataBean != null) {
                                    retryCount++;
                                    FuliDataBean.DataBean data = fuliDataBean.getData();
                                    signAndRequest(data.getTimestamp(), aid);
                                }
                            } else {
                                retryCount = 0;
                            }
                        } catch (JSONException e) {
                            Log.e(tag, "JSONException: " + e);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the sign over aid, timestamp and uid in that order plus the shared key; e.g. aid a,
     * timestamp 12 and uid u give "aid=a&timestamp=12&uid=u&key=" followed by AdConstant.HASH,
     * which is then MD5-hashed. Changing the field order or spelling changes the sign.
     */
    private void signAndRequest(long timestamp, String aid) {
        String timestampPart = "aid=" + aid + "&timestamp=" + timestamp;
        String uidPart = timestampPart + "&uid=" + uid;
        String signSource = uidPart + "&key=" + AdConstant.HASH;
        String sign = Md5Util.md5("" + signSource);
        postSignedForm(aid, uid, timestamp + "", sign);
    }



}
