/*
 * Robolectric tests drive the home screen's forecast, air, rain and warning entries into their
 * detail screens, then compare what each screen shows with JSON that AppTestSupport.standInData
 * computes for the same city. Most tests start from home(), which sets the server's located city,
 * opens the main activity after consent and waits until that city's temperature is shown; each tap
 * then yields the launched activity through AppTestSupport.startNext. The helpers view, clickable
 * and field find views by id, climb to a tappable ancestor and read private fields by reflection,
 * so tests can check gauge, chart and map state. The server.base system property is shared by the
 * whole process: one test points it at a closed port, and the @After method puts it back.
 */
package com.zenvefen.weather;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenvefen.weather.app_ui.air_quality.AirDetailsActivity;
import com.zenvefen.weather.app_ui.air_quality.AirRankActivity;
import com.zenvefen.weather.app_ui.main.home.RainsDetailsActivity;
import com.zenvefen.weather.app_ui.main.home.WarningDetailsActivity;
import com.zenvefen.weather.app_ui.weather_details.WeatherDetailsActivity;
import com.zenvefen.weather.bean.weather.WeatherDailyBean;
import com.zenvefen.weather.view.weather.AirIndexView;
import com.zenvefen.weather.view.weather.RainsForecastView;
import com.zenvefen.weather.view.weather.WeatherTextInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5: the forecast and air tabs and the detail screens the home page opens (15-day forecast, air
 * quality, air ranking, rain, warning), each showing what the stand-in server computes for the city.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Request path whose hit count on the test server shows how many times the home weather was
     * loaded.
     */
    private static final String FIXED_INDEX = "/api/v2/weatherapi/getfixedindex";

    /**
     * Read when the test object is built, before any test changes server.base, so restore() can
     * put the original address back.
     */
    private final String base = AppTestSupport.server().baseUrl();

    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @After
    public void restore() {
        // Runs after every test, including failed ones, so the refused port set in
        // airDetailsTellWhenTheServerCannotBeReached cannot reach later tests.
        System.setProperty("server.base", base);
    }

    @Test
    public void todayTomorrowAndDailyRowsOpenTheForecastOnTheirDay() throws Exception {
        Activity main = home("广州市");
        JsonObject home = standIn("getfixedindex", "广州市");
        // Cuts the fourth day's date after its first five characters and turns dashes into
        // slashes, so a yyyy-MM-dd date becomes the MM/dd label the daily list shows.
        String fourthDay = home.getAsJsonArray("daily").get(3).getAsJsonObject().get("date").getAsString().substring(5).replace('-', '/');
        AppTestSupport.waitFor("the daily list", () -> AppTestSupport.find(main.getWindow().getDecorView(), fourthDay) != null);
        // The found label is a plain text view, so clickable climbs to the row that holds the
        // click listener.
        View[] rows = {view(main, R.id.today_layout), view(main, R.id.tomorrow_layout),
                clickable(AppTestSupport.find(main.getWindow().getDecorView(), fourthDay))};
        // Day indexes in the same order as rows: today opens page 0, tomorrow page 1 and the
        // fourth daily row page 3.
        int[] days = {0, 1, 3};
        for (int i = 0; i < rows.length; i++) {
            int day = days[i];
            rows[i].performClick();
            Activity details = AppTestSupport.startNext(main).get();
            assertEquals(WeatherDetailsActivity.class, details.getClass());
            // The 现在 label appears only once a page has bound its hourly data, so the checks below
            // wait for it rather than for the activity alone.
            AppTestSupport.waitFor("the forecast pages", () -> AppTestSupport.texts(details.getWindow().getDecorView()).contains("现在"));
            // One tab per forecast day, so the count stays 15 whichever row opened the screen.
            assertEquals(15, ((TabLayout) details.findViewById(R.id.tab_view)).getTabCount());
            assertEquals(day, ((ViewPager) details.findViewById(R.id.view_pager)).getCurrentItem());
            List<String> shown = AppTestSupport.texts(details.getWindow().getDecorView());
            JsonObject daily = home.getAsJsonArray("daily").get(day).getAsJsonObject();
            JsonObject sun = home.getAsJsonArray("sun").get(day).getAsJsonObject();
            assertTrue(shown.toString(), shown.contains(daily.get("high").getAsString() + " ~ " + daily.get("low").getAsString() + "°"));
            assertTrue(shown.contains(daily.get("humidity").getAsString() + "%"));
            assertTrue(shown.contains(sun.get("sunrise").getAsString() + "/" + sun.get("sunset").getAsString()));
            // texts lists labels in view-tree order, so the value right after 现在 must be the first
            // hourly entry's aqi.
            int now = shown.indexOf("现在");
            assertEquals(home.getAsJsonArray("hourly").get(0).getAsJsonObject().get("aqi").getAsString(), shown.get(now + 1));
        }
    }

    @Test
    public void forecastTabFollowsTheShownCity() throws Exception {
        // Two saved cities give the main pager two pages; the weather tab must follow whichever
        // page is shown.
        Activity main = AppTestSupport.openMainAfterConsent("北京市", "广州市").get();
        View screen = main.getWindow().getDecorView();
        AppTestSupport.tap(screen, "天气");
        expectForecastTab(screen, "北京市");

        // Going back to the home tab and moving the pager to page 1 makes 广州市 the shown city
        // before the weather tab is opened again.
        AppTestSupport.tap(screen, "首页");
        ((ViewPager) screen.findViewById(R.id.vp_main)).setCurrentItem(1);
        AppTestSupport.tap(screen, "天气");
        expectForecastTab(screen, "广州市");

        // The air entry on the weather tab opens air details for the city the tab shows, not the
        // first saved one.
        screen.findViewById(R.id.air_details).performClick();
        Activity air = AppTestSupport.startNext(main).get();
        assertEquals(AirDetailsActivity.class, air.getClass());
        AppTestSupport.waitFor("the air of 广州市", () -> AppTestSupport.texts(air.getWindow().getDecorView()).contains("PM2.5"));
        expectAir(air.getWindow().getDecorView(), standIn("getairindex", "广州市"));
    }

    @Test
    public void pullingTheForecastLoadsItAgainThroughTheBackdataAnswer() throws Exception {
        // 南京市 is the city whose fixed-index request the server answers with 510 before it accepts
        // the backdata, so every load of it takes that extra round trip.
        Activity main = home("南京市");
        view(main, R.id.tomorrow_layout).performClick();
        Activity details = AppTestSupport.startNext(main).get();
        ViewPager pages = (ViewPager) view(details, R.id.view_pager);
        AppTestSupport.waitFor("the forecast pages", () -> pages.getCurrentItem() == 1);
        // Counts are taken after the first load so the comparisons below measure only the pull.
        int loads = AppTestSupport.server().hits(FIXED_INDEX);
        int backdata = AppTestSupport.server().hits("/backdata/10");

        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(details, R.id.refreshLayout);
        // setRefreshing only shows the spinner and does not call the listener, so the test calls
        // the layout's private mListener itself, as a real pull would.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        // the reload goes through the 510 answer and its backdata, then shows the first day again
        AppTestSupport.waitFor("the reload", () -> pages.getCurrentItem() == 0 && !refresh.isRefreshing());
        // At least two more loads: the first gets the 510 answer and the second is sent again with
        // the fetched backdata.
        assertTrue(AppTestSupport.server().hits(FIXED_INDEX) >= loads + 2);
        assertTrue(AppTestSupport.server().hits("/backdata/10") > backdata);
        JsonObject today = standIn("getfixedindex", "南京市").getAsJsonArray("daily").get(0).getAsJsonObject();
        assertTrue(AppTestSupport.texts(details.getWindow().getDecorView())
                .contains(today.get("high").getAsString() + " ~ " + today.get("low").getAsString() + "°"));
    }

    @Test
    public void airRowOpensTheAirDetailsWithTheStationsOnTheMap() throws Exception {
        Activity main = home("广州市");
        view(main, R.id.air_layout).performClick();
        Activity air = AppTestSupport.startNext(main).get();
        assertEquals(AirDetailsActivity.class, air.getClass());
        JsonObject index = standIn("getairindex", "广州市");
        JsonArray stations = standInList("getairstations", "广州市");
        // The last station matters because the map is checked to end up centred on it.
        JsonObject last = stations.get(stations.size() - 1).getAsJsonObject();
        String lastName = last.get("station").getAsString();
        View screen = air.getWindow().getDecorView();
        AppTestSupport.waitFor("the air data and stations", () -> AppTestSupport.texts(screen).contains(lastName)
                && AppTestSupport.texts(screen).contains("PM2.5"));
        expectAir(screen, index);
        // The gauge animates displayNum toward the value it was given, so the test waits until it
        // reaches the city's aqi.
        AppTestSupport.waitFor("the gauge", () -> index.getAsJsonObject("city").get("aqi").getAsInt()
                == (int) field(view(air, R.id.air_progress), "displayNum"));
        // a severe reading (above 300) after it goes on the 500 scale, inside the gauge's 259 degrees
        ((AirIndexView) view(air, R.id.air_progress)).setNum(400);
        // Worked value: 400 / 500 × 259 = 207.2, which the int cast truncates to 207.
        assertEquals((int) (400 / 500f * 259), field(view(air, R.id.air_progress), "targetSweep"));
        List<String> shown = AppTestSupport.texts(screen);
        int now = shown.indexOf("现在");
        assertEquals(index.getAsJsonArray("hourly").get(0).getAsJsonObject().get("aqi").getAsString(), shown.get(now + 1));
        int today = shown.indexOf("今天");
        assertEquals(index.getAsJsonArray("daily").get(0).getAsJsonObject().get("aqi").getAsString(), shown.get(today + 1));

        // The map's private overlays list is expected to hold one marker per station, in the same
        // order as the station list.
        List<?> markers = (List<?>) field(((MapView) view(air, R.id.mapView)).getMap(), "overlays");
        assertEquals(stations.size(), markers.size());
        for (int i = 0; i < stations.size(); i++) {
            JsonObject station = stations.get(i).getAsJsonObject();
            assertTrue(shown.contains(station.get("station").getAsString()));
            LatLng at = (LatLng) field(markers.get(i), "position");
            assertEquals(station.get("latitude").getAsDouble(), at.latitude, 1e-9);
            assertEquals(station.get("longitude").getAsDouble(), at.longitude, 1e-9);
        }
        // Only latitude is compared for the centre; the map's private target field is read
        // directly.
        LatLng centre = (LatLng) field(((MapView) view(air, R.id.mapView)).getMap(), "target");
        assertEquals(last.get("latitude").getAsDouble(), centre.latitude, 1e-9);
    }

    @Test
    public void airTabShowsTheCityAirAndOpensTheRanking() throws Exception {
        Activity main = home("广州市");
        View screen = main.getWindow().getDecorView();
        // Taps the tab by its label; the air tab then loads both the city index and the station
        // list.
        AppTestSupport.tap(screen, "空气");
        JsonObject index = standIn("getairindex", "广州市");
        String firstStation = standInList("getairstations", "广州市").get(0).getAsJsonObject().get("station").getAsString();
        AppTestSupport.waitFor("the air tab", () -> AppTestSupport.texts(screen).contains(firstStation)
                && AppTestSupport.texts(screen).contains("PM2.5"));
        expectAir(screen, index);

        // The city-count text on the air tab is the entry to the ranking screen.
        screen.findViewById(R.id.city_num_text).performClick();
        Activity rank = AppTestSupport.startNext(main).get();
        assertEquals(AirRankActivity.class, rank.getClass());
        AppTestSupport.waitFor("the ranking", () -> AppTestSupport.texts(rank.getWindow().getDecorView()).contains("广州市"));
    }

    @Test
    public void rankingMarksTheBestTheWorstAndTheCityAndLoadsMoreOnScroll() throws Exception {
        Activity rank = ranking();
        JsonObject ranking = standIn("getairrank", "广州市");
        JsonArray list = ranking.getAsJsonArray("rank_list");
        View screen = rank.getWindow().getDecorView();
        RecyclerView rows = (RecyclerView) view(rank, R.id.rv_air_rank);
        // More than one item means rows have arrived, since the header row alone already counts as
        // one.
        AppTestSupport.waitFor("the ranking", () -> rows.getAdapter().getItemCount() > 1);

        List<String> shown = AppTestSupport.texts(screen);
        assertTrue(shown.toString(), shown.contains(ranking.getAsJsonObject("excellence").get("name").getAsString()));
        assertTrue(shown.contains(ranking.getAsJsonObject("bad").get("name").getAsString()));
        // Keeps the last row flagged present, which the assertion below expects to be 广州市.
        JsonObject city = null;
        for (JsonElement row : list) {
            if (row.getAsJsonObject().get("present").getAsBoolean()) {
                city = row.getAsJsonObject();
            }
        }
        // the user's city first (after the header), then the ranking from the top: 20 rows a page
        assertEquals("广州市", city.get("name").getAsString());
        // Child 0 is the header, child 1 the user's city and child 2 the first row of the ranking.
        assertEquals(city.get("rank").getAsString(), ((TextView) rows.getChildAt(1).findViewById(R.id.hsj_detail_air_station_text_rank)).getText().toString());
        assertEquals(list.get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) rows.getChildAt(2).findViewById(R.id.hsj_detail_air_station_text_name)).getText().toString());
        // Only the first page is bound at first: 1 header plus 20 ranked rows, with the city row
        // making up the 21.
        assertEquals(1 + 20, rows.getAdapter().getItemCount());

        // Scrolls in 40-pixel steps, at most 200 of them, until the count leaves 21; the
        // always-true wait just lets queued main-thread work run between steps.
        for (int i = 0; i < 200 && rows.getAdapter().getItemCount() == 21; i++) {
            rows.scrollBy(0, 40);
            AppTestSupport.waitFor("the scroll", () -> true);
        }
        // After loading, the items are the header, the city row and every row of the rank list.
        assertEquals(1 + 1 + list.size(), rows.getAdapter().getItemCount());
        // Once scrolled, the ll_rank bar is shown and repeats the city's aqi.
        assertEquals(View.VISIBLE, view(rank, R.id.ll_rank).getVisibility());
        assertEquals(city.get("aqi").getAsString(), ((TextView) view(rank, R.id.ll_rank).findViewById(R.id.tv_aqi)).getText().toString());
    }

    /** A fling whose one step passes the row that loads the next page still loads it. */
    @Test
    public void aFlingToTheEndOfTheRankingLoadsTheRest() throws Exception {
        RecyclerView rows = (RecyclerView) view(ranking(), R.id.rv_air_rank);
        AppTestSupport.waitFor("the ranking", () -> rows.getAdapter().getItemCount() > 1);
        // One 100000-pixel step jumps past the row that triggers the next page, so the load has to
        // be detected without landing on that row.
        rows.scrollBy(0, 100000);
        AppTestSupport.waitFor("the scroll", () -> true);
        assertEquals(1 + 1 + standIn("getairrank", "广州市").getAsJsonArray("rank_list").size(),
                rows.getAdapter().getItemCount());
    }

    @Test
    public void rainSummaryOpensTheRainChartAtTheCity() throws Exception {
        Activity main = home("广州市");
        view(main, R.id.descriptionText).performClick();
        Activity rain = AppTestSupport.startNext(main).get();
        assertEquals(RainsDetailsActivity.class, rain.getClass());
        JsonObject answer = standIn("getrainfallforecast", "广州市");
        RainsForecastView chart = (RainsForecastView) view(rain, R.id.rains_view);
        // The chart's temperatures field stays null until rain data is bound, so a non-null value
        // marks the chart as drawn.
        AppTestSupport.waitFor("the rain chart", () -> field(chart, "temperatures") != null);

        JsonArray times = answer.getAsJsonArray("ten_time");
        JsonArray intensity = answer.getAsJsonArray("ten_intensity");
        List<String> shown = AppTestSupport.texts(view(rain, R.id.time_view));
        // The time axis shows every second time: its first two labels are entries 0 and 2 of
        // ten_time.
        assertEquals(times.get(0).getAsString(), shown.get(0));
        assertEquals(times.get(2).getAsString(), shown.get(1));
        List<?> items = (List<?>) field(chart, "temperatures");
        assertEquals(intensity.size(), items.size());
        for (int i = 0; i < items.size(); i++) {
            // Each intensity is scaled by 100 and truncated, for example 0.257 becomes 25.7 and
            // then "25".
            assertEquals(String.valueOf((int) (intensity.get(i).getAsFloat() * 100)), ((WeatherTextInfo) items.get(i)).getText2());
        }
        // The first map marker sits at the answer's location.
        List<?> markers = (List<?>) field(((MapView) view(rain, R.id.mapView)).getMap(), "overlays");
        LatLng at = (LatLng) field(markers.get(0), "position");
        assertEquals(answer.getAsJsonObject("location").get("lat").getAsDouble(), at.latitude, 1e-9);
        assertEquals(answer.getAsJsonObject("location").get("lon").getAsDouble(), at.longitude, 1e-9);
        // the header: today's weather and high/low
        WeatherDailyBean today = new Gson().fromJson(standIn("getfixedindex", "广州市").getAsJsonArray("daily").get(0), WeatherDailyBean.class);
        assertEquals(today.getWeatherText() + " " + today.getHigh() + "/" + today.getLow() + "°",
                ((TextView) view(rain, R.id.tv_temperature)).getText().toString());
    }

    @Test
    public void withoutRainTheTimesShowAndTheChartStaysEmpty() throws Exception {
        Activity main = home("北京市");
        view(main, R.id.descriptionText).performClick();
        Activity rain = AppTestSupport.startNext(main).get();
        JsonArray times = standIn("getrainfallforecast", "北京市").getAsJsonArray("ten_time");
        AppTestSupport.waitFor("the times", () -> AppTestSupport.texts(view(rain, R.id.time_view)).contains(times.get(0).getAsString()));
        // With no rain the chart's temperatures stay null while the time labels are still filled.
        assertEquals(null, field(view(rain, R.id.rains_view), "temperatures"));
    }

    @Test
    public void alarmRowOpensTheWarning() throws Exception {
        Activity main = home("广州市");
        JsonObject alarm = standIn("getfixedindex", "广州市").getAsJsonArray("alarms").get(0).getAsJsonObject();
        // The alarm row's label is type, level and status joined with no separators.
        String row = alarm.get("type").getAsString() + alarm.get("level").getAsString() + alarm.get("status").getAsString();
        AppTestSupport.waitFor("the alarm row", () -> AppTestSupport.find(main.getWindow().getDecorView(), row) != null);
        clickable(AppTestSupport.find(main.getWindow().getDecorView(), row)).performClick();
        Activity warning = AppTestSupport.startNext(main).get();
        assertEquals(WarningDetailsActivity.class, warning.getClass());
        List<String> shown = AppTestSupport.texts(warning.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(row));
        // The publish date is followed by three spaces and 发布.
        assertTrue(shown.contains(alarm.get("pub_date").getAsString() + "   发布"));
        // The body starts with six spaces of indent, then title, a comma and description.
        assertTrue(shown.contains("      " + alarm.get("title").getAsString() + "," + alarm.get("description").getAsString()));
    }

    @Test
    public void rankingOfflineOffersARetry() throws Exception {
        Activity main = home("广州市");
        view(main, R.id.air_layout).performClick();
        Activity air = AppTestSupport.startNext(main).get();
        AppTestSupport.waitFor("the air data", () -> ((TextView) view(air, R.id.tv_city_count)).length() > 0);
        // The active network info is kept so it can be restored later; setting it to null makes
        // the app see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        view(air, R.id.tv_city_count).performClick();
        Activity rank = AppTestSupport.startNext(air).get();
        View screen = rank.getWindow().getDecorView();
        // With no connection the ranking shows its re_net retry view instead of the list.
        assertEquals(View.VISIBLE, view(rank, R.id.re_net).getVisibility());
        assertEquals(View.GONE, view(rank, R.id.rv_air_rank).getVisibility());
        AppTestSupport.tap(screen, "重新加载");
        // A retry while still offline keeps the error view and only shows the 网络出错 toast.
        assertEquals("网络出错", AppTestSupport.toastText());

        // After restoring the network, one more retry hides the error view and loads the ranking.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        AppTestSupport.tap(screen, "重新加载");
        assertEquals(View.GONE, view(rank, R.id.re_net).getVisibility());
        AppTestSupport.waitFor("the ranking", () -> AppTestSupport.texts(screen).contains("广州市"));
    }

    @Test
    public void airDetailsTellWhenTheServerCannotBeReached() throws Exception {
        Activity main = home("广州市");
        // Port 0 makes the socket bind any free port; the socket is closed when the try block
        // ends, so connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server.base", "http://127.0.0.1:" + socket.getLocalPort());
        }
        view(main, R.id.air_layout).performClick();
        Activity air = AppTestSupport.startNext(main).get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) view(air, R.id.refreshLayout);
        AppTestSupport.waitFor("the error", () -> "网络异常，请检查网络设置".equals(AppTestSupport.toastText()));
        // After the failure the spinner must be off and no pollutant tile may be shown.
        assertFalse(refresh.isRefreshing());
        assertFalse(AppTestSupport.texts(air.getWindow().getDecorView()).contains("PM2.5"));
    }

    // ------------------------------------------------------------------ helpers

    /** 广州市's ranking, opened from the air screen of its home page. */
    private Activity ranking() throws Exception {
        // Same route a user takes: the home page's air row, then the city count on the air screen.
        Activity main = home("广州市");
        view(main, R.id.air_layout).performClick();
        Activity air = AppTestSupport.startNext(main).get();
        AppTestSupport.waitFor("the air data", () -> ((TextView) view(air, R.id.tv_city_count)).length() > 0);
        view(air, R.id.tv_city_count).performClick();
        return AppTestSupport.startNext(air).get();
    }

    /** The main screen showing the weather of the located city. */
    private static Activity home(String city) {
        // The located city must be set before the main activity opens, since the first page shows
        // the city the server locates.
        AppTestSupport.server().setLocateCity(city);
        Activity main = AppTestSupport.openMainAfterConsent().get();
        View screen = main.getWindow().getDecorView();
        // Checks the view for null before the cast because the temperature text may not be
        // inflated yet while the pager builds its pages.
        AppTestSupport.waitFor("the weather of " + city, () -> AppTestSupport.texts(screen).contains(city)
                && screen.findViewById(R.id.now_temperature_text) != null
                && ((TextView) screen.findViewById(R.id.now_temperature_text)).length() > 0);
        return main;
    }

    private void expectForecastTab(View screen, String city) throws Exception {
        JsonObject today = standIn("getfixedindex", city).getAsJsonArray("daily").get(0).getAsJsonObject();
        String temperature = today.get("high").getAsString() + " ~ " + today.get("low").getAsString() + "°";
        // The city label carries a trailing space, so the list is searched for the name plus a
        // space.
        AppTestSupport.waitFor(city + " in the forecast tab", () -> AppTestSupport.texts(screen).contains(city + " ")
                && AppTestSupport.texts(screen).contains(temperature));
        // The weather tab's own tab bar is R.id.tab, separate from the details screen's tab_view,
        // and also has 15 tabs.
        assertEquals(15, ((TabLayout) screen.findViewById(R.id.tab)).getTabCount());
    }

    /** The index, rank and pollutant tiles of the air screen and tab. */
    private static void expectAir(View screen, JsonObject index) {
        JsonObject city = index.getAsJsonObject("city");
        List<String> shown = AppTestSupport.texts(screen);
        assertTrue(shown.toString(), shown.contains(city.get("quality_des").getAsString()));
        assertTrue(shown.contains(city.get("rank").getAsString() + "/"));
        assertTrue(shown.contains(index.get("city_num").getAsString()));
        for (String[] tile : new String[][]{{"PM2.5", "pm25"}, {"PM10", "pm10"}, {"SO2", "so2"}, {"NO2", "no2"}, {"CO", "co"}, {"O3", "o3"}}) {
            // A tile's value comes just before its label in view order; the pollutant name is the
            // assertion message.
            assertEquals(tile[0], city.get(tile[1]).getAsString(), shown.get(shown.indexOf(tile[0]) - 1));
        }
    }

    private static View view(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            // Names the missing view by its resource entry name so a failure points to the layout
            // id.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    /** The view that takes a tap on the given one (the row around a label). */
    private static View clickable(View view) {
        View at = view;
        // Climbs from the view through its parents until one has a click listener, starting with
        // the view itself.
        while (!at.hasOnClickListeners()) {
            at = (View) at.getParent();
        }
        return at;
    }

    private static Object field(Object owner, String name) {
        // Walks from the runtime class up through its superclasses; the first class that declares
        // the name wins, so a subclass field hides a same-named one above it.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Cannot normally occur after setAccessible(true), so it becomes a test failure
                // rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }

    private JsonObject standIn(String name, String city) throws Exception {
        // Clock offset 0: the data is computed for the server's own time.
        return AppTestSupport.standInData(name, city, 0).getAsJsonObject();
    }

    private JsonArray standInList(String name, String city) throws Exception {
        // Same data source as standIn, for answers whose top level is an array, such as the
        // station list.
        return AppTestSupport.standInData(name, city, 0).getAsJsonArray();
    }
}
