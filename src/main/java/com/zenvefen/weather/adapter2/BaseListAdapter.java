/*
 * Base RecyclerView adapter in which every row is inflated from one layoutId and subclasses only
 * fill rows in convert. onCreateViewHolder builds a CommonViewHolder and keeps the first parent it
 * sees, which is later passed to OnItemClickListener callbacks. onBindViewHolder attaches click
 * listeners and then calls convert with data.get(position).
 */
package com.zenvefen.weather.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    protected ViewGroup parent;
    protected List<T> data;
    protected Context context;
    private OnItemClickListener clickListener;
    protected int layoutId;

    public BaseListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;

    }

    /**
     * Subclasses return false for view types whose rows should get no click or long-click
     * listener.
     */
    protected boolean isItemClickable(int viewType) {
        return true;
    }




    protected int getLayoutPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition();
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {
        holder.setPosition(position);

        bindClickListeners(position, holder);
        // getItemCount returns 0 for null data, so this is only reached with a non-null list.
        convert(holder, data.get(position));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommonViewHolder viewHolder = CommonViewHolder.create(context, null, parent, layoutId, -1);
        if (this.parent == null) {
            this.parent = parent;
        }
        return viewHolder;
    }
    public void setData(List<T> data) {
        // Copying into tempdata first lets a caller pass the adapter's own list, which clear()
        // would otherwise empty before addAll. Null clears an existing list; with no list yet, the
        // caller's list is taken as it is, so later calls change that list.
        if (this.data != null) {
            if (data != null) {
                List<T> tempdata = new ArrayList<>();
                tempdata.addAll(data);
                this.data.clear();
                this.data.addAll(tempdata);
            } else {
                this.data.clear();
            }
        } else {
            this.data = data;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }
    protected void bindClickListeners(final int position, final CommonViewHolder holder) {
        if (!isItemClickable(getItemViewType(position))) {
            return;
        }
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // A tap uses the position captured at bind time, while a long press reads the
                    // holder's layout position when the event happens.
                    clickListener.onItemClick(parent, view, data.get(position), position);
                }
            }
        });
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    int pos = getLayoutPosition(holder);
                    return clickListener.onItemLongClick(parent, view, data.get(pos), pos);
                }
                return false;
            }
        });
    }
    /**
     * Returns the adapter for chaining; while the listener is null, taps do nothing and long
     * presses return false.
     */
    public BaseListAdapter setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    public abstract void convert(CommonViewHolder holder, T bean);




}
