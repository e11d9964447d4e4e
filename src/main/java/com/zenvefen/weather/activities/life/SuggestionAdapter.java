/*
 * Adapts a list of SuggestionBean items into list rows, each showing a loaded icon, a type label
 * and a selection frame. getView builds each row fresh. It hides the frame for the row at
 * selectedPosition, and for the last row when showLastItem is false. setSelectedPosition and
 * removeSelectedItem change that state and call notifyDataSetChanged so rows are rebuilt. addItem
 * appends to the same list object the caller passed in.
 */
package com.zenvefen.weather.activities.life;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvefen.weather.R;
import com.zenvefen.weather.bean.weather.SuggestionBean;
import com.zenvefen.weather.util.ImageLoadUtils;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
    public List<SuggestionBean> items;
    FrameLayout frameLayout;
    private Context context;
    boolean showLastItem = true;//是否显示最后一项的选中框
    private ImageView imageView;//选择图片
    /**
     * -1 means no row is selected, so getView hides no frame on that account.
     */
    public int selectedPosition = -1;

    public SuggestionAdapter(Context context, List<SuggestionBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * Appends to the caller's list object directly, so the caller sees the new item too.
     */
    public void addItem(SuggestionBean item) {
        this.items.add(item);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public SuggestionBean getItem(int position) {
        // Returns null for a null or empty list; otherwise List.get throws for an out-of-range
        // position.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    /**
     * Needs a selected position: with selectedPosition at -1, List.remove(int) throws
     * IndexOutOfBoundsException. Resetting to -1 after removal stops the index from pointing at
     * the item that shifted into the removed slot.
     */
    public void removeSelectedItem() {
        items.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    private TextView typeView;

    public void setOnChangeListener(OnChangeListener mOnChangeListener) {
    }

    /**
     * Takes effect only at the next getView pass, since it does not call notifyDataSetChanged.
     */
    public void setShowLastItem(boolean showLastItem) {
        this.showLastItem = showLastItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View parentView;
        // A new row is inflated on every call and convertView is not reused, so the typeView,
        // imageView and frameLayout fields always refer to the most recently built row.
        parentView = LayoutInflater.from(context).inflate(R.layout.suggestion_list_item, null);
        typeView = parentView.findViewById(R.id.suggestion_type);
        imageView = parentView.findViewById(R.id.iv_check_bnt);
        frameLayout = parentView.findViewById(R.id.selected_layout);
        imageView.setImageResource(R.mipmap.icon_check);
        RelativeLayout layout = parentView.findViewById(R.id.suggestion_layout);
        SuggestionBean item = getItem(position);
        ImageView ivIcon = parentView.findViewById(R.id.suggestion_icon);
        ImageLoadUtils.loadImage(context, ivIcon, item.getPath());
        typeView.setText(item.getType());
        // Visible is the default, and the two checks below can each hide it. Example: with 5
        // items, showLastItem false and selectedPosition 1, rows 1 and 4 have no frame.
        frameLayout.setVisibility(View.VISIBLE);
        if (!showLastItem && position == items.size() - 1) {
            frameLayout.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            frameLayout.setVisibility(View.GONE);
        }
        return parentView;
    }

    public interface OnChangeListener {
    }
}
