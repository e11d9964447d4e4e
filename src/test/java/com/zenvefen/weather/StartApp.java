package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the stand-in server up, the app started from its launcher in
 * Robolectric, and each screen's visible texts printed as a user meets them. Not a test: surefire
 * runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppTestSupport.freshProcess();
        System.out.println("stand-in server: " + AppTestSupport.server().baseUrl());
        Activity splash = AppTestSupport.launchApp().get();
        show("splash", splash.getWindow().getDecorView());
        // Polls because the dialog comes up some time after launch, and getLatestDialog stays null
        // until one has been shown.
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy dialog", privacy.getWindow().getDecorView());
        AppTestSupport.tap(privacy.getWindow().getDecorView(), "同意");
        AppTestSupport.grantRequestedPermissions(splash);
        show("splash ad", splash.getWindow().getDecorView());
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);

        Activity main = AppTestSupport.startNext(splash).get();
        View screen = main.getWindow().getDecorView();
        // Both must hold: the sunrise label with its trailing space, and a bare temperature such
        // as "23°" or "-4°". A text like "23°C" does not match.
        AppTestSupport.waitFor("the weather", () -> AppTestSupport.texts(screen).contains("日出 ")
                && AppTestSupport.texts(screen).stream().anyMatch(text -> text.matches("-?\\d+°")));
        show("main screen, tab 首页", screen);
        for (String tab : new String[]{"天气", "空气", "领福利"}) {
            // Tabs missing from this screen are skipped rather than failing the run.
            if (AppTestSupport.find(screen, tab) != null) {
                AppTestSupport.tap(screen, tab);
                settle(screen);
                show("main screen, tab " + tab, screen);
                printWebPage(screen);
            }
        }
    }

    /** Lets the tab load until its texts stop changing for a second. */
    private static void settle(View screen) {
        // These are single-element arrays because the lambda cannot assign captured locals. since
        // restarts on each change, so texts that change at 0.3 s and then stay steady give true on
        // the first poll after 1.3 s.
        long[] since = {System.currentTimeMillis()};
        java.util.List<?>[] last = {AppTestSupport.texts(screen)};
        AppTestSupport.waitFor("the tab to load", () -> {
            java.util.List<String> now = AppTestSupport.texts(screen);
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        });
    }

    /** Robolectric draws no web page: the page a shown web view holds is printed instead. */
    private static void printWebPage(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            System.out.println("  (web page " + ((android.webkit.WebView) view).getUrl() + ")");
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only children that AppTestSupport counts as on screen are searched.
                if (AppTestSupport.onScreen(group, group.getChildAt(i))) {
                    printWebPage(group.getChildAt(i));
                }
            }
        }
    }

    private static void show(String title, View root) {
        System.out.println();
        System.out.println("== " + title + " ==");
        for (String text : AppTestSupport.texts(root)) {
            System.out.println("  " + text);
        }
    }
}
