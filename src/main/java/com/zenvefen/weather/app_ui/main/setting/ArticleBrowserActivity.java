/*
 * Opens a web page in a JiSuWebView, launched through start or startWithTitle, which put the url
 * and an optional title into the intent. When no title was given, the page title reported by the
 * view's load listener becomes the title bar text. Back presses are handed to the view's webBack.
 */
package com.zenvefen.weather.app_ui.main.setting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.interfaces.OnArticleLoadListener;
import com.zenvefen.weather.R;
import com.zenvefen.weather.base.BaseActivity;

public class ArticleBrowserActivity extends BaseActivity {

    JiSuWebView webView;
    private String title;
    @Override
    public int getLayoutId() {
        return R.layout.activity_article_browser;
    }

    @Override
    public void initView() {
        super.initView();
        title = getIntent().getStringExtra("title");
        // An empty string stands for no title, so onGetTitle can test it with TextUtils.isEmpty.
        // An explicit empty title likewise lets the page title replace it.
        if (title == null) {
            title = "";
        }
        setTitleBar(false,title,null,null,
                R.drawable.icon_back_black,0,null);

        webView = findViewById(R.id.jiSuWebView);
        webView.setLoadType(0);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        webView.setOnArticleLoadListener(new OnArticleLoadListener() {
            @Override
            public void onLoadFinish() {
            }

            @Override
            public void onLoadFail() {
            }

            @Override
            public void onGetTitle(String title) {
                // Qualified with the activity because the parameter named title hides the field.
                if (TextUtils.isEmpty(ArticleBrowserActivity.this.title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to webBack.
        webView.webBack(this);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
