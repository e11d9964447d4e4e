package com.zenvefen.weather.base;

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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing all three flags lets loadData run again for the next view.
        loaded = userVisible = resumed = false;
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
