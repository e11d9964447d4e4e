package com.zenvefen.weather.activities.life;

import android.content.Context;

import com.zenvefen.weather.app_ui.main.life.UserGridAdapter;
import com.zenvefen.weather.bean.weather.SuggestionBean;

import java.util.ArrayList;

/**
 * Adapter of the selected life indexes in DragGrid, under the names LifeServiceManagerActivity of
 * this package uses. It works on the activity's own list (app_ui UserGridAdapter), so a drag, an
 * added item or a removed item changes the selection that the activity saves.
 */
public class SelectedGridAdapter extends UserGridAdapter {

    public interface SelectedItemListener {
        void onItemChanged();
    }

    /** Position of the item on its way to the other grid; -1 when none. */
    private int removePosition = -1;

    public SelectedGridAdapter(Context context, ArrayList<SuggestionBean> items, DragGrid grid) {
        super(context, items, grid);
    }

    /**
     * Told when the user starts reordering the grid.
     */
    public void setSelectedItemListener(final SelectedItemListener listener) {
        setDragListener(listener == null ? null : new DragListener() {
            @Override
            public void onDragStart() {
                listener.onItemChanged();
            }
        });
    }

    @Override
    public SuggestionBean getItem(int position) {
        return getSuggestion(position);
    }

    /**
     * False keeps the last cell (an item still flying in) invisible; true shows it again.
     */
    public void setShowLastItem(boolean showLastItem) {
        setPlaceholderVisible(showLastItem);
    }

    public void setItemRemoving(boolean removing) {
        setRemoving(removing);
    }

    /**
     * Marks the item that is leaving the grid; its cell stays empty until removeItem().
     */
    public void setRemovePosition(int position) {
        removePosition = position;
        hiddenPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Removes the item marked by setRemovePosition.
     */
    public void removeItem() {
        int position = removePosition;
        removePosition = -1;
        hiddenPosition = -1;
        setRemoving(false);
        removeItem(position);
    }
}
