package com.zenvefen.weather.app_ui.main.life;

import android.content.Context;

import com.zenvefen.weather.bean.weather.SuggestionBean;

import java.util.ArrayList;

/**
 * Adapter of the selected life indexes (the drag grid). The order of its list is the order that
 * LifeServiceManagerActivity saves.
 */
public class UserGridAdapter extends LifeGridAdapter {

    public interface DragListener {
        void onDragStart();
    }

    private final DragGrid grid;
    private DragListener dragListener;
    private boolean removing;

    public UserGridAdapter(Context context, ArrayList<SuggestionBean> items, DragGrid grid) {
        super(context, items);
        this.grid = grid;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Set while a tapped item is on its way to the other grid.
     */
    public void setRemoving(boolean removing) {
        this.removing = removing;
    }

    public boolean isRemoving() {
        return removing;
    }

    @Override
    public void clearPlaceholder() {
        removing = false;
        super.clearPlaceholder();
    }

    /**
     * Called by the grid on a long press: the picked cell stays empty while it is dragged.
     */
    void startDrag(int position) {
        hiddenPosition = position;
        notifyDataSetChanged();
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    /**
     * Moves the dragged item from one place in the list to another.
     */
    void moveItem(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        SuggestionBean item = items.remove(from);
        items.add(to, item);
        hiddenPosition = to;
        notifyDataSetChanged();
    }

    void stopDrag() {
        hiddenPosition = -1;
        notifyDataSetChanged();
    }
}
