/*
 * Converts a dp length to whole pixels using the screen density, rounding to nearest: 10 dp at
 * density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.altavio.advertising.util;

import android.content.Context;

/**
 * dp 与 px 的转换
 */
public final class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
