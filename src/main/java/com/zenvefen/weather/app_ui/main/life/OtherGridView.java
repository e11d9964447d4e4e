/*
 * Grid that lays out all of its rows at full height instead of scrolling itself; AT_MOST with
 * Integer.MAX_VALUE >> 2 gives the largest size a MeasureSpec can hold.
 */
package com.zenvefen.weather.app_ui.main.life;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class OtherGridView extends GridView {
    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
