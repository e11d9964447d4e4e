/*
 * Shows one article in an ArticleWebView, loading the URL from the "url" argument as soon as the
 * view is built.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.weather.R;
import com.zenvefen.weather.base.LazyLoadFragment;
import com.zenvefen.weather.view.ArticleWebView;

public class ArticleWebFragment extends LazyLoadFragment {

    ArticleWebView articleWebView;//文章内容Webview


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_web, container, false);

        initViews(rootView);
        return rootView;
    }

    @Override
    protected void initViews(View view) {
        articleWebView = view.findViewById(R.id.articleWebView);
        // Arguments must be set with a "url" entry before the view is created.
        articleWebView.loadUrl(getArguments().getString("url"));
    }

    /**
     * Nothing happens on lazy load, since the page is already requested in initViews.
     */
    @Override
    protected void loadData() {

    }


}
