/*
 * RecyclerView that ignores the height limit from its parent. onMeasure swaps the height spec for
 * AT_MOST with a very large size, (1 << 29) - 1, so the list can measure to its content's height,
 * while the width spec passes through unchanged.
 */
package com.zenvefen.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class NestedScrollRecyclerView extends RecyclerView {
    public NestedScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
    }
}
