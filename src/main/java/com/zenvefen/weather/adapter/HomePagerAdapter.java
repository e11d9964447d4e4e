package com.zenvefen.weather.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f_2;
import androidx.fragment.app.i;

import java.util.List;

public class HomePagerAdapter extends i {

    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Both lists are kept by reference. When titles is non-null, it needs an entry for every
     * fragment position.
     */
    public HomePagerAdapter(f_2 fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public CharSequence g(int position) {
        if (titles != null) {
            return titles.get(position);
        }
        return super.g(position);
    }

    @Override
    public Fragment u(int position) {
        return fragments.get(position);
    }
}
