/*
 * Hosts a Tencent X5 WebView that loads a sports page, taking the address from the "url_foot"
 * extra or a fixed default. onCreate sets the layout, then readUrl has to run before initWebView,
 * because initWebView loads url_foot. A swipe-refresh spinner shows while the page loads and is
 * switched off 600 ms after progress reaches 100. The nested client opens links that are not
 * http(s) in other apps and reloads web links itself with the start page as referer. Back steps
 * through page history before it closes the screen.
 */
package com.zenvefen.weather.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvefen.weather.R;
import com.zenvefen.weather.util.CharSequenceUtils;
import com.zenvefen.weather.util.StatusBarUtils;
import com.zenvefen.weather.util.ToastUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class FootballActivity extends AppCompatActivity {
    /**
     * Start address, set once by readUrl; also sent as the referer for every web link the client
     * loads.
     */
    private String url_foot = null;

    private void readUrl() {
        Intent intent = getIntent();
      if (intent != null) {
            url_foot = intent.getStringExtra("url_foot");
      }
      // A missing extra, or an empty one, falls back to the default, so url_foot is never empty
      // once this has run.
      if (CharSequenceUtils.isEmpty(url_foot)) url_foot = "https://sports.example";
    }

    private WebView webView;
    private SwipeRefreshLayout refreshLayout;

    private void initWebView() {
         View statusBarHeaderView = findViewById(R.id.view_header);
            StatusBarUtils.setStatusBarDarkMode(this, true);

            StatusBarUtils.setPlaceholderHeightToStatusBar(this, statusBarHeaderView.findViewById(R.id.view_header));


        refreshLayout = findViewById(R.id.swiperefreshlayout);
        // Posted to the view's queue so the spinner is switched on after the layout is attached,
        // rather than during setup.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        webView = findViewById(R.id.tencent_web);

        //获取TBS浏览器内核提取页
        WebSettings webSetting = webView.getSettings();
        //设置双指缩放生效
        webSetting.setSupportZoom(true);
        //启用JavaScript
        webSetting.setJavaScriptEnabled(true);

        webSetting.setDomStorageEnabled(true);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setBuiltInZoomControls(true);

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        // A failure while hiding the X5 scroll bar is only logged; the clients are still installed
        // and the page still loads.
        try {

            webView.getX5WebViewExtension().setVerticalTrackDrawable(null);
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new FootballWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            /**
             * 页面加载进度条
             */
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only progress 100 ends loading; after 600 ms the spinner stops and
                // pull-to-refresh is disabled, so the page cannot be refreshed by pulling
                // afterwards.
                if (newProgress == 100) {
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            refreshLayout.setEnabled(false);
                        }
                    }, 600);
                }
            }
        });
        webView.loadUrl(url_foot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football);

        readUrl();

        initWebView();
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before it leaves; other keys do their own job.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            // With no history left, back finishes the activity itself and then still passes the
            // key on to super.
            if (keyCode == KeyEvent.KEYCODE_BACK) finish();
            return super.onKeyDown(keyCode, event);
        }
    }
    private class FootballWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // Any scheme other than http: or https: is handed to the system with ACTION_VIEW;
                // if no app can open it, startActivity throws and the catch block runs.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    FootballActivity.this.startActivity(intent);
                    return true;
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    // After readUrl, url_foot is never empty, so this branch, which adds the
                    // referer, is the one that runs.
                    if (!TextUtils.isEmpty(url_foot)) {
                        extraHeaders.put("referer", url_foot);
                        webView.loadUrl(url, extraHeaders);
                    } else {
                        webView.loadUrl(url, extraHeaders);
                    }
                }
                return true;
            } catch (Exception e) {
                // The toast appears only for URLs containing "alipays"; in every failing case the
                // URL is then given to the web view to load.
                if (url.contains("alipays")) {
                    ToastUtil.showSystemToast(FootballActivity.this,
                            "\u8bf7\u786e\u8ba4\u60a8\u7684\u624b\u673a\u5df2\u7ecf\u5b89\u88c5\u652f\u4ed8\u5b9dapp");
                }
                webView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load instead of going on with it.
            sslErrorHandler.cancel();
        }
    }
}
