/*
 * Blends two packed colors channel by channel: the caller sets the start color, end color and
 * fraction through chained setters, then calls interpolate. The result is always opaque, because
 * Color.rgb drops the alpha of both inputs.
 */
package com.zenvefen.weather.view;

import android.graphics.Color;

public class ColorInterpolator {
    private int startColor, endColor;
    private float fraction;

    public int interpolate() {
        final int startR = Color.red(startColor), startG = Color.green(startColor), startB = Color.blue(startColor);
        final int endR = Color.red(endColor), endG = Color.green(endColor), endB = Color.blue(endColor);
        // Each channel is start + (end - start) * fraction, truncated toward zero; for example,
        // red 0 to 200 at fraction 0.25 gives 0 + (int) 50.0 = 50.
        return Color.rgb(startR + (int) ((endR - startR) * fraction), startG + (int) ((endG - startG) * fraction), startB + (int) ((endB - startB) * fraction));
    }

    public ColorInterpolator setStartColor(int startColor) {
        this.startColor = startColor;
        return this;
    }

    public ColorInterpolator setFraction(float fraction) {
        this.fraction = fraction;
        return this;
    }

    public ColorInterpolator setEndColor(int endColor) {
        this.endColor = endColor;
        return this;
    }
}
