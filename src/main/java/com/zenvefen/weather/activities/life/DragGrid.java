package com.zenvefen.weather.activities.life;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-sortable grid of the selected life indexes under the name this package and
 * activity_life_service_manager (grid_selected) use. The widget itself is
 * app_ui.main.life.DragGrid: a long press picks a cell up and moving it reorders the list of its
 * adapter (SelectedGridAdapter here).
 */
public class DragGrid extends com.zenvefen.weather.app_ui.main.life.DragGrid {

    public DragGrid(Context context) {
        super(context);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
