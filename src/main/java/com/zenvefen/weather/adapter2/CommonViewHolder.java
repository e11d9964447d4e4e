/*
 * RecyclerView holder that caches child views by id in a SparseArray, so each id is searched for
 * once per holder. create inflates a new row when no view is given, or reuses the holder stored in
 * an existing view's tag. The four-argument constructor stores that tag; the two-argument one does
 * not.
 */
package com.zenvefen.weather.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private int viewType;



    public CommonViewHolder(Context context, View itemView, ViewGroup parent, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<>();
        this.itemView.setTag(this);
    }

    public static CommonViewHolder create(Context context, View itemView, ViewGroup parent, int layoutId, int viewType) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new CommonViewHolder(context, itemView, parent, viewType);
        } else {
            // Works only for views built through the four-argument constructor, since only that
            // one sets the tag.
            CommonViewHolder holder = (CommonViewHolder) itemView.getTag();
            holder.viewType = viewType;
            return holder;
        }
    }

    public void setPosition(int position) {}

    public View getItemView() {
        return itemView;
    }

    /**
     * The cast is unchecked: T must match the view's real class, or a ClassCastException occurs
     * where the result is used.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }
    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.views = new SparseArray<>();
    }



}
