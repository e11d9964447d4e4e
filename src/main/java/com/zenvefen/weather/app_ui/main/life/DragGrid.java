package com.zenvefen.weather.app_ui.main.life;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid of the selected life indexes. A long press picks a cell up; moving the finger over another
 * cell moves the picked item to that place in the adapter's list, and lifting the finger drops it.
 * Like OtherGridView it measures all its rows, so it can sit in a wrap_content layout.
 */
public class DragGrid extends GridView {
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                UserGridAdapter adapter = userAdapter();
                if (adapter == null) {
                    return false;
                }
                dragPosition = position;
                adapter.startDrag(position);
                return true;
            }
        });
    }

    private UserGridAdapter userAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof UserGridAdapter ? (UserGridAdapter) adapter : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        UserGridAdapter adapter = userAdapter();
        if (dragPosition != INVALID_POSITION && adapter != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (target != INVALID_POSITION && target != dragPosition) {
                        adapter.moveItem(dragPosition, target);
                        dragPosition = target;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragPosition = INVALID_POSITION;
                    adapter.stopDrag();
                    // Lets the list clear its pressed state; the long press already ended the tap.
                    return super.onTouchEvent(ev);
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
