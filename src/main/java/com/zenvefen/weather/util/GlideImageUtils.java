/*
 * Loads a URL into an ImageView through Glide as an animated GIF, keeping the downloaded source
 * data in the disk cache rather than transformed results.
 */
package com.zenvefen.weather.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageUtils {

  public static void loadImage(Context context, ImageView view, String imgUrl) {
    // Same as ImageLoadUtils.loadImage except for the added asGif() call.
    GifRequestBuilder<String> request = Glide.with(context).load(imgUrl).asGif();
    //在这里设置缓存
    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    //设置图片加载完成后的View
    request.into(view);
  }
}
