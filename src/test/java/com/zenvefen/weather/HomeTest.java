package com.zenvefen.weather;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.zenvefen.weather.app_ui.main.city.CityManagerActivity;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.bean.WeatherHomeBean;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.fragment.CityPagerFragment;
import com.zenvefen.weather.fragment.WeatherFragment;
import com.zenvefen.weather.http.HttpAsyncTaskRequest;
import com.zenvefen.weather.http.HttpCallback;
import com.zenvefen.weather.http.HttpParams;
import com.zenvefen.weather.http.PostCallback;
import com.zenvefen.weather.http.RequestConfig;
import com.zenvefen.weather.view.LineChartViewDouble;
import com.zenvefen.weather.view.ScrollImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 3: the home tab shows the weather of each saved city as the weather server (the stand-in) computes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private StandInServer server;
    private long clockOffset;

    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /** Page 0 is the located city (getlocate answers 北京市), page 1 the second saved city; the user swipes between them. */
    @Test
    public void eachSavedCityPageShowsItsWeather() throws Exception {
        View screen = openMainScreen("北京市", "上海市");
        expectWeather(screen, "北京市");
        pager(screen).setCurrentItem(1, false);
        expectWeather(screen, "上海市");
        pager(screen).setCurrentItem(0, false);
        expectWeather(screen, "北京市");
    }

    /** The first load is refused (a sign the server rejects: 403); after the pull the weather shows and the header closes. */
    @Test
    public void pullToRefreshLoadsTheWeatherAgain() throws Exception {
        server.setSignKey("another key");
        int loads = server.hits("/api/v2/weatherapi/getfixedindex");
        View screen = openMainScreen();
        SmartRefreshLayout refresh = AppTestSupport.shownPage(pager(screen)).findViewById(R.id.smart_refresh_layout);
        // the first load is asked while the header refreshes; the refusal closes it
        AppTestSupport.waitFor("the refused first load to end", () -> server.hits("/api/v2/weatherapi/getfixedindex") > loads
                && refresh.getState() == RefreshState.None);
        assertEquals("", text(screen, R.id.now_temperature_text));

        server.setSignKey("YOUR_SIGN_KEY");
        refresh.autoRefresh();
        expectWeather(screen, "北京市");
        AppTestSupport.waitFor("the header to close", () -> refresh.getState() == RefreshState.None);
    }

    /** The server clock is an hour ahead: 509 with its time, and the request signed again with that time succeeds. */
    @Test
    public void staleTimeIsSignedAgainWithTheServerTime() throws Exception {
        clockOffset = 3600;
        server.setClockOffset(clockOffset);
        View screen = openMainScreen("北京市");
        expectWeather(screen, "北京市");
    }

    /** 南京市 is marked backdata=1 (index 10 of the data file's cities): 510 -> the app fetches /backdata/10 and asks again with it. */
    @Test
    public void backdataAnswerIsFetchedAndSentBack() throws Exception {
        int fetched = server.hits("/backdata/10");
        View screen = openMainScreen("北京市", "南京市");
        pager(screen).setCurrentItem(1, false);
        expectWeather(screen, "南京市");
        assertTrue(server.hits("/backdata/10") > fetched);
    }

    /** A city the server doesn't know (506) opens the city manager (request code 2). */
    @Test
    public void unknownCityOpensTheCityManager() throws Exception {
        MainActivity main = AppTestSupport.openMainAfterConsent("北京市", "火星市").get();
        ShadowActivity shadow = Shadows.shadowOf(main);
        AppTestSupport.waitFor("the city manager", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        assertEquals(CityManagerActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.requestCode);
    }

    /** With no city saved, the first page shows the city getlocate answers, and saves it. */
    @Test
    public void firstPageShowsTheLocatedCity() throws Exception {
        server.setLocateCity("上海市");
        View screen = openMainScreen();
        expectWeather(screen, "上海市");
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitFor("the located city saved",
                () -> CityRepository.getInstance(app).countCityByName("上海市") == 1);
    }

    /** getlocate with no city: the country (中国) is taken, and a name with 中国 becomes 北京市. */
    @Test
    public void aBlankLocationFallsBackToBeijing() throws Exception {
        server.setLocateCity("");
        View screen = openMainScreen();
        expectWeather(screen, "北京市");
    }

    /** The day/night chart leaves out a day marked missing (-1000): no line runs toward it. */
    @Test
    public void theChartDrawsNoLineTowardAMissingDay() {
        LineChartViewDouble chart = new LineChartViewDouble(RuntimeEnvironment.getApplication(), null);
        chart.setTempDay(new int[]{20, 22, 21, -1000, 23, 24});
        chart.setTempNight(new int[]{10, 12, 11, 13, 14, 15});
        chart.layout(0, 0, 720, 480);
        List<Float> ends = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ends.add(stopY);
            }
        });
        assertFalse(ends.toString(), ends.contains(-1000f));
    }

    /**
     * The scrolling background: a picture set after layout is scaled to the view, a new size while it
     * animates cancels the old animator, and a new size after being detached and attached again is taken.
     */
    @Test
    public void theScrollingBackgroundFollowsItsSizeAndAttachment() {
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(frame);
        ScrollImageView background = new ScrollImageView(frame.getContext());
        background.setOpenAnimator(true);
        frame.addView(background, new FrameLayout.LayoutParams(720, 280));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        background.setBitmapResource(R.drawable.bg_scroll_cloud_day);
        assertEquals(280, ReflectionHelpers.<Bitmap>getField(background, "bitmap").getHeight());
        List<String> events = new ArrayList<>();
        ReflectionHelpers.<ValueAnimator>getField(background, "animator").addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                events.add("start");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                events.add("cancel");
            }
        });
        background.post(() -> background.layout(0, 0, 720, 300));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "cancel"), events);

        frame.removeView(background);
        frame.addView(background);
        background.getLayoutParams().height = 320;
        background.requestLayout();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, ReflectionHelpers.<Bitmap>getField(background, "bitmap").getHeight());
    }

    /**
     * A reply with one day, no current conditions and no warnings (the stand-in always sends all three)
     * is shown: today's row, and the expired warning's row gone.
     */
    @Test
    public void aReplyWithOneDayNoNowAndNoWarningsIsShown() throws Exception {
        View screen = openMainScreen("北京市");
        expectWeather(screen, "北京市");
        assertTrue(AppTestSupport.texts(screen).contains("大风蓝色预警"));
        JsonObject home = AppTestSupport.standInData("getfixedindex", "北京市", 0).getAsJsonObject();
        home.remove("now");
        JsonArray oneDay = new JsonArray();
        oneDay.add(home.getAsJsonArray("daily").get(0));
        home.add("daily", oneDay);
        home.add("alarms", new JsonArray());
        WeatherFragment page = FragmentManager.findFragment(AppTestSupport.shownPage(pager(screen)));
        Method bind = WeatherFragment.class.getDeclaredMethod("bindWeatherData", WeatherHomeBean.class);
        bind.setAccessible(true);
        bind.invoke(page, new Gson().fromJson(home, WeatherHomeBean.class));
        assertFalse(AppTestSupport.texts(screen).contains("大风蓝色预警"));
        JsonObject today = oneDay.get(0).getAsJsonObject();
        assertEquals(today.get("high").getAsString() + "/" + today.get("low").getAsString() + "°",
                text(screen, R.id.today_temp_text));
    }

    /** A page made for the third stored city (position 2) shows that city. */
    @Test
    public void aPageMadeForAStoredCityShowsThatCity() throws Exception {
        MainActivity main = AppTestSupport.openMainAfterConsent("北京市", "上海市", "广州市").get();
        AppTestSupport.waitFor("the stored cities", () -> CityPagerFragment.cityList != null && CityPagerFragment.cityList.size() == 3);
        WeatherFragment page = WeatherFragment.newInstance(null, false, 2);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppTestSupport.waitFor("广州市's weather", () -> !((TextView) page.getView().findViewById(R.id.now_temperature_text))
                .getText().toString().isEmpty());
        assertEquals("广州市", ((TextView) page.getView().findViewById(R.id.city_name_text)).getText().toString());
    }

    /** A reply that is no JSON (here an HTML page) ends in the request's error, for a POST and for a GET. */
    @Test
    public void aReplyThatIsNoJsonEndsInTheError() {
        Application app = RuntimeEnvironment.getApplication();
        RequestConfig.Builder page = new RequestConfig.Builder().setUrl(server.baseUrl() + "/v1/weather/userhtml");
        List<String> errors = new ArrayList<>();
        HttpAsyncTaskRequest.onPost(app, page.setDistrict("北京市").build(), new PostCallback() {
            public void onSuccess(Object data) {
            }

            public void onCallBack(String url) {
            }

            public void onError(String message) {
                errors.add("post");
            }
        });
        HttpAsyncTaskRequest.onGetAd(app, page.build(), new HttpCallback() {
            public void onSuccess(Object data) {
            }

            public void onError(String message) {
                errors.add("get");
            }
        });
        AppTestSupport.waitFor("both errors", () -> errors.size() == 2, () -> errors);
    }

    /** A file among a request's parameters goes as a file (a multipart part), not as its path. */
    @Test
    public void aFileParameterIsSentAsAFile() {
        File file = new File("photo.png");
        Map<String, Object> params = new HashMap<>();
        params.put("image", file);
        RequestConfig config = new RequestConfig();
        config.setMapParameter(params);
        assertEquals(Collections.singletonList(file), HttpParams.build(config).fileParamsMap.get("image"));
        assertEquals(Collections.singletonList(file), HttpParams.buildWithTime(config, null).fileParamsMap.get("image"));
    }

    /** Turned to landscape, the home screen is built anew and shows the weather again. */
    @Test
    public void theHomeScreenTurnedShowsTheWeatherAgain() throws Exception {
        ActivityController<MainActivity> main = AppTestSupport.openMainAfterConsent("北京市");
        expectWeather(main.get().getWindow().getDecorView(), "北京市");
        Configuration turned = new Configuration(main.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(turned);
        expectWeather(main.get().getWindow().getDecorView(), "北京市");
    }

    // ------------------------------------------------------------------ helpers

    private View openMainScreen(String... cities) {
        return AppTestSupport.openMainAfterConsent(cities).get().getWindow().getDecorView();
    }

    private static ViewPager pager(View screen) {
        return screen.findViewById(R.id.vp_main);
    }

    private static String text(View screen, int id) {
        return ((TextView) AppTestSupport.shownPage(pager(screen)).findViewById(id)).getText().toString();
    }

    /**
     * Waits until the shown page names the city, then compares its current temperature and weather, today's
     * high/low and the hourly strip's range with what the stand-in computes for the city.
     */
    private void expectWeather(View screen, String city) throws Exception {
        AppTestSupport.waitFor(city + "'s weather", () -> city.equals(text(screen, R.id.city_name_text))
                && !text(screen, R.id.now_temperature_text).isEmpty());
        JsonObject home = AppTestSupport.standInData("getfixedindex", city, clockOffset).getAsJsonObject();
        JsonObject now = home.getAsJsonObject("now");
        assertEquals(now.get("temperature").getAsString() + "°", text(screen, R.id.now_temperature_text));
        assertEquals(now.get("text").getAsString(), text(screen, R.id.now_weather_text));
        JsonObject today = home.getAsJsonArray("daily").get(0).getAsJsonObject();
        assertEquals(today.get("high").getAsString() + "/" + today.get("low").getAsString() + "°",
                text(screen, R.id.today_temp_text));
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;
        for (JsonElement hour : home.getAsJsonArray("hourly")) {
            int temperature = hour.getAsJsonObject().get("temperature").getAsInt();
            highest = Math.max(highest, temperature);
            lowest = Math.min(lowest, temperature);
        }
        assertEquals(highest + "°", text(screen, R.id.highest_temp_text));
        assertEquals(lowest + "°", text(screen, R.id.lowest_temp_text));
    }
}
