/*
 * Formats number strings and checks lists for emptiness.
 */
package com.zenvefen.weather.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.List;

public class TextFormatUtils {
  public static String toIntegerString(String num) {
    if (TextUtils.isEmpty(num)) {
      return "0";
    }
    // No fraction digits and half-even rounding: 12.7 gives 13 and 12.5 gives 12. A non-numeric
    // string throws from Float.valueOf.
    DecimalFormat format = new DecimalFormat("###");
    float v = Float.valueOf(num);
    return format.format(v);
  }

  public static boolean isListEmpty(List<?> datas) {
    return datas == null || datas.size() == 0;
  }
}
