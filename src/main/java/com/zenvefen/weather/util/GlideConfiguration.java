package com.zenvefen.weather.util;

import android.content.Context;

public class GlideConfiguration implements c.c.a.q.a_2 {
  /**
   * Only the decode format is changed here; method b below adds nothing.
   */
  @Override public void a(Context context, c.c.a.j builder) {
    //为了提高图片的质量，采用argb8888
    builder.b(c.c.a.p.a_2.PREFER_ARGB_8888);
  }

  @Override public void b(Context context, c.c.a.i glide) {

  }
}
