/*
 * Robolectric tests of the app's first screens: the launcher splash, its privacy consent dialog,
 * permission results and the hand-off to MainActivity. Each test runs in a fresh process, launches
 * through AppTestSupport.launchApp, and drives dialogs through ShadowDialog and permission results
 * through ShadowActivity. consentAndPermissionsFromAnEarlierStart imitates an earlier start by
 * writing the stored flag and granting the permissions, so it has to run before launchApp.
 */
package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.util.MmkvPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Test
    public void consentAndPermissionsLeadToTheMainScreen() throws Exception {
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        AppTestSupport.tap(privacy.getWindow().getDecorView(), "同意");
        AppTestSupport.grantRequestedPermissions(splash);
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);

        Activity main = AppTestSupport.startNext(splash).get();
        assertEquals(MainActivity.class, main.getClass());
        // Prints the main screen's texts to the test output; this line checks nothing.
        System.out.println(AppTestSupport.texts(main.getWindow().getDecorView()));
    }

    /** The launcher right after the Application, as the host starts it: consent stored by an earlier start. */
    @Test
    public void secondStartGoesStraightOnAfterConsent() throws Exception {
        consentAndPermissionsFromAnEarlierStart();
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);
        // No dialog at all in this process shows that the consent dialog was skipped.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class, AppTestSupport.startNext(splash).get().getClass());
    }

    /** Precise location refused: the app says so and, back from the settings with it, loads its ad once. */
    @Test
    public void aPartlyRefusedGroupLeadsToTheSettingsAndBackOnce() throws Exception {
        ActivityController<? extends Activity> controller = AppTestSupport.launchApp();
        Activity splash = controller.get();
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(splash).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only fine location
        // ends up denied.
        int[] results = new int[request.requestedPermissions.length];
        results[Arrays.asList(request.requestedPermissions).indexOf(Manifest.permission.ACCESS_FINE_LOCATION)] =
                PackageManager.PERMISSION_DENIED;
        // Delivers the results straight to the activity, as the system would.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        View why = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTestSupport.texts(why).contains("缺少定位权限，此应用无法获取当前位置，点击授权开启"));
        AppTestSupport.tapClickable(why, "确定");
        // Granting in the shadow application and then pausing and resuming imitates returning from
        // the settings.
        Shadows.shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        controller.pause().resume();
        ViewGroup ads = splash.findViewById(R.id.splash_container);
        AppTestSupport.waitFor("the splash ad", () -> ads.getChildCount() > 0);
        View ad = ads.getChildAt(0);
        // A second pause and resume, plus 1500 ms, must leave the same ad view in place, so the ad
        // loads only once.
        controller.pause().resume();
        AppTestSupport.pause(1500);
        assertSame(ad, ads.getChildAt(0));
    }

    /** Backed out of while its ad shows, the splash opens nothing later. */
    @Test
    public void leavingTheSplashDuringItsAdOpensNothingLater() throws Exception {
        consentAndPermissionsFromAnEarlierStart();
        ActivityController<? extends Activity> controller = AppTestSupport.launchApp();
        ViewGroup ads = controller.get().findViewById(R.id.splash_container);
        AppTestSupport.waitFor("the splash ad", () -> ads.getChildCount() > 0);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Idling 13 seconds runs any delayed work the splash posted; none of it may start an
        // activity.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(null, Shadows.shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        // Refusing consent finishes the splash without starting any other screen.
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }

    private static void consentAndPermissionsFromAnEarlierStart() {
        // With this flag false, the launch shows no privacy dialog, as the second-start test
        // checks.
        MmkvPreferences.putBoolean(RuntimeEnvironment.getApplication(), "one_start_weather", false);
        // All five permissions are granted ahead of time, so no permission request follows the
        // launch.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }
}
