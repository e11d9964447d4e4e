/*
 * Checks what the weather app shows outside its activities under Robolectric: the ongoing
 * notification with id 9, read from the shadow NotificationManager, and the small home-screen
 * widget, read from the shadow AppWidgetManager. Each test renders the RemoteViews into real views
 * with inflate and compares their texts with the temperature the home page shows. The server's hit
 * count for FIXED_INDEX shows that a refresh really asked the server. Timed refreshes are reached
 * by moving the main looper on by hand, and the widget test installs WidgetHost so that updates
 * made for the whole provider reach the placed widget.
 */
package com.zenvefen.weather;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenvefen.weather.app_ui.splash.SplashSGActivity;
import com.zenvefen.weather.bean.weather.WeatherHomeDataBean;
import com.zenvefen.weather.broadcast.ScreenStatusReceiver;
import com.zenvefen.weather.notification.WeatherNotification;
import com.zenvefen.weather.util.MmkvPreferences;
import com.zenvefen.weather.view.WeatherSmallWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6, what the app shows outside its screens: the ongoing weather notification (read back from
 * the notification manager), its refreshes (every 30 minutes, and when the screen comes on) and the
 * home-screen widget (read back from the app widget manager).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAndWidgetTest {

    /**
     * The server path whose hit count rises each time the notification or the widget loads
     * weather.
     */
    private static final String FIXED_INDEX = "/api/v2/weatherapi/getfixedindex";

    /**
     * A single application instance provides the system services and records the started
     * activities and the broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Test
    public void mainScreenShowsTheWeatherNotificationRefreshesItAndItsTapOpensTheSplash() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        String temperature = homeTemperature(main);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor("the weather notification", () -> Shadows.shadowOf(manager).getNotification(9) != null);
        // The preference is read with a default of false, so the check fails unless the app stored
        // true.
        assertTrue(MmkvPreferences.getBoolean(app, "open_notification", false));
        Notification notification = Shadows.shadowOf(manager).getNotification(9);
        // The mask keeps only the two flags, so this passes only when both are set.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
                notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        List<String> shown = AppTestSupport.texts(inflate(notification.contentView));
        assertTrue(shown.toString(), shown.contains("北京市  " + temperature));

        // Shown values gone stale: the refresh 15 s after showing (then every 30 min) asks the server.
        notification.contentView.setTextViewText(R.id.temperature, "--");
        int asked = AppTestSupport.server().hits(FIXED_INDEX);
        // Moving 16 s on passes the first refresh, which is due 15 s after the notification is
        // shown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        AppTestSupport.waitFor("the refreshed notification", () -> AppTestSupport.texts(
                inflate(Shadows.shadowOf(manager).getNotification(9).contentView)).contains("北京市  " + temperature));
        assertTrue(AppTestSupport.server().hits(FIXED_INDEX) > asked);

        // Clicking the inflated view fires the PendingIntent behind it, and the application
        // records the activity it starts.
        inflate(Shadows.shadowOf(manager).getNotification(9).contentView).findViewById(R.id.relative_weather).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashSGActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void screenOnRefreshesTheNotification() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor("the weather notification", () -> Shadows.shadowOf(manager).getNotification(9) != null);
        AppTestSupport.pause(500);
        // A reposted notification is a new object, so the wait compares object identity with this
        // one.
        Notification before = Shadows.shadowOf(manager).getNotification(9);
        int asked = AppTestSupport.server().hits(FIXED_INDEX);

        // Sent through the application, so receivers registered at run time for screen-on get it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppTestSupport.waitFor("the notification posted anew", () -> Shadows.shadowOf(manager).getNotification(9) != before);
        assertTrue(AppTestSupport.server().hits(FIXED_INDEX) > asked);
        List<String> shown = AppTestSupport.texts(inflate(Shadows.shadowOf(manager).getNotification(9).contentView));
        assertTrue(shown.toString(), shown.contains("北京市  " + homeTemperature(main)));
    }

    /** A screen-on reply without the daily forecast (the stand-in always sends it) still updates the rest. */
    @Test
    public void aScreenOnReplyWithoutTheForecastUpdatesTheNotification() throws Exception {
        AppTestSupport.openMainWithPermissions();
        // The server's home data for 北京市, with daily removed and the temperature set to -3, is
        // wrapped as a reply with error "0" and a data field.
        JsonObject home = AppTestSupport.standInData("getfixedindex", "北京市", 0).getAsJsonObject();
        home.remove("daily");
        home.getAsJsonObject("now").addProperty("temperature", "-3");
        JsonObject reply = new JsonObject();
        reply.addProperty("error", "0");
        reply.add("data", home);
        // The private onWeatherLoaded is called by reflection, with no network involved; the
        // notification helper has to be set first.
        ScreenStatusReceiver receiver = new ScreenStatusReceiver();
        receiver.setNotificationHelper(new WeatherNotification());
        Method loaded = ScreenStatusReceiver.class.getDeclaredMethod("onWeatherLoaded", Object.class, Context.class);
        loaded.setAccessible(true);
        loaded.invoke(receiver, new Gson().fromJson(reply, WeatherHomeDataBean.class), app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = AppTestSupport.texts(inflate(Shadows.shadowOf(manager).getNotification(9).contentView));
        // The shown text is the city, two spaces, then the temperature with a degree sign added.
        assertTrue(shown.toString(), shown.contains("北京市  -3°"));
    }

    @Test
    @Config(shadows = WidgetHost.class)
    public void widgetShowsTheSavedCitysWeatherReloadsAndOpensTheSplash() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        String temperature = homeTemperature(main);
        // The home page hands the widget its data 10 s after showing the weather; placed later, the
        // widget loads it itself.
        AppTestSupport.waitFor("the home page's widget update", () -> Shadows.shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())));
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        // createWidget places a widget of this provider and layout and returns its id.
        int id = widgets.createWidget(WeatherSmallWidget.class, R.layout.widget_weather_small);
        int asked = AppTestSupport.server().hits(FIXED_INDEX);
        // The update broadcast goes to the provider and names only the new widget's id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, WeatherSmallWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // The widget's temperature text is followed by two spaces; the second lambda reports the
        // texts and the number of new hits if the wait times out.
        AppTestSupport.waitFor("the weather on the widget", () -> AppTestSupport.texts(widgets.getViewFor(id)).stream()
                .anyMatch(text -> text.startsWith(temperature + "  ")), () -> AppTestSupport.texts(widgets.getViewFor(id))
                + " hits " + (AppTestSupport.server().hits(FIXED_INDEX) - asked));
        assertTrue(AppTestSupport.texts(widgets.getViewFor(id)).contains("北京市"));
        assertTrue(AppTestSupport.server().hits(FIXED_INDEX) > asked);

        int loaded = AppTestSupport.server().hits(FIXED_INDEX);
        // The reload button must ask the server again, which the rising hit count shows.
        widgets.getViewFor(id).findViewById(R.id.iv_reload).performClick();
        AppTestSupport.waitFor("the reload", () -> AppTestSupport.server().hits(FIXED_INDEX) > loaded);
        AppTestSupport.waitFor("the reloaded weather on the widget", () -> AppTestSupport.texts(widgets.getViewFor(id))
                .stream().anyMatch(text -> text.startsWith(temperature + "  ")), () -> AppTestSupport.texts(widgets.getViewFor(id)));

        widgets.getViewFor(id).findViewById(R.id.ll_right).performClick();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashSGActivity.class.getName(), opened.getComponent().getClassName());

        // the last widget removed: its refresh timer stops (a stopped timer takes no more tasks)
        java.util.Timer timer = ReflectionHelpers.getStaticField(WeatherSmallWidget.class, "updateTimer");
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(new ComponentName(app, WeatherSmallWidget.class)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // java.util.Timer throws IllegalStateException on schedule once it has been cancelled.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() {
            public void run() {
            }
        }, 0));
    }

    /** The home page's current temperature, e.g. "23°" (the notification's and widget's source). */
    private static String homeTemperature(Activity main) {
        // Takes the first home text that matches an optional minus, digits and a degree sign, for
        // example "-3°"; if none matches, it throws AssertionError.
        return AppTestSupport.texts(main.getWindow().getDecorView()).stream()
                .filter(text -> text.matches("-?\\d+°")).findFirst().orElseThrow(AssertionError::new);
    }

    /** The remote views as the system's notification shade or home screen shows them. */
    private View inflate(RemoteViews views) {
        // apply builds the views with a new FrameLayout as their parent.
        return views.apply(app, new FrameLayout(app));
    }

    /**
     * The home screen's side of AppWidgetManager.updateAppWidget(ComponentName, RemoteViews), which
     * Robolectric leaves out: every placed widget of that provider gets the views.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Passes the views on to every widget id placed for this provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
