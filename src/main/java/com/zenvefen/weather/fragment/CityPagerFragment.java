/*
 * Shows the visible cities as swipeable weather pages with one dot per page under the pager.
 * initView registers the fragment for bus events, loads the cities asynchronously, keeps those
 * marked shown, sorts them by current position and then calls loadPages, which builds one
 * WeatherFragment per city (or one location page when there are none), installs a fresh adapter
 * and redraws the dots. A WallpaperEvent of type 1000 rebuilds the pages and jumps to the named
 * city. The static cityList, selectedIndex and visibilityListener are shared with other code and
 * hold whatever the latest instance wrote.
 */
package com.zenvefen.weather.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import com.zenvefen.weather.R;
import com.zenvefen.weather.adapter.ViewPageFragmentAdapter;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.base.BaseFragment;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.bean.Event.WallpaperEvent;
import com.zenvefen.weather.util.TextFormatUtils;
import com.zenvefen.weather.util.DisplayUtil;
import com.zenvefen.weather.util.SharedInstanceHolder;
import com.zenvefen.weather.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityPagerFragment extends BaseFragment {
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Replaced on each loadPages call, so the pager never reuses an adapter across city-list
     * changes.
     */
    private ViewPageFragmentAdapter pageAdapter;
    /**
     * Holds the pages in cityList order, so a page index equals the index of its city in cityList;
     * selectCity and onPermissionDenied rely on this.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Number of earlier page builds. It is part of each page's item id, so a rebuild after the city
     * list changed adds the new pages instead of re-attaching the previous build's page at the
     * same position (FragmentPagerAdapter finds pages by item id).
     */
    private int pageGeneration;
    private LinearLayout indicatorLayout;
    /**
     * Index of the page last selected, updated by page changes and after each rebuild; static, so
     * it survives this fragment's view.
     */
    public static int selectedIndex;
    View rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_weather_manager, container, false);
        // Order matters: initView looks up viewPager and indicatorLayout, and onVisible uses
        // both right after.
        initView(rootView);
        loadData();
        onVisible();
        return rootView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each call adds another listener to the same pager; all of them only copy the selected
        // position into selectedIndex.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Replaces the static listener, so callers elsewhere toggle the dots of the most recently
        // shown instance.
        setVisibilityListener(new VisibilityListener() {
            @Override
            public void hide() {
                indicatorLayout.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    public static interface VisibilityListener {
        void hide();

        void onShow();
    }

    public static VisibilityListener visibilityListener;
    /**
     * Static and reassigned in initView, so every instance shares the latest list.
     */
    public static List<CityManage> cityList;

    public static void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    public static VisibilityListener getVisibilityListener() {
        return visibilityListener;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        SharedInstanceHolder.getInstance().register(this);
        // A new list is assigned before loading, so the static field never keeps cities from an
        // earlier instance.
        cityList = new ArrayList<>();
        viewPager = rootView.findViewById(R.id.vp_main);
        indicatorLayout = rootView.findViewById(R.id.points);
        fragmentManager = getChildFragmentManager();
        CityRepository.getInstance(context)
                .loadCities(new CityRepository.ResultCallback<List<CityManage>>() {
                    @Override
                    public void onResult(List<CityManage> result) {
                        // On an empty or missing result nothing is added, yet loadPages still runs
                        // and falls back to the single location page.
                        if (!TextFormatUtils.isListEmpty(result)) {
                            for (CityManage city : result) {
                                if (city.isShow()) {
                                    cityList.add(city);
                                }
                            }
                            Collections.sort(cityList, new Comparator<CityManage>() {
                                @Override
                                public int compare(CityManage o1, CityManage o2) {
                                    // Sorts ascending by currentPosition, so for positions 2, 0
                                    // and 1 the pages come out in order 0, 1, 2.
                                    return Integer.valueOf(o1.getCurrentPosition()) - Integer.valueOf(o2.getCurrentPosition());
                                }
                            });
                        }
                        loadPages();
                    }
                });
    }

    public void loadPages() {
        fragments = new ArrayList<>();
        if (null == cityList || 0 >= cityList.size()) {
            // With no cities there is still one page, created with a null city and the location
            // flag set, so the pager is never empty.
            fragments.add(WeatherFragment.newInstance(null, true, 0));
        } else {
            fragments.clear();
            for (int i = 0; i < cityList.size(); i++) {
                CityManage city = cityList.get(i);
                WeatherFragment fragment = new WeatherFragment();
                fragment.setCityName(city.getCityName());
                Bundle bundle = new Bundle();
                bundle.putInt("currentPosition", i);
                // Only the first city after sorting is treated as the location page.
                bundle.putBoolean("isLocation", (i == 0));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        setupPager();
        updateIndicators();
        // Read after the new adapter is set, so it reflects the pager's position under the rebuilt
        // page list.
        selectedIndex = viewPager.getCurrentItem();
    }

    private void setupPager() {
        // Post-increment: the first build uses generation 0 and the next uses 1, so ids from
        // different builds never collide.
        final long generation = pageGeneration++;
        pageAdapter = new ViewPageFragmentAdapter(fragmentManager, fragments, null) {
            @Override
            public long getItemId(int position) {
                // Generation sits above bit 16: generation 2, position 3 gives 2*65536+3 = 131075.
                // Ids stay distinct while a build has fewer than 65536 pages.
                return (generation << 16) + position;
            }
        };
        viewPager.setAdapter(pageAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring cities need not
        // reload when swiped back.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                // With one page there are no dots, so the loop would find no child at the selected
                // position.
                if (fragments.size() > 1) {
                    for (int i = 0; i < indicatorLayout.getChildCount(); i++) {                //重置圆点
                        ((ImageView) indicatorLayout.getChildAt(i)).setBackgroundResource(R.drawable.point_box);
                    }
                    ((ImageView) indicatorLayout.getChildAt(position)).setBackgroundResource(R.drawable.point_select);
                    indicatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateIndicators() {
        // A single page shows no dots; otherwise the old dots are removed first so a rebuild does
        // not append to them.
        if (fragments.size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            indicatorLayout.removeAllViews();
            for (int i = 0; i < fragments.size(); i++) {
                ImageView point;
                // The first dot starts selected with no margin; the rest are 5 dp apart. This
                // matches the adapter's start on page 0.
                if (i == 0) {
                    point = createIndicator(R.drawable.point_select, 0);
                } else {
                    point = createIndicator(R.drawable.point_box, DisplayUtil.dpToPx(getActivity(), 5.0F));
                }
                indicatorLayout.addView(point);
            }
        }
    }

    private ImageView createIndicator(int res, int leftMargin) {
        ImageView point = new ImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        point.setLayoutParams(params);
        point.setBackgroundResource(res);
        return point;
    }

    /**
     * Does nothing until the view exists. When several cities share the name, the last match wins,
     * and the jump is made without animation.
     */
    public void selectCity(String cityName) {
        if (null != cityName && null != viewPager) {
            if (!TextFormatUtils.isListEmpty(cityList)) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityName.equals(cityList.get(i).getCityName())) {
                        viewPager.setCurrentItem(i, false);
                    }
                }
            }
        }
    }

    /**
     * Host callback when the location permission is refused: the location page (page 0) locates
     * again, which it does by IP lookup.
     */
    public void onPermissionDenied() {
        // Skips the reload while page 0 has no view yet, for example before the pager has created
        // it.
        if (null != fragments && !fragments.isEmpty() && null != fragments.get(0).getView()) {
            ((WeatherFragment) fragments.get(0)).reload();
        }
    }

    @Subscribe
    public void onCityUpdate(final WallpaperEvent event) {
        if (event.getType() == 1000) {                         //加载天气数据
            // Only a name containing this literal reloads the city list from the repository first;
            // any other name rebuilds the pages from the list already in memory.
            if (null != event.getCityName() && event.getCityName().contains("北京")) {
                // Clearing before the asynchronous load means the list is empty until the callback
                // refills it.
                cityList.clear();
                CityRepository.getInstance(context)
                        .loadCities(new CityRepository.ResultCallback<List<CityManage>>() {
                            @Override
                            public void onResult(List<CityManage> result) {
                                if (!TextFormatUtils.isListEmpty(result)) {
                                    for (CityManage city : result) {
                                        if (city.isShow()) {
                                            cityList.add(city);
                                        }
                                    }
                                    Collections.sort(cityList, new Comparator<CityManage>() {
                                        @Override
                                        public int compare(CityManage o1, CityManage o2) {
                                            return Integer.valueOf(o1.getCurrentPosition()) - Integer.valueOf(o2.getCurrentPosition());
                                        }
                                    });
                                }
                                reloadAndSelectCity(event);
                            }
                        });
            } else {
                reloadAndSelectCity(event);

            }

        }
    }

    private void reloadAndSelectCity(WallpaperEvent event) {
        // The pages are rebuilt before the jump, so selectCity indexes the new page list.
        loadPages();
        selectCity(event.getCityName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        SharedInstanceHolder.getInstance().unregister(this);
    }

    public void reloadAllWeather() {
        if (null != fragments && !fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                // The cast assumes every page is a WeatherFragment, which holds for both branches
                // of loadPages.
                WeatherFragment weatherFragment = (WeatherFragment) fragments.get(i);
                weatherFragment.reload();
            }
        }
    }

    public void refreshAllWeather() {
        if (!TextFormatUtils.isListEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                WeatherFragment weatherFragment = (WeatherFragment) fragment;
                // Asks every page to reload its suggestion list without refetching the weather, as
                // reloadAllWeather does.
                weatherFragment.loadSortedSuggestions();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requires an attached activity, since the hint can arrive while the fragment is detached.
        if (isVisibleToUser && null != getActivity()) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
        }
    }
}
