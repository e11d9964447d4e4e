/*
 * Wraps another RecyclerView adapter and puts header rows before its items and footer rows after
 * them. Positions map as headers first, then inner items shifted by getHeaderCount(), then
 * footers. Each header has its own view type, counting up from 1000000, and holds a single pair of
 * layout id and data: onCreateViewHolder inflates that layout and onBindViewHolder passes the data
 * to bindHeaderFooter. On grid and staggered-grid layouts, header and footer rows span the full
 * width.
 */
package com.zenvefen.weather.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.collection.SparseArrayCompat;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The outer key is the header's row view type; the inner array holds one layout-id-to-data
     * pair.
     */
    private SparseArrayCompat<SparseArrayCompat> headers = new SparseArrayCompat<>();
    /**
     * Footer views keyed by view type; their rows are created from the stored View and never
     * bound.
     */
    private SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    protected RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }
    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public void addHeader(int viewType, Object data) {

        SparseArrayCompat header = new SparseArrayCompat<>();
        // For example, the third header is stored under 1000002; keys rise in the order headers
        // are added, which is what getItemViewType relies on.
        header.put(viewType, data);
        // header view types start at 1000000
        headers.put(headers.size() + 1000000, header);
    }



    public int getFooterCount() {
        return footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getInnerItemCount();
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Header keys ascend from 1000000, so keyAt(position) is the header at that position.
            return headers.keyAt(position);
        }
        if (isFooterPosition(position)) {
            return footers.keyAt(position - getHeaderCount() - getInnerItemCount());
        }
        return innerAdapter.getItemViewType(position - getHeaderCount());
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    /**
     * An index in range replaces that header's layout and data but keeps its view type; an index
     * equal to or past the size appends, so an index that leaves a gap still lands at the end.
     */
    public void setHeader(int index, int viewType, Object data) {
        if (headers.size() > index) {
            SparseArrayCompat header = new SparseArrayCompat<>();
            header.put(viewType, data);
            headers.setValueAt(index, header);
        } else if (headers.size() == index) {
            addHeader(viewType, data);
        } else {
            addHeader(viewType, data);
        }


    }

    protected abstract void bindHeaderFooter(CommonViewHolder holder, int position, int viewType, Object data);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Passed on so the wrapped adapter also sees the attach event.
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                    gridManager.getSpanSizeLookup();
            // Header and footer view types take their span size from gridManager.getSpanCount(). Other
            // positions use the lookup that was installed before, or 1 if there was none.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    if (headers.get(viewType) != null) {
                        return gridManager.getSpanCount();
                    }
                    if (footers.get(viewType) != null) {
                        return gridManager.getSpanCount();
                    }

                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // code is the layout id stored with the header; it is also the key for that header's
            // data.
            int code = headers.get(getItemViewType(position)).keyAt(0);
            bindHeaderFooter((CommonViewHolder) holder, position, code, headers.get(getItemViewType(position)).get(code));
            return;
        }
        if (isFooterPosition(position)) {
            return;
        }

        // Inner positions start after the headers, for example row 3 with two headers is inner
        // item 1.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.get(viewType) != null) {
            return CommonViewHolder.create(parent.getContext(), null, parent, headers.get(viewType).keyAt(0), -1);
        }
        if (footers.get(viewType) != null) {
            return new CommonViewHolder(parent.getContext(), footers.get(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        // A staggered grid has no span lookup, so header and footer holders are set to full span
        // on their layout params as each one attaches.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
