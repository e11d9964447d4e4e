package com.zenvefen.weather;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenvefen.weather.adapter2.CommonViewHolder;
import com.zenvefen.weather.adapter2.HeaderFooterAdapter;
import com.zenvefen.weather.app_ui.main.city.CityManagerActivity;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.bean.CityBean;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.util.location.MLocationUtils;
import com.zenvefen.weather.view.city.widget.IndexBar;
import com.zenvefen.weather.view.index.sort.PinyinIndexSorter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cities a user keeps (issue 4): the home page's add-city button opens the city manager, whose
 * "添加城市" opens the city list with its search; a city picked there, or in the manager, comes back
 * to the home page; edit mode deletes a city; at most six cities.
 */
@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Test
    public void twoCitiesAddedBySearchShowOnTheHomePage() throws Exception {
        ActivityController<MainActivity> main = mainScreen();
        addBySearch(main, "上海", "上海市");
        AppTestSupport.waitFor("上海市 on the home page", () -> "上海市".equals(shownCity(main)));
        addBySearch(main, "广州", "广州市");
        AppTestSupport.waitFor("广州市 on the home page", () -> "广州市".equals(shownCity(main)));
        assertEquals(Arrays.asList("北京市", "上海市", "广州市"), homePages(main));
    }

    @Test
    public void theForecastAndAirTabsStayOnACityAddedBySearch() throws Exception {
        ActivityController<MainActivity> main = mainScreen();
        addBySearch(main, "深圳", "深圳市");
        AppTestSupport.waitFor("深圳市 on the home page", () -> "深圳市".equals(shownCity(main)));
        AppTestSupport.pause(2500); // the pages' delayed posts to the tabs have run
        View screen = main.get().getWindow().getDecorView();
        for (String tab : new String[]{"天气", "空气"}) {
            AppTestSupport.tap(screen, tab);
            AppTestSupport.waitFor("深圳市 in " + tab, () -> AppTestSupport.texts(screen).stream()
                    .anyMatch(text -> text.startsWith("深圳市")), () -> AppTestSupport.texts(screen));
            assertFalse(AppTestSupport.texts(screen).stream().anyMatch(text -> text.startsWith("北京市")));
        }
    }

    @Test
    public void aCityDeletedInEditModeLeavesTheHomePage() throws Exception {
        AppTestSupport.saveCities("北京市", "上海市", "广州市");
        ActivityController<MainActivity> main = mainScreen();
        ActivityController<CityManagerActivity> manager = openManager(main);
        View screen = manager.get().getWindow().getDecorView();
        dismissGuide(manager.get());
        tapView(screen, R.id.fl_right_go);
        tap(screen, "上海市");
        assertFalse(AppTestSupport.texts(screen).contains("上海市"));
        assertTrue(AppTestSupport.texts(screen).contains("广州市"));
        tapView(screen, R.id.fl_left_back);
        assertTrue(manager.get().isFinishing());
        manager.pause().stop().destroy();

        assertEquals(Arrays.asList("北京市", "广州市"), homePages(main));
        CityManage deleted = CityRepository.getInstance(manager.get()).findCityByName("上海市");
        assertEquals("0", deleted.getShow());
    }

    /** The device is in 上海市, not kept yet: the manager lists it, and deleting it there leaves the home cities. */
    @Test
    public void aLocatedCityAddedInTheManagerIsDeletedAlone() throws Exception {
        AppTestSupport.saveCities("北京市", "广州市");
        ActivityController<MainActivity> main = mainScreen();
        System.setProperty("device.location", "31.23,121.47,上海市,南京东路");
        try {
            ActivityController<CityManagerActivity> manager = openManager(main);
            View screen = manager.get().getWindow().getDecorView();
            View list = screen.findViewById(R.id.rv_city_list);
            AppTestSupport.waitFor("上海市 in the list", () -> AppTestSupport.texts(list).contains("上海市"));
            tapView(screen, R.id.fl_right_go);
            tap(list, "上海市");
            assertFalse(AppTestSupport.texts(list).contains("上海市"));
            tapView(screen, R.id.fl_left_back);
            manager.pause().stop().destroy();
        } finally {
            System.clearProperty("device.location");
        }
        assertEquals(Arrays.asList("北京市", "广州市"), homePages(main));
    }

    @Test
    public void theSeventhCityIsRefused() throws Exception {
        AppTestSupport.saveCities("北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市");
        ActivityController<MainActivity> main = mainScreen();
        ActivityController<CityManagerActivity> manager = openManager(main);
        Activity select = searchAndTap(manager.get(), "南京", "南京市");
        AppTestSupport.waitFor("the refusal", () -> "最多添加6个城市".equals(AppTestSupport.toastText()));
        assertFalse(select.isFinishing());
        assertFalse(manager.get().isFinishing());
        assertEquals(0, CityRepository.getInstance(select).countCityByName("南京市"));
        assertEquals(6, homePages(main).size());
    }

    @Test
    public void aCityPickedInTheManagerShowsOnTheHomePage() throws Exception {
        AppTestSupport.saveCities("北京市", "上海市", "广州市");
        ActivityController<MainActivity> main = mainScreen();
        assertEquals("北京市", shownCity(main));
        ActivityController<CityManagerActivity> manager = openManager(main);
        View screen = manager.get().getWindow().getDecorView();
        // on top, the city of the device's position, with its street
        List<String> located = AppTestSupport.texts(screen.findViewById(R.id.ll_location));
        assertEquals(Arrays.asList("北京市", "东长安街"), located.subList(0, 2));
        tap(screen, "广州市");
        assertTrue(manager.get().isFinishing());
        Shadows.shadowOf(main.get()).receiveResult(manager.getIntent(),
                Shadows.shadowOf(manager.get()).getResultCode(), Shadows.shadowOf(manager.get()).getResultIntent());
        manager.pause().stop().destroy();
        AppTestSupport.waitFor("广州市 on the home page", () -> "广州市".equals(shownCity(main)));
    }

    /** Names that start with no letter go under "#": after the lettered ones, in pinyin order among themselves. */
    @Test
    public void citiesUnderHashAreSortedToo() {
        List<CityBean> cities = new ArrayList<>();
        for (String name : new String[]{"2号城", "北京市", "1号城"}) {
            cities.add(new CityBean(name));
        }
        new PinyinIndexSorter().sortByPinyin(cities);
        List<String> names = new ArrayList<>();
        cities.forEach(city -> names.add(city.getName()));
        assertEquals(Arrays.asList("北京市", "1号城", "2号城"), names);
    }

    /** Located once, the shared location client locates again when it is started again. */
    @Test
    public void theLocationClientLocatesAgainWhenStartedAgain() {
        List<String> cities = new ArrayList<>();
        MLocationUtils.startLocation(RuntimeEnvironment.getApplication(), (city, street, at) -> cities.add(city));
        AppTestSupport.waitFor("the first location", () -> cities.size() == 1);
        MLocationUtils.startLocation(RuntimeEnvironment.getApplication(), (city, street, at) -> cities.add(city));
        AppTestSupport.waitFor("the second location", () -> cities.size() == 2, () -> cities);
        assertEquals(Arrays.asList("北京市", "北京市"), cities);
    }

    /** The city list's header wrapper gives each inner row the inner adapter's own view type. */
    @Test
    public void theHeaderWrapperKeepsTheInnerRowsViewTypes() {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public int getItemViewType(int position) {
                return position == 0 ? 5 : 6;
            }

            public int getItemCount() {
                return 2;
            }

            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        HeaderFooterAdapter wrapper = new HeaderFooterAdapter(rows) {
            protected void bindHeaderFooter(CommonViewHolder holder, int position, int viewType, Object data) {
            }
        };
        wrapper.addHeader(R.layout.item_selected_city_header, null);
        assertEquals(Arrays.asList(5, 6), Arrays.asList(wrapper.getItemViewType(1), wrapper.getItemViewType(2)));
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Consent given as the app stores it, then the main screen with the located city's weather. */
    private static ActivityController<MainActivity> mainScreen() {
        ActivityController<MainActivity> main = AppTestSupport.openMainAfterConsent();
        View screen = main.get().getWindow().getDecorView();
        AppTestSupport.waitFor("the weather", () -> AppTestSupport.texts(screen).contains("日出 "));
        // a user looks at the weather before going on: the page has stored its city by then
        AppTestSupport.waitForAppWork();
        return main;
    }

    /** Taps the home page's add-city button: the city manager, located and listed. */
    @SuppressWarnings("unchecked")
    private static ActivityController<CityManagerActivity> openManager(ActivityController<MainActivity> main)
            throws Exception {
        View page = AppTestSupport.shownPage(main.get().findViewById(R.id.vp_main));
        tapView(page, R.id.add_city_button);
        ActivityController<CityManagerActivity> manager =
                (ActivityController<CityManagerActivity>) AppTestSupport.startNext(main.get());
        if (Shadows.shadowOf(manager.get()).getLastRequestedPermission() != null) {
            AppTestSupport.grantRequestedPermissions(manager.get());
        }
        View located = manager.get().findViewById(R.id.ll_location);
        AppTestSupport.waitFor("the located city's weather", () -> AppTestSupport.texts(located).stream()
                .anyMatch(text -> text.matches("-?\\d+/-?\\d+°")));
        return manager;
    }

    /** The guide over "添加城市" on the first visit goes away with a tap. */
    private static void dismissGuide(Activity manager) {
        ViewGroup decor = (ViewGroup) manager.getWindow().getDecorView();
        int before = decor.getChildCount();
        AppTestSupport.waitFor("the guide", () -> decor.getChildCount() > before);
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        long now = android.os.SystemClock.uptimeMillis();
        guide.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(before, decor.getChildCount());
        assertFalse(MmkvPreferences.getBoolean(manager, "showguide_add_city", true));
    }

    /** In the manager: "添加城市", then the search field, then the found city. */
    private static Activity searchAndTap(Activity manager, String query, String city) throws Exception {
        tap(manager.getWindow().getDecorView(), "添加城市");
        Activity select = AppTestSupport.startNext(manager).get();
        View screen = select.getWindow().getDecorView();
        AppTestSupport.waitFor("the city list", () -> AppTestSupport.texts(screen).contains("深圳市"));
        // the side index: the two headers, then the initials of the cities sorted by pinyin
        List<String> tags = ((IndexBar) screen.findViewById(R.id.indexBar)).getIndexTags();
        assertEquals(Arrays.asList("定", "热", "B"), tags.subList(0, 3));
        for (int i = 3; i < tags.size(); i++) {
            assertTrue(tags.toString(), tags.get(i - 1).compareTo(tags.get(i)) < 0);
        }
        // the located city's weather, in the title bar
        AppTestSupport.waitFor("the located weather", () -> AppTestSupport.texts(screen).stream()
                .anyMatch(text -> text.matches("东长安街 \\S+-?\\d+°")));
        ((EditText) screen.findViewById(R.id.et_search_city)).setText(query);
        View results = screen.findViewById(R.id.rv_search);
        AppTestSupport.waitFor("the search result", () -> AppTestSupport.texts(results).contains(city));
        assertEquals(Arrays.asList(city), AppTestSupport.texts(results));
        tap(results, city);
        return select;
    }

    /** Adds a city by search from the home page, and comes back to the home page with it. */
    private static void addBySearch(ActivityController<MainActivity> main, String query, String city) throws Exception {
        ActivityController<CityManagerActivity> manager = openManager(main);
        Activity select = searchAndTap(manager.get(), query, city);
        AppTestSupport.waitFor("the city list to close", select::isFinishing);
        assertTrue("the manager closes on event 1001", manager.get().isFinishing());
        Intent back = Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(city, back.getStringExtra("city_name"));
        // MainActivity is singleTask: the system hands the intent to the running one
        ActivityInfo info = select.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        main.newIntent(back);
        manager.pause().stop().destroy();
    }

    /** The city of the home page shown now: its title, once the page's lookup has filled it. */
    private static String shownCity(ActivityController<MainActivity> main) {
        ViewPager pager = main.get().findViewById(R.id.vp_main);
        AppTestSupport.waitFor("a city page's title", () -> !cityTitle(pager).isEmpty());
        return cityTitle(pager);
    }

    private static String cityTitle(ViewPager pager) {
        if (pager.getChildCount() == 0) {
            return "";
        }
        TextView title = AppTestSupport.shownPage(pager).findViewById(R.id.city_name_text);
        return title.getText().toString();
    }

    /** The cities of the home page, swiping through its pages. */
    private static List<String> homePages(ActivityController<MainActivity> main) {
        ViewPager pager = main.get().findViewById(R.id.vp_main);
        AppTestSupport.waitFor("the city pages", () -> pager.getAdapter() != null);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            cities.add(shownCity(main));
        }
        return cities;
    }

    /** Taps the shown text as a finger would (on the nearest clickable view holding it), and lets the app take the tap. */
    private static void tap(View root, String text) {
        AppTestSupport.tapClickable(root, text);
        AppTestSupport.waitFor("the tap", () -> true);
    }

    private static void tapView(View root, int id) {
        View view = root.findViewById(id);
        assertTrue(view.isShown());
        view.performClick();
        AppTestSupport.waitFor("the tap", () -> true);
    }
}
