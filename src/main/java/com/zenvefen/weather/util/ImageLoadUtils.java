package com.zenvefen.weather.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;

public class ImageLoadUtils {

  /**
   * 网络图片的判断
   *
   * @param imageUrl 网络图片地址
   * @return 网络返回true 否则false
   */
  public static boolean isNetworkUrl(String imageUrl) {
    // Any URL containing "svga" counts as non-network and is routed to the SVGA loader. A null URL
    // throws here.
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
    c.c.a.c_2 request = c.c.a.i.u(context).q(imageUrl);
    request.F(c.c.a.p.i.b_2.SOURCE);
    request.q(view);
  }

  /**
   * 图片加载
   *
   * @param context context
   * @param view view
   * @param imageUrl imageUrl
   * @param size size
   */
  public static void loadImageResized(Context context, ImageView view, String imageUrl, int size) {
    LogUtil.log("imageUrl:" + imageUrl);
    c.c.a.c_2 request = c.c.a.i.u(context).q(imageUrl);
    request.F(c.c.a.p.i.b_2.SOURCE);
    // The same size value is passed to both L and H.
    request.L(size);
    request.H(size);
    request.G();
    request.q(view);
  }

  /**
   * 天气图片加载使用
   */
  public static void loadWeatherGif(Context context, ImageView view, SVGAImageView svgaImageView,
      String imageUrl, String imgOld, float scaleWidth) {
    // A null or empty URL loads nothing.
    if (TextUtils.isEmpty(imageUrl)) {
      return;
    }
    LogUtil.log("loadWeatherGif:" + imageUrl);
    if (isNetworkUrl(imageUrl)) {
      c.c.a.h<String> request = c.c.a.i.u(context).q(imageUrl).Q();
      request.F(c.c.a.p.i.b_2.SOURCE);
      request.q(view);
    } else {
      // Non-network URLs go to SvgaLoader, and any exception it throws is swallowed without
      // logging.
      try {
        SvgaLoader mGiftImgLoader = new SvgaLoader(context, svgaImageView);
        mGiftImgLoader.loadUrl(imageUrl);
      } catch (Exception e) {
      }
    }
  }
}
