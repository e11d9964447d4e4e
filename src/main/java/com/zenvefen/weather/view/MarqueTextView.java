/*
 * Text view that reports itself as focused at all times, so focus-dependent TextView behaviour,
 * such as marquee scrolling of ellipsized text, runs without real focus.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
