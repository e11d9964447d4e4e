/*
 * Loads images into views through Glide with disk caching of source data. For weather icons it
 * picks Glide GIF loading for network URLs and SvgaLoader for everything else.
 */
package com.zenvefen.weather.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.opensource.svgaplayer.SVGAImageView;

public class ImageLoadUtils {

  /**
   * 网络图片的判断
   *
   * @param imageUrl 网络图片地址
   * @return 网络返回true 否则false
   */
  public static boolean isNetworkUrl(String imageUrl) {
    // A string starting with https also starts with http. Any address containing svga counts as
    // non-network, and loadWeatherGif then sends it to SvgaLoader. imageUrl must be non-null.
    return (imageUrl.startsWith("http") || imageUrl.startsWith("https")) && !imageUrl.contains(
        "svga");
  }

  /**
   * 图片加载
   *
   * @param context context
   * @param view view
   * @param imageUrl imageUrl
   */
  public static void loadImage(Context context, ImageView view, String imageUrl) {
    DrawableRequestBuilder<String> request = Glide.with(context).load(imageUrl);
    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    request.into(view);
  }

  /**
   * 图片加载
   *
   * @param context context
   * @param view view
   * @param imageUrl imageUrl
   * @param placeholderResId placeholderResId
   */
  public static void loadImageResized(Context context, ImageView view, String imageUrl, int placeholderResId) {
    LogUtil.log("imageUrl:" + imageUrl);
    DrawableRequestBuilder<String> request = Glide.with(context).load(imageUrl);
    request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
    // The same drawable is shown while loading and on error.
    request.placeholder(placeholderResId);
    request.error(placeholderResId);
    // Scales the image to fill the view and crops the overflow, keeping its aspect ratio.
    request.centerCrop();
    request.into(view);
  }

  /**
   * 天气图片加载使用
   */
  public static void loadWeatherGif(Context context, ImageView view, SVGAImageView svgaImageView,
      String imageUrl, String imgOld, float scaleWidth) {
    // A null or empty URL loads nothing and leaves both views as they are.
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }
    LogUtil.log("loadWeatherGif:" + imageUrl);
    if (isNetworkUrl(imageUrl)) {
      GifRequestBuilder<String> request = Glide.with(context).load(imageUrl).asGif();
      request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
      request.into(view);
    } else {
      try {
        // Non-network and svga addresses go to the SVGA view, and any exception from creating the
        // loader or starting the load is ignored.
        SvgaLoader svgaLoader = new SvgaLoader(context, svgaImageView);
        svgaLoader.loadUrl(imageUrl);
      } catch (Exception e) {
      }
    }
  }
}
