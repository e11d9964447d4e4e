/*
 * Serves a list of fragments given by the caller to a ViewPager through FragmentStatePagerAdapter;
 * the page count and each page come straight from that list by index.
 */
package com.zenvefen.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    /**
     * Protected, so only classes in this package and subclasses can create it.
     */
    protected ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
