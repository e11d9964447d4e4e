/*
 * Shows a web page in a JiSuWebView, with the URL and an optional title passed as intent extras by
 * the two static start helpers. initView reads the extras, sets the title bar, loads the URL and
 * uses the page's own title only when the caller gave none. Back presses are handed to the web
 * view.
 */
package com.zenvefen.weather.activities;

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

    public static void start(Context mContext, String url) {
        Intent intent = new Intent(mContext, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    public static void startWithTitle(Context mContext, String url, String title) {
        Intent intent = new Intent(mContext, ArticleBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }





    @Override
    public void initView() {
        super.initView();
        title = getIntent().getStringExtra("title");
        // A null title becomes empty, so the bar always gets text and onGetTitle can tell that no
        // caller title was given.
        if (title == null) title = "";
        setTitleBar(false, title,null,null, R.drawable.ic_back,0,null);

        webView = findViewById(R.id.webview);
        webView.setLoadType(0);
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setOnArticleLoadListener(new OnArticleLoadListener() {
            @Override
            public void onLoadFinish() {

            }

            @Override
            public void onLoadFail() {
            }

            @Override
            public void onGetTitle(String title) {
                // This checks the activity's field, not the parameter of the same name, so a title
                // supplied by the caller wins over the page's title.
                if (TextUtils.isEmpty(ArticleBrowserActivity.this.title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to webBack with this activity; super.onBackPressed is not called
        // here, so whether the screen closes rests on webBack.
        webView.webBack(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_browser;
    }

}
