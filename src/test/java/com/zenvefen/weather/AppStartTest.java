package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;

import com.zenvefen.weather.app_ui.main.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        Activity splash = AppTestSupport.launchApp().get();
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        assertTrue(splash.isFinishing());
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
