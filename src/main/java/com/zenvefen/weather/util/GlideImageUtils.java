package com.zenvefen.weather.util;

import android.content.Context;
import android.widget.ImageView;

public class GlideImageUtils {

  public static void loadImage(Context context, ImageView view, String imgUrl) {
    // Same as ImageLoadUtils.loadImage except for the added Q() call.
    c.c.a.h<String> request = c.c.a.i.u(context).q(imgUrl).Q();
    //在这里设置缓存
    request.F(c.c.a.p.i.b_2.SOURCE);
    //设置图片加载完成后的View
    request.q(view);
  }
}
