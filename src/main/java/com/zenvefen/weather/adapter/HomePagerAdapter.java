/*
 * ViewPager adapter that serves fragments from the given list by position, with titles from a
 * parallel list; both lists are held by reference. The page count is the size of the fragment
 * list. FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only the
 * first time a position needs its fragment.
 */
package com.zenvefen.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles is given it needs at least as many entries as there are fragments; a null
        // list falls back to the default title, which is null.
        if (titles != null) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
