/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the members this
 * app calls, on androidx RecyclerView. Positions: an optional header row (the header views, stacked),
 * then the items, then, while load-more is on and there are items, a load-more row.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    /** Set when rows are first created: the RecyclerView's context. */
    protected Context mContext;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private OnItemClickListener onItemClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnable;
    private boolean nextLoadEnable;
    private boolean loading;
    private LoadMoreStatus loadMoreStatus = LoadMoreStatus.DEFAULT;

    private enum LoadMoreStatus { DEFAULT, LOADING, FAIL, END }

    public interface OnItemClickListener {
        /** position counts items only (the header row is not counted). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Fills one item row. */
    protected abstract void convert(K helper, T item);

    /** The adapter's list itself (changes to it show after a notify call). */
    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (null = empty), resets load-more to its idle state and redraws. */
    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
            loading = false;
            loadMoreStatus = LoadMoreStatus.DEFAULT;
        }
        notifyDataSetChanged();
    }

    /** Applies to rows created after this call. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    // ---- header ----

    /** Adds a header view below the earlier ones; returns its index among them. */
    public int addHeaderView(View header) {
        LinearLayout layout = headerLayout(header.getContext());
        int index = layout.getChildCount();
        layout.addView(header, index);
        if (layout.getChildCount() == 1) notifyItemInserted(0);
        return index;
    }

    /** Puts the view in place of the first header view (or adds it when there is none); returns 0. */
    public int setHeaderView(View header) {
        LinearLayout layout = headerLayout(header.getContext());
        if (layout.getChildCount() == 0) return addHeaderView(header);
        layout.removeViewAt(0);
        layout.addView(header, 0);
        return 0;
    }

    private LinearLayout headerLayout(Context context) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(context);
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return headerLayout;
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---- load more ----

    /**
     * Turns load-more on: when the load-more row is shown the listener is called (once, until
     * loadMoreComplete/End/Fail).
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        nextLoadEnable = true;
        loadMoreEnable = true;
        loading = false;
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    /** This page is in; the next one loads when the load-more row shows again. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) return;
        loading = false;
        nextLoadEnable = true;
        loadMoreStatus = LoadMoreStatus.DEFAULT;
        notifyItemChanged(loadMorePosition());
    }

    /** No more pages: the load-more row says so and asks no more. */
    public void loadMoreEnd() {
        if (loadMoreCount() == 0) return;
        loading = false;
        nextLoadEnable = false;
        loadMoreStatus = LoadMoreStatus.END;
        notifyItemChanged(loadMorePosition());
    }

    /** The page failed: the load-more row offers a retry on tap. */
    public void loadMoreFail() {
        if (loadMoreCount() == 0) return;
        loading = false;
        loadMoreStatus = LoadMoreStatus.FAIL;
        notifyItemChanged(loadMorePosition());
    }

    private int loadMoreCount() {
        if (loadMoreListener == null || !loadMoreEnable || data.isEmpty()) return 0;
        return 1;
    }

    private int loadMorePosition() {
        return headerCount() + data.size();
    }

    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || position < getItemCount() - 1 || loadMoreStatus != LoadMoreStatus.DEFAULT) return;
        loadMoreStatus = LoadMoreStatus.LOADING;
        if (!loading) {
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            if (recyclerView != null) {
                recyclerView.post(listener::onLoadMoreRequested);
            } else {
                listener.onLoadMoreRequested();
            }
        }
    }

    private void bindLoadMore(K holder) {
        TextView text = (TextView) holder.itemView;
        text.setOnClickListener(null);
        text.setClickable(false);
        switch (loadMoreStatus) {
            case LOADING:
                text.setText("正在加载中...");
                break;
            case FAIL:
                text.setText("加载失败，请点我重试");
                text.setOnClickListener(v -> {
                    loadMoreStatus = LoadMoreStatus.DEFAULT;
                    notifyItemChanged(loadMorePosition());
                });
                break;
            case END:
                text.setText("没有更多数据");
                break;
            default:
                text.setText("");
                break;
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return headerCount() + data.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerCount();
        if (position < headers) return HEADER_VIEW;
        int index = position - headers;
        if (index < data.size()) return getDefItemViewType(index);
        return LOADING_VIEW;
    }

    /** View type of the item at this index of getData(). */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW: {
                ViewParent old = headerLayout.getParent();
                if (old instanceof ViewGroup) ((ViewGroup) old).removeView(headerLayout);
                return createBaseViewHolder(headerLayout);
            }
            case LOADING_VIEW: {
                TextView text = new TextView(mContext);
                int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                text.setGravity(Gravity.CENTER);
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return createBaseViewHolder(text);
            }
            default: {
                final K holder = onCreateDefViewHolder(parent, viewType);
                final OnItemClickListener listener = onItemClickListener;
                if (listener != null) {
                    holder.itemView.setOnClickListener(v -> {
                        int position = holder.getLayoutPosition() - headerCount();
                        if (position >= 0) listener.onItemClick(BaseQuickAdapter.this, v, position);
                    });
                }
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                bindLoadMore(holder);
                break;
            default:
                convert(holder, getItem(position - headerCount()));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (this.recyclerView == null) this.recyclerView = recyclerView;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}
