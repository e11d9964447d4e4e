package com.zenvefen.weather.view.weather;

import android.view.View;

/**
 * onMeasure helper: the size a view takes for one measure spec, given the size it wants.
 */
public class MeasureHelper {

    /**
     * EXACTLY gives the spec size, AT_MOST the smaller of the two, UNSPECIFIED the default.
     */
    public static int measure(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, size);
        }
        return defaultSize;
    }
}
