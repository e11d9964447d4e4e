package com.zenvefen.weather.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import b.d.h;

/**
 * Wraps innerAdapter with header rows before it and footer rows after it. With 2 headers, 5 inner
 * items and 1 footer there are 8 rows: positions 0-1 are headers, 2-6 are inner items 0-4, and 7
 * is the footer.
 */
public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private h<h> headers = new h<>();
    private h<View> footers = new h<>();

    protected RecyclerView.Adapter innerAdapter;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }
    private int getInnerItemCount() {
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public void addHeader(int viewType, Object data) {

        // Each header gets its own view type, 1000000 plus the header count at the time it is
        // added, so the first is 1000000 and the second 1000001.
        h cacheHeaders = new h<>();
        cacheHeaders.p(viewType, data);
        // header view types start at 1000000
        headers.p(headers.s() + 1000000, cacheHeaders);
    }



    public int getFooterCount() {
        return footers.s();
    }

    public int getHeaderCount() {
        return headers.s();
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
            return headers.o(position);
        }
        if (isFooterPosition(position)) {
            return footers.o(position - getHeaderCount() - getInnerItemCount());
        }
        return super.getItemViewType(position - getHeaderCount());
    }

    public boolean isHeaderPosition(int position) {
        return getHeaderCount() > position;
    }

    /**
     * An index below the header count replaces that header in place and keeps its view type. Any
     * other index appends a new header.
     */
    public void setHeader(int index, int viewType, Object data) {
        if (headers.s() > index) {
            h cacheHeaders = new h<>();
            cacheHeaders.p(viewType, data);
            headers.r(index, cacheHeaders);
        } else if (headers.s() == index) {
            addHeader(viewType, data);
        } else {
            addHeader(viewType, data);
        }


    }

    protected abstract void bindHeaderFooter(CommonViewHolder holder, int position, int viewType, Object data);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                    gridManager.S2();
            // Header and footer view types take their span size from gridManager.O2(). Other
            // positions use the lookup that was installed before, or 1 if there was none.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);

                    if (headers.k(viewType) != null) {
                        return gridManager.O2();
                    }
                    if (footers.k(viewType) != null) {
                        return gridManager.O2();
                    }

                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridManager.W2(gridManager.O2());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // The code stored with the header is passed on as its view type, and
            // onCreateViewHolder inflates that same code as the layout id.
            int code = headers.k(getItemViewType(position)).o(0);
            bindHeaderFooter((CommonViewHolder) holder, position, code, headers.k(getItemViewType(position)).k(code));
            return;
        }
        // Footer holders wrap an existing View, so there is nothing to bind.
        if (isFooterPosition(position)) {
            return;
        }

        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headers.k(viewType) != null) {
            return CommonViewHolder.create(parent.getContext(), null, parent, headers.k(viewType).o(0), -1);
        }
        if (footers.k(viewType) != null) {
            return new CommonViewHolder(parent.getContext(), footers.k(viewType));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        int position = holder.m();
        // In a staggered grid, header and footer items span every column.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.a.getLayoutParams();
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }
}
