/*
 * Holds back a subclass's loadData until the fragment is both visible and resumed, and runs it at
 * most once per view. Visibility comes from setUserVisibleHint or onHiddenChanged, resumed from
 * onResume, and each of these events calls tryLoad, which checks the flags together with loaded.
 * onDestroyView clears loaded and resumed, so a recreated view loads again once it is resumed and
 * visible. The startActivity overloads open the given class with an explicit Intent, optionally
 * carrying extras.
 */
package com.zenvefen.weather.base;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

public abstract class BaseLazyFragment extends Fragment {

    private boolean loaded = false;

    /**
     * Starts false, so a fragment that never gets setUserVisibleHint or onHiddenChanged never
     * loads.
     */
    private boolean visibleToUser = false;

    private boolean resumed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        // visibleToUser is kept, so a rebuilt view that is still visible loads on its next
        // onResume.
        resumed = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleToUser = !hidden;
        tryLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLoad();
    }

    /**
     * 载入资料
     */
    protected abstract void loadData();

    private void tryLoad() {
        if (!loaded && visibleToUser && resumed) {
            loadData();
            // Set only after loadData returns, so if loadData throws, the next event tries again.
            loaded = true;
        }
    }

    protected void startActivity(Class<?> classes) {
        startActivity(new Intent(getActivity(), classes));
    }

    /**
     * Behaves the same as the overload below; the two differ only in parameter order.
     */
    protected void startActivity(Bundle bundle, Class<?> classes) {
        Intent intent = new Intent(getActivity(), classes);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void startActivity(Class<?> classes, Bundle bundle) {
        Intent intent = new Intent(getActivity(), classes);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
