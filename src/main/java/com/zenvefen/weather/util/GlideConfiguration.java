package com.zenvefen.weather.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  /**
   * Only the decode format is changed here; registerComponents below adds nothing.
   */
  @Override public void applyOptions(Context context, GlideBuilder builder) {
    //为了提高图片的质量，采用argb8888
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override public void registerComponents(Context context, Glide glide) {

  }
}
