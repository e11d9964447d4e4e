package com.zenvefen.weather.base;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 利用 Fragment 的 {@link #setUserVisibleHint} 和 {@link Fragment#onHiddenChanged}
 * 两个 API 进行懒加载监听是否对用户可见。
 */

public abstract class LazyLoadFragment extends Fragment {

    /**
     * Fragment 是否已经被加载过一次
     */
    private boolean loaded = false;

    /**
     * Fragment 是否对用户可见
     */
    private boolean userVisible = false;

    /**
     * Fragment 的 onResume 被调用过
     */
    private boolean resumed = false;

    /**
     * Paging state of a list page: the next page to request, its size, whether the last full page
     * suggests more, and whether the running request appends (load more) or replaces.
     */
    protected int page = 1;
    protected int pageLimit = 10;
    protected boolean hasMore = false;
    protected boolean isLoadingMore = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these flags lets loadData run again for the next view once it resumes; the
        // fragment stays as visible to the user as it was.
        loaded = resumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        userVisible = !hidden;
        tryLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        tryLoadData();
    }

    protected abstract void loadData();

    /**
     * View lookup for the inflated page; subclasses call it from onCreateView.
     */
    protected void initViews(View view) {
    }

    /**
     * First data request; subclasses call it from onCreateView after initViews.
     */
    protected void initData() {
    }

    /**
     * Listener setup; subclasses call it from onCreateView after initData.
     */
    protected void initListeners() {
    }

    /**
     * Ends a pull-to-refresh or load-more state; subclasses with a refresh view override it.
     */
    protected void finishRefreshing() {
    }

    /**
     * loadData runs only once both visible and resumed are true, in either order, and at most once
     * per view. The flag is set after loadData returns, so an exception there leaves it false.
     */
    private void tryLoadData() {
        if (!loaded && userVisible && resumed) {
            loadData();
            loaded = true;
        }
    }

}
