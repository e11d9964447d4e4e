package com.zenvefen.weather.adapter;

import android.content.Context;
import android.content.Intent;

import c.e.a.c.a.a_2;
import c.e.a.c.a.c_2;

import com.zenvefen.weather.activities.ArticleBrowserActivity;
import com.zenvefen.weather.bean.articles.ArticleBean;

public class ArticleAdapter extends a_2<ArticleBean, c_2> {

    public ArticleAdapter() {

    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so pass an Activity context; the URL travels as the
     * extra "url".
     */
    public static void startArticleBrowser(Context context,String url){
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    protected void l(c_2 helper, ArticleBean item) {
        throw new AbstractMethodError();
    }

}
