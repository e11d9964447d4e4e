/*
 * A Fragment base that remembers the Context it was attached to, tracks whether the page is shown
 * to the user, and offers shortcuts for starting an Activity from the host. The userVisible flag
 * is written by both onHiddenChanged and setUserVisibleHint, so whichever of the two ran last
 * decides it, and onDestroyView sets it back to false. initView, loadData and onVisible are empty
 * hooks that subclasses override and call themselves.
 */
package com.zenvefen.weather.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * 运行周期
     * onAttach->onCreate->onCreateView->onActivityCreated->
     * onStart->onResume->onPause->onStop->onDestroyView->
     * onDestroy->onDetach
     */

    protected String name;
    protected String label;
    public Context context;

    // 当前是否对用户可见
    private boolean userVisible = false;

    /**
     * Reports only the flag kept by the callbacks below; it does not check the view or
     * isVisible().
     */
    public boolean isUserVisible() {
        return userVisible;
    }


    /**
     * Starts cls from the host Activity with every entry of bundle copied in as extras; it has the
     * same effect as openActivityWithExtras, with the arguments in the other order.
     */
    protected void openActivityWithBundle(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);//传递值
        startActivity(intent);//跳转
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void openActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so subclasses can reach the Context after attach; nothing in this class clears it
        // again.
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A destroyed view cannot be seen, so the flag drops to false until the next visibility
        // callback sets it.
        userVisible = false;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden true means not shown, so the flag is the inverse of the argument.
        userVisible = !hidden;

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;

    }

    protected void initView(View view) {

    }

    protected void loadData() {

    }

    protected void onVisible() {

    }

}
