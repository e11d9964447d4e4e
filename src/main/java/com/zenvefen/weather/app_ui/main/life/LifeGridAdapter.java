package com.zenvefen.weather.app_ui.main.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.ImageLoadUtils;

import java.util.ArrayList;

/**
 * Common part of the two life-index grids of LifeServiceManagerActivity. The adapter works on the
 * list it is given (the activity's own list), so adding, removing and moving here changes the
 * activity's selection too. While the placeholder is hidden, the last cell (the item that a moving
 * copy is flying to) is kept invisible; clearPlaceholder ends a move.
 */
abstract class LifeGridAdapter extends BaseAdapter {
    protected final Context context;
    protected final ArrayList<SuggestionBean> items;
    private boolean placeholderVisible = true;
    protected int hiddenPosition = -1;

    LifeGridAdapter(Context context, ArrayList<SuggestionBean> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<SuggestionBean>() : items;
    }

    public SuggestionBean getSuggestion(int position) {
        return items.get(position);
    }

    public void addItem(SuggestionBean item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setPlaceholderVisible(boolean visible) {
        placeholderVisible = visible;
    }

    /**
     * Ends a move: every cell is shown again.
     */
    public void clearPlaceholder() {
        placeholderVisible = true;
        hiddenPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.suggestion_list_item, parent, false);
            // The cell's label is the view the activity starts the moving copy from.
            cell.findViewById(R.id.suggestion_type).setId(R.id.text_item);
            cell.findViewById(R.id.iv_check_bnt).setVisibility(View.GONE);
        }
        SuggestionBean item = items.get(position);
        TextView label = cell.findViewById(R.id.text_item);
        label.setText(item.getType());
        ImageView icon = cell.findViewById(R.id.suggestion_icon);
        ImageLoadUtils.loadImage(context, icon, item.getPath());
        boolean hidden = (!placeholderVisible && position == items.size() - 1) || position == hiddenPosition;
        cell.findViewById(R.id.selected_layout).setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return cell;
    }
}
