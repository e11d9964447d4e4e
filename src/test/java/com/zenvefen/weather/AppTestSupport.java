package com.zenvefen.weather;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.bean.CityManage;
import com.zenvefen.weather.db.CityRepository;
import com.zenvefen.weather.util.MmkvPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import standin.StandInServer;

/**
 * What the tests share: the stand-in server and its answers, driving the app's main looper until something
 * is true, and reaching, reading and tapping the app's screens as a user does.
 */
final class AppTestSupport {

    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once and points the app's URL holders at it. */
    static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("server.base", server.baseUrl());
        }
        return server;
    }

    /**
     * The app as a new process finds it: the stand-in server up, and the static state that the app
     * keeps across its screens (its key-value store, event bus, database access, city list, ad
     * configuration, server time, notification and widget) empty again. Robolectric gives each test a new Application, files
     * and preferences, but one JVM keeps the app's static fields from test to test.
     */
    static void freshProcess() {
        server().resetSettings();
        finishDatabaseWork();
        reset("com.zenvefen.weather.util.MmkvPreferences", "instance", null);
        reset("com.zenvefen.weather.util.SharedInstanceHolder", "instance", null);
        reset("com.zenvefen.weather.db.CityRepository", "instance", null);
        reset("com.zenvefen.weather.fragment.CityPagerFragment", "cityList", null);
        reset("com.zenvefen.weather.fragment.CityPagerFragment", "selectedIndex", 0);
        reset("com.zenvefen.weather.advert.manager.AdManager", "adBean", null);
        reset("com.zenvefen.weather.advert.manager.AdManager", "tabTitle", null);
        reset("com.zenvefen.weather.advert.manager.AdManager", "actType", 0);
        reset("com.zenvefen.weather.advert.manager.AdManager2", "advideo", null);
        ((java.util.Map<?, ?>) get("com.zenvefen.weather.advert.manager.AdManager", "fullVideos")).clear();
        reset("com.zenvefen.weather.http.HttpAsyncTaskRequest", "time", null);
        for (String name : new String[]{"cityName", "aqi", "temperature", "weatherText", "temperatureRange", "lastUpdate"}) {
            reset("com.zenvefen.weather.notification.WeatherNotification", name, "");
        }
        reset("com.zenvefen.weather.notification.WeatherNotification", "weatherIcon", null);
        reset("com.zenvefen.weather.notification.WeatherNotification", "refreshScheduled", false);
        reset("com.zenvefen.weather.notification.WeatherNotification", "updatesEnabled", false);
        Object timer = get("com.zenvefen.weather.view.WeatherSmallWidget", "updateTimer");
        if (timer != null) {
            ((java.util.Timer) timer).cancel();
        }
        for (String name : new String[]{"updateTimer", "homeBean", "appWidgetManager", "context"}) {
            reset("com.zenvefen.weather.view.WeatherSmallWidget", name, null);
        }
        reset("com.zenvefen.weather.view.WeatherSmallWidget", "loading", false);
    }

    /**
     * For each test: a fresh process before it; after it, the app's work in flight (requests to the
     * server, database work) ends while the test's app is still there, so that none of its answers
     * reaches the next test's.
     */
    static TestRule freshProcessRule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                freshProcess();
            }

            @Override
            protected void after() {
                waitForAppWork();
            }
        };
    }

    /** Runs the app until its requests to the server and its database work have ended. */
    static void waitForAppWork() {
        waitFor("the app's requests and database work to end", () -> idle(okHttpClient()) && idle(repositoryWork()));
    }

    private static Object okHttpClient() {
        return com.lzy.okgo.OkGo.getInstance().getOkHttpClient();
    }

    private static Object repositoryWork() {
        Object repository = get("com.zenvefen.weather.db.CityRepository", "instance");
        if (repository == null) {
            return null;
        }
        try {
            java.lang.reflect.Field field = repository.getClass().getDeclaredField("executor");
            field.setAccessible(true);
            return field.get(repository);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean idle(Object work) {
        if (work instanceof okhttp3.OkHttpClient) {
            return ((okhttp3.OkHttpClient) work).dispatcher().runningCallsCount() == 0;
        }
        if (work instanceof java.util.concurrent.ThreadPoolExecutor) {
            java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) work;
            return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        }
        return true;
    }

    /**
     * Lets the last test's database work end first: its callbacks run on the database thread and read
     * the static state (the city list) that is cleared next.
     */
    private static void finishDatabaseWork() {
        Object repository = get("com.zenvefen.weather.db.CityRepository", "instance");
        if (repository == null) {
            return;
        }
        try {
            java.lang.reflect.Field field = repository.getClass().getDeclaredField("executor");
            field.setAccessible(true);
            java.util.concurrent.ExecutorService work = (java.util.concurrent.ExecutorService) field.get(repository);
            if (work != null) {
                work.shutdown();
                work.awaitTermination(10, java.util.concurrent.TimeUnit.SECONDS);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(String type, String field) {
        try {
            java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + "." + field, e);
        }
    }

    private static void reset(String type, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + "." + field, e);
        }
    }

    /**
     * Runs the main looper until the condition holds, its clock going on as fast as the real one, so
     * that background work (the network, the stand-in server) and timers keep their pace.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long end = start + 15000;
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** waitFor, telling on a time-out what was there instead. */
    static void waitFor(String what, BooleanSupplier condition, Supplier<Object> state) {
        try {
            waitFor(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; instead: " + state.get());
        }
    }

    /** Lets the app run (its main looper at real pace) for the given time. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("a pause", () -> System.currentTimeMillis() >= end);
    }

    /** Taps the shown view whose text is the given one, as a user would. */
    static void tap(View root, String text) {
        findShown(root, text).performClick();
    }

    /** Taps the text as a finger does: the touch goes to the innermost clickable view holding it. */
    static void tapClickable(View root, String text) {
        View view = findShown(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown view whose text is the given one; fails, naming the texts on screen, when there is none. */
    static View findShown(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
        }
        return view;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!onScreen(group, group.getChildAt(i))) {
                    continue;
                }
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown views, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onScreen(group, group.getChildAt(i))) {
                    collect(group.getChildAt(i), texts);
                }
            }
        }
    }

    /**
     * The page the pager shows now: of the pages at its scroll position, the last added (a rebuilt
     * pager may still hold the page the rebuild replaced there).
     */
    static View shownPage(ViewPager pager) {
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The text of the last toast (the app's toasts carry their own view), or null. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        TextView text = toast.getView().findViewById(R.id.tv_custom_toast_text);
        return text == null ? null : text.getText().toString();
    }

    /** A pager shows one page: the others lie beside the screen. */
    static boolean onScreen(ViewGroup parent, View child) {
        if (!(parent instanceof ViewPager)) {
            return true;
        }
        int left = child.getLeft() - parent.getScrollX();
        return left >= 0 && left < Math.max(1, parent.getWidth());
    }

    /** Answers the activity's last permission request as the system does when the user allows all. */
    static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new AssertionError("no permission was requested");
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Starts the activity that the given one started last, as the system would. */
    static ActivityController<? extends Activity> startNext(Activity from) throws ClassNotFoundException {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup();
    }

    /** Starts the activity that the manifest names as the launcher, as the home screen does. */
    static ActivityController<? extends Activity> launchApp() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new AssertionError("the manifest names no launcher");
        }
        intent.setClassName(context, found.get(0).activityInfo.name);
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Cities saved the way the city list saves them: shown, in the order given. */
    static void saveCities(String... names) {
        for (int i = 0; i < names.length; i++) {
            CityManage city = new CityManage();
            city.setCityName(names[i]);
            city.setShow("1");
            city.setCurrentPosition("" + i);
            CityRepository.getInstance(RuntimeEnvironment.getApplication()).saveCity(city);
        }
    }

    /**
     * The main screen of a user who gave consent before (stored as the app stores it), with the given
     * cities saved in this order (none: the home page shows the located city).
     */
    static ActivityController<MainActivity> openMainAfterConsent(String... cities) {
        MmkvPreferences.putBoolean(RuntimeEnvironment.getApplication(), "one_start_weather", false);
        saveCities(cities);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The main screen of a user who gave consent and the permissions before, once its home page shows
     * the located city's weather and life grid.
     */
    static ActivityController<MainActivity> openMainWithPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = openMainAfterConsent();
        View home = main.get().getWindow().getDecorView();
        waitFor("the weather and its life grid", () -> texts(home).contains("日出 ")
                && texts(home).contains("紫外线"));
        return main;
    }

    /**
     * The stand-in's answer ("data") of /api/v2/weatherapi/&lt;api&gt; for a city, asked as the app asks it:
     * signed, with the time of a clock the given seconds ahead.
     */
    static JsonElement standInData(String api, String city, long clockOffset) throws IOException {
        long time = System.currentTimeMillis() / 1000 + clockOffset;
        String query = "district=" + URLEncoder.encode(city, "UTF-8") + "&time=" + time
                + "&sign=" + md5("district=" + city + "&time=" + time + "&key=YOUR_SIGN_KEY");
        URL url = new URL(server().baseUrl() + "/api/v2/weatherapi/" + api + "?" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject().get("data");
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
