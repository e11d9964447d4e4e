package com.zenvefen.weather.bean.articles;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One article of the article list reply (data.list[]): title, source, publication date, cover
 * image and page URL. Its item type tells the list whether it has a cover image.
 */
public class ArticleBean implements MultiItemEntity, Serializable {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    private String title;
    private String source;
    /**
     * Publication time; the list server sends it as "date".
     */
    @SerializedName(value = "time", alternate = {"date"})
    private String time;
    private String image;
    private String url;

    @Override
    public int getItemType() {
        return TextUtils.isEmpty(image) ? TYPE_TEXT : TYPE_IMAGE;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
