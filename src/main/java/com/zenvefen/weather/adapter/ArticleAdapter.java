/*
 * Multi-type adapter for an article list. Both item types map to item_article, and each row binds
 * title, source, time and an optional cover image. Tapping a row with a non-empty URL starts
 * ArticleBrowserActivity, with the URL passed in the "url" extra.
 */
package com.zenvefen.weather.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.zenvefen.weather.R;
import com.zenvefen.weather.activities.ArticleBrowserActivity;
import com.zenvefen.weather.bean.articles.ArticleBean;
import com.zenvefen.weather.util.ImageLoadUtils;

import java.util.List;

public class ArticleAdapter extends BaseMultiItemQuickAdapter<ArticleBean, BaseViewHolder> {

    /**
     * Rows with and without a cover image share one layout; the image view is hidden when there is
     * none. The list is held by reference.
     */
    public ArticleAdapter(List<ArticleBean> data) {
        super(data);
        addItemType(ArticleBean.TYPE_TEXT, R.layout.item_article);
        addItemType(ArticleBean.TYPE_IMAGE, R.layout.item_article);
    }

    public static void startArticleBrowser(Context context,String url){
        // Starts the activity from whatever context is passed in; convert passes the tapped view's
        // context.
        Intent intent = new Intent(context, ArticleBrowserActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * Title, source, publication time and cover of one article; a tap opens its page.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ArticleBean item) {
        TextView title = helper.getView(R.id.tv_article_title);
        TextView source = helper.getView(R.id.tv_article_source);
        TextView time = helper.getView(R.id.tv_article_time);
        ImageView image = helper.getView(R.id.iv_article_image);
        title.setText(item.getTitle());
        source.setText(item.getSource());
        time.setText(item.getTime());
        // Visibility is set in both branches because rows are recycled; a null or empty image path
        // hides the view.
        if (TextUtils.isEmpty(item.getImage())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mContext, image, item.getImage());
        }
        // A new listener is set on every bind so that it captures this item, not the one the
        // recycled row showed before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a URL ignore taps.
                if (!TextUtils.isEmpty(item.getUrl())) {
                    startArticleBrowser(v.getContext(), item.getUrl());
                }
            }
        });
    }

}
