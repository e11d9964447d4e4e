package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;

import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.util.MmkvPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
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
        System.out.println(AppTestSupport.texts(main.getWindow().getDecorView()));
    }

    /** The launcher right after the Application, as the host starts it: consent stored by an earlier start. */
    @Test
    public void secondStartGoesStraightOnAfterConsent() throws Exception {
        MmkvPreferences.putBoolean(RuntimeEnvironment.getApplication(), "one_start_weather", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class, AppTestSupport.startNext(splash).get().getClass());
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
