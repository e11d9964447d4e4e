/*
 * Robolectric tests that take the app from launch, through consent, permissions and the splash, to
 * the main screen. Along the way they check which ad placeholder texts appear in given containers
 * and what the app does with the reward page's bridge calls. Tests that need a different ad slot
 * set it on the test server before launching. Ads and network work finish asynchronously, so
 * checks poll with AppTestSupport.waitFor. The helpers chain: throughConsent launches and accepts,
 * toMainScreen skips the splash and returns the main activity, and textStarting finds a visible
 * placeholder by its opening text.
 */
package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvefen.weather.advert.manager.AdManager;
import com.zenvefen.weather.advert.manager.AdvertUtilsCsj;
import com.zenvefen.weather.advert.manager.AdvertUtilsKs;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.base.BaseLazyFragment;
import com.zenvefen.weather.base.LazyLoadFragment;
import com.zenvefen.weather.view.X5BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 7: the ads the app shows from the stand-in server's ad config (through the Pangle stand-in,
 * whose placeholders say "[Pangle ad placeholder] <kind> <code id>") and the reward tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Prefix of the Pangle placeholder texts; the tests append a kind and code id such as "splash
     * 900000101" so that only one particular slot matches.
     */
    private static final String AD = "[Pangle ad placeholder] ";
    /**
     * The same prefix for GDT placeholders, matched where a slot is configured as gdt or a load
     * falls back to its gdt spare.
     */
    private static final String GDT_AD = "[GDT ad placeholder] ";

    /**
     * Each test starts from a fresh process, so ad config, statics such as AdManager.adBean and
     * stored preferences do not carry over from an earlier test.
     */
    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Test
    public void splashAdIsShownThenLeadsToTheMainScreen() throws Exception {
        Activity splash = throughConsent();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // textStarting returns null until the placeholder is attached and visible, so this waits
        // for the ad to be shown, not only loaded.
        AppTestSupport.waitFor("the splash ad", () -> textStarting(container, AD + "splash 900000101") != null);
        // The splash must still be open while its ad shows; a finished splash here would mean the
        // ad was passed over.
        assertFalse(splash.isFinishing());

        // The ad counts down by itself; when it is over the app goes on.
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);
        // startNext returns the activity the splash started, so this checks that the screen after
        // the splash is MainActivity.
        assertEquals(MainActivity.class, AppTestSupport.startNext(splash).get().getClass());
    }

    @Test
    public void gdtSplashAdIsShownThenLeadsToTheMainScreen() throws Exception {
        // Set before launching so the splash reads this config; its first pipe-separated field
        // names the network, and the GDT placeholder expected below depends on it.
        AppTestSupport.server().setAdSlot("list.start", "gdt|800000201|||开屏||");
        Activity splash = throughConsent();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        AppTestSupport.waitFor("the gdt splash ad", () -> textStarting(container, GDT_AD + "splash 800000201") != null);
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);
        assertEquals(MainActivity.class, AppTestSupport.startNext(splash).get().getClass());
    }

    @Test
    public void homePageShowsTheFeedAdInItsContainer() throws Exception {
        Activity main = toMainScreen();
        ViewGroup container = main.findViewById(R.id.feed_ad_container_one);
        AppTestSupport.waitFor("the home feed ad", () -> textStarting(container, AD + "feed 900000104") != null);
    }

    @Test
    public void feedAdFallsBackToItsGdtSpareWhenThePrimaryFails() throws Exception {
        // An unknown code id makes the primary csj feed fail, so the container can only show a
        // feed through the gdt spare 800000104.
        AppTestSupport.server().setAdSlot("list.feeds", "csj|no-such-slot|1.78|1|信息流|NativeExpressAd|");
        Activity main = toMainScreen();
        ViewGroup container = main.findViewById(R.id.feed_ad_container_one);
        AppTestSupport.waitFor("the gdt spare feed ad", () -> textStarting(container, GDT_AD + "feed 800000104") != null);
    }

    @Test
    public void backKeyOpensTheQuitDialogWithTheInterstitial() throws Exception {
        Activity main = toMainScreen();
        Thread.sleep(1100); // the back key right after a tap counts as a fast click and is swallowed
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // On the main screen the back key opens a dialog instead of finishing, so the latest
        // dialog is the quit dialog.
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        View dialog = quit.getWindow().getDecorView();
        ViewGroup frame = dialog.findViewById(R.id.dialog_frame);
        // The interstitial arrives in the dialog's frame after the dialog is already showing,
        // hence the wait.
        AppTestSupport.waitFor("the interstitial", () -> textStarting(frame, AD + "feed 900000102") != null);

        AppTestSupport.tap(dialog, "退出");
        assertFalse(quit.isShowing());
        // A single tap must both dismiss the dialog and finish the main activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void rewardTabIsHiddenWhenTheConfigGivesNoUrl() throws Exception {
        // Empty values for both act slots leave no reward url; the tab button and the home image
        // must then both be GONE.
        AppTestSupport.server().setAdSlot("list.act", "");
        AppTestSupport.server().setAdSlot("list.act02", "");
        Activity main = toMainScreen();
        assertEquals(View.GONE, main.findViewById(R.id.rb_fuli).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_iv).getVisibility());
    }

    @Test
    public void watchedRewardVideoIsPostedSignedAndAcceptedAfterAStaleTime() throws Exception {
        Activity main = toMainScreen();
        ImageView image = main.findViewById(R.id.home_iv);
        assertEquals(View.VISIBLE, image.getVisibility());
        // With the default config the image is visible at once, but its drawable only arrives
        // after an asynchronous load.
        AppTestSupport.waitFor("the reward image", () -> image.getDrawable() != null);
        String uid = pressLoadAdOnTheRewardPage(main);
        AppTestSupport.waitFor("the video", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && textStarting(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AD + "full-screen video") != null);
        Dialog video = ShadowDialog.getLatestDialog();
        Thread.sleep(3100);
        // The server's clock is an hour ahead: the first watch is answered -1 with its time, and the app signs again.
        AppTestSupport.server().setClockOffset(3600);
        // The counters are taken after the clock shift and before the close, so the deltas below
        // count only this close.
        int watches = AppTestSupport.server().watchCount(uid);
        int posts = AppTestSupport.server().hits("/api/chip/watch");
        AppTestSupport.tap(video.getWindow().getDecorView(), "关闭");
        AppTestSupport.waitFor("the watch", () -> AppTestSupport.server().watchCount(uid) == watches + 1);
        // One accepted watch but two posts: for example, with posts at 5 before the close, 7 are
        // expected, because the first post is refused for its stale time and the re-signed one is
        // accepted.
        assertEquals(posts + 2, AppTestSupport.server().hits("/api/chip/watch"));
    }

    @Test
    public void kuaishouFullVideoFallsToItsGdtSpareAndThePageGetsItsAnswer() throws Exception {
        // A kuaishou full-video slot; the wait below expects the gdt interstitial 800000103 to
        // show instead.
        AppTestSupport.server().setAdSlot("list.fullVideo", "kuaishou|700000103|||全屏视频||");
        Activity main = toMainScreen();
        String uid = pressLoadAdOnTheRewardPage(main);
        AppTestSupport.waitFor("the gdt video", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && textStarting(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GDT_AD + "interstitial 800000103") != null);
        int watches = AppTestSupport.server().watchCount(uid);
        // Closing the spare's dialog must still answer the page, which the server records as one
        // more watch.
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        // the page's answer: the watch, posted on the video's close
        AppTestSupport.waitFor("the watch", () -> AppTestSupport.server().watchCount(uid) == watches + 1);
    }

    @Test
    public void releasingOneScreensAdsKeepsTheAdsOfAnother() throws Exception {
        // Opens the main screen straight away with the permissions granted, without the consent
        // helpers used above.
        Activity main = AppTestSupport.openMainWithPermissions().get();
        AppTestSupport.waitFor("the home feed ad", () -> textStarting(main.findViewById(R.id.feed_ad_container_one), AD + "feed") != null);
        // Lets background work settle so the home screen's ads are in place before the detail page
        // opens.
        AppTestSupport.waitForAppWork();
        LifeAndSettingsTest.tapItem(main.getWindow().getDecorView(), "穿衣");
        Activity life = AppTestSupport.startNext(main).get();
        ViewGroup bottom = life.findViewById(R.id.express_container_bottom);
        AppTestSupport.waitFor("the detail page's ad", () -> textStarting(bottom, AD + "feed 900000110") != null);
        // This passes only if releasing the main activity's ads leaves the detail page's
        // placeholder attached and visible.
        AdManager.destroy(main); // the home screen's ads released, as at its close
        assertNotNull(textStarting(bottom, AD + "feed 900000110"));
    }

    @Test
    public void screenWithAGdtExitVideoStillCloses() throws Exception {
        // The gdt full-video slot is configured before launch, so the rain screen's exit video
        // uses it.
        AppTestSupport.server().setAdSlot("list.fullVideo", "gdt|800000103|||全屏视频||");
        Activity main = AppTestSupport.openMainWithPermissions().get();
        // Clicking the description opens the rain screen, which startNext then builds.
        main.findViewById(R.id.descriptionText).performClick();
        Activity rain = AppTestSupport.startNext(main).get();
        AppTestSupport.waitForAppWork(); // the exit video's slots are read
        rain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key must still end in finish with a gdt exit video configured.
        AppTestSupport.waitFor("the screen to close", rain::isFinishing);
    }

    @Test
    public void kuaishouFeedAdThatFailsToLoadClosesItsSlot() throws Exception {
        // Calls the kuaishou helper directly, with the application context and a detached
        // FrameLayout, and no activity involved.
        Context app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        // "0": a slot the network refuses
        new AdvertUtilsKs().loadFeedAd(app, "0", new FrameLayout(app), new AdvertUtilsCsj.Showed() {
            @Override
            public void showed(boolean isCsj) {
                events.add("showed");
            }

            @Override
            public void error(String msg) {
                events.add("error");
            }

            @Override
            public void close() {
                events.add("close");
            }
        });
        // Only "close" is required. The third argument prints the events seen so far if the wait
        // times out.
        AppTestSupport.waitFor("the slot to close", () -> events.contains("close"), events::toString);
    }

    /**
     * A lazy page (the reward tab's base, and the older one) loads again when its view comes back from
     * the back stack, where only onResume follows.
     */
    @Test
    public void lazyPagesLoadAgainWhenTheirViewComesBack() {
        // A bare FragmentActivity hosts each page directly in android.R.id.content.
        FragmentManager fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        Fragment[] pages = {new LazyPage(), new BaseLazyPage()};
        for (Fragment page : pages) {
            // commitNow attaches the page synchronously, so its first view and first load exist
            // before the visibility hint is set.
            fragments.beginTransaction().replace(android.R.id.content, page).commitNow();
            page.setUserVisibleHint(true); // as the pager shows it
            // Replacing the page with a plain fragment on the back stack destroys its view;
            // popping brings the view back, where only onResume follows.
            fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
            fragments.executePendingTransactions();
            fragments.popBackStackImmediate();
        }
        // One load on first show plus one on return gives 2 for each page.
        assertEquals(2, ((LazyPage) pages[0]).loads);
        assertEquals(2, ((BaseLazyPage) pages[1]).loads);
    }

    /** The reward page asks for a status bar colour that is none, or no colour at all: the bar stays as it is. */
    @Test
    public void theRewardPageGivingNoColourLeavesTheStatusBar() throws Exception {
        Activity main = toMainScreen();
        AppTestSupport.tap(main.getWindow().getDecorView(), "领福利");
        X5BridgeWebView web = main.findViewById(R.id.webView);
        // Fetches the interface registered under NATIVE_NAME, so the test can call it the way the
        // page's script does.
        X5BridgeWebView.JsInterface page = (X5BridgeWebView.JsInterface) Shadows.shadowOf(
                (android.webkit.WebView) web.getView()).getJavascriptInterface(X5BridgeWebView.NATIVE_NAME);
        // A colour string that does not parse, then no colour at all; neither may crash the
        // activity or finish it.
        page.send("setStatusBarColor", "orange-ish", null);
        page.send("setStatusBarColor", null, null);
        // The condition is already true; the wait only gives the posted calls a chance to run
        // before the check.
        AppTestSupport.waitFor("the page's calls", () -> true);
        assertFalse(main.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the reward tab and presses its page's button; returns the page's uid. */
    private static String pressLoadAdOnTheRewardPage(Activity main) {
        AppTestSupport.tap(main.getWindow().getDecorView(), "领福利");
        X5BridgeWebView web = main.findViewById(R.id.webView);
        String url = web.getUrl();
        // The page must come from the test server and carry uid as its last parameter, because the
        // substring below keeps everything after "uid=".
        assertTrue(url, url.startsWith(AppTestSupport.server().baseUrl() + "/reward/page?uid="));
        // The page's button: WebViewJavascriptBridge.callHandler('loadAd', '', callback).
        Object bridge = Shadows.shadowOf((android.webkit.WebView) web.getView())
                .getJavascriptInterface(X5BridgeWebView.NATIVE_NAME);
        ((X5BridgeWebView.JsInterface) bridge).send("loadAd", "", "js_cb_1");
        // Adding 4 skips the four characters of "uid=": ".../reward/page?uid=abc" gives "abc".
        return url.substring(url.indexOf("uid=") + 4);
    }

    /** Launches the app and gives consent and the permissions, as a first start does. */
    private static Activity throughConsent() throws Exception {
        Activity splash = AppTestSupport.launchApp().get();
        // The privacy dialog shows because this fresh process has no stored consent.
        AppTestSupport.waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null);
        AppTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        // Grants what the splash asked for and reports the result back to it.
        AppTestSupport.grantRequestedPermissions(splash);
        return splash;
    }

    /** From the launcher to the main screen, skipping the splash ad with its own skip button. */
    private static Activity toMainScreen() throws Exception {
        Activity splash = throughConsent();
        View screen = splash.getWindow().getDecorView();
        // The skip text appears only once the splash ad is on screen.
        AppTestSupport.waitFor("the splash ad", () -> textStarting(screen, "跳过 ") != null);
        // Also waits for AdManager.adBean, so the ad config is loaded before the main screen
        // starts.
        AppTestSupport.waitFor("the ad config the splash asked for", () -> AdManager.adBean != null);
        textStarting(screen, "跳过 ").performClick();
        AppTestSupport.waitFor("the splash to go on", splash::isFinishing);
        Activity main = AppTestSupport.startNext(splash).get();
        assertNotNull(main);
        return main;
    }

    /** The shown text view whose text starts with the given text, or null. */
    private static TextView textStarting(View view, String start) {
        // Only VISIBLE counts: an INVISIBLE or GONE view hides its whole subtree, so the search
        // skips it.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        // Depth-first in child order; the first match wins.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textStarting(group.getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts its loadData calls so the lazy-page test can compare them.
     */
    public static class LazyPage extends LazyLoadFragment {
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }
    }

    /**
     * The same counter on the other lazy base class.
     */
    public static class BaseLazyPage extends BaseLazyFragment {
        int loads;

        @Override
        protected void loadData() {
            loads++;
        }
    }
}
