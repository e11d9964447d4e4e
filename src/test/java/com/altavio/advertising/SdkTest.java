/*
 * Drives the ad SDK end to end under Robolectric, with a local StandInServer answering every page,
 * download and report. Each test initializes the SDK, calls one public entry point, and then uses
 * Browser to act as the web engine. Browser fetches the requested URL over HTTP, sends load, title
 * and progress events to the SDK's WebViewClient and WebChromeClient, and makes the page's JS
 * interface and bridge calls. RecordingWebView keeps the scripts the SDK evaluates, so bridge
 * replies can be read back, and stat polls the server's counters to see what the SDK reported.
 * setUp resets the SDK's static state and the FileProvider cache, tearDown restores system
 * properties, and waitFor, idle and advance drive the main looper so posted work and timers run.
 */
package com.altavio.advertising;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.altavio.advertising.bean.BannerContentAdEntity;
import com.altavio.advertising.bean.BannerInfoAdEntity;
import com.altavio.advertising.jiSuJsbridges.JsBridgeHelper;
import com.altavio.advertising.sdk.JiSuAdConfig;
import com.altavio.advertising.sdk.JiSuAdNavigation;
import com.altavio.advertising.sdk.JiSuAdPerform;
import com.altavio.advertising.sdk.JiSuAdResultManager;
import com.altavio.advertising.sdk.JiSuBannerAd;
import com.altavio.advertising.sdk.JiSuConfig;
import com.altavio.advertising.sdk.JiSuExpressCAd;
import com.altavio.advertising.sdk.JiSuMotivationToReadResult;
import com.altavio.advertising.sdk.JiSuPlaqueAd;
import com.altavio.advertising.sdk.JiSuSdk;
import com.altavio.advertising.sdk.JiSuVideoAd;
import com.altavio.advertising.service.DownloadFileService;
import com.altavio.advertising.service.UcDownloadFileService;
import com.altavio.advertising.ui.JiSuAdReadActivity;
import com.altavio.advertising.ui.JiSuBrowserActivity;
import com.altavio.advertising.util.FileDirs;
import com.altavio.advertising.weight.JiSuAdReadWebView;
import com.altavio.advertising.weight.JiSuExpressCAdView;
import com.altavio.advertising.weight.JiSuWebView;
import com.altavio.advertising.weight.JsSuWebViewJavaScript;
import com.altavio.advertising.weight.interfaces.OnJiSuActionListener;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The ad SDK as a host app uses it: JiSuSdk.initSdkEnvironment, then its public calls, against the
 * stand-in server. Robolectric's WebView loads no page and runs no script, so {@link Browser} plays
 * the engine: it fetches the page the SDK asked for from the server, reports the load to the SDK's
 * clients, and makes the calls the page's script makes (JS interface, JS bridge) and the taps a user
 * makes on its links.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdkTest.RecordingWebView.class)
public class SdkTest {

    /** Robolectric's web view, keeping every script the SDK runs in the page (bridge messages to the page). */
    @Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Filled in call order and never cleared, so toPage sees every script since this view was
         * made, and an index taken earlier (like sent in the read test) stays valid later.
         */
        final List<String> scripts = new ArrayList<>();
        /** What the SDK last set for remote debugging of its web views. */
        static Boolean remoteDebugging;

        /**
         * Replaces the static platform setter so a test can read back what the SDK chose; null
         * means no call since setUp reset it.
         */
        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            remoteDebugging = enabled;
        }

        /**
         * Records the script before delegating, so the callback is still handled as Robolectric's
         * own shadow handles it.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Started once per JVM on the first setUp and shared by all tests; its counters keep growing
     * across tests, which is why tests read stat before acting and compare differences.
     */
    private static StandInServer server;

    /** The server the other test classes point the app at, given back after each test. */
    private String otherServer;
    private Application app;
    private Activity host;
    /**
     * Callback names the listeners append, compared as a list string such as "[open, close]";
     * JUnit makes a new instance per test, so it starts empty.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Order matters: server() sets server.base before any SDK call, static SDK flags and listeners
     * are reset so one test's state cannot reach the next in the same JVM, and the host activity
     * is built last.
     */
    @Before
    public void setUp() {
        // Saved so tearDown can put it back, since server() overwrites the property on every test.
        otherServer = System.getProperty("server.base");
        server();
        app = RuntimeEnvironment.getApplication();
        // what a new process starts with
        JiSuAdReadWebView.readAdSuccess = false;
        JiSuAdReadWebView.isLoadError = false;
        // The read-to-earn test expects a 10-second hint and countdown, so the static counter
        // starts at that value.
        JiSuAdReadWebView.countdownTime = 10;
        RecordingWebView.remoteDebugging = null;
        JiSuAdResultManager.setOnApkDownloadListenter(null);
        JiSuAdResultManager.setOnJiSuActionListener(null);
        JiSuAdResultManager.setOnMotivationToReadListener(null);
        // Chained setters on the shared config; cid and the reward slot are cleared so the init
        // test sees only the cid the host passes in.
        JiSuSdk.getConfig().setCid(null).setMotivationToReadId(null).setSdkSolveFail(false);
        JiSuSdk.setJiSuSdkListener(null);
        // the file provider's roots, kept by path, lie in each test's own folder
        try {
            // Reads the private static cache by reflection; an entry left from an earlier test
            // would map the authority to that test's folder, and the provider query in the
            // download test would then find no file.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // Fails setUp at once if FileProvider has no such field, instead of running tests with
            // stale roots.
            throw new IllegalStateException(e);
        }
        // setup() runs create, start and resume, so the host is in the foreground state and
        // startNext can read the activities it launches.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs even when a test fails, so the proxy set by readToEarnRefusesAnUnsafeNetwork never
     * reaches later tests.
     */
    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Null means the property was absent before the test, so it is removed; System.setProperty
        // would throw on a null value.
        if (otherServer == null) {
            System.clearProperty("server.base");
        } else {
            System.setProperty("server.base", otherServer);
        }
    }

    /** The host's start: what the app's Application does, then waits for the web core. */
    private void initSdk() {
        JiSuSdk.initSdkEnvironment(app);
        // The web core loads asynchronously, so the check is polled with real time passing;
        // waitFor gives up after 15 seconds.
        waitFor("the SDK's web core", () -> JiSuSdk.isLoadTabsFinish(app));
    }

    // ------------------------------------------------------------------------------------ tests

    @Test
    public void initTakesTheHostsConfigAndTheAppsIds() throws Exception {
        // Only onInitFinished records anything; the download and install callbacks stay empty
        // because this test checks just the init result.
        JiSuSdk.setJiSuSdkListener(new JiSuSdk.JiSuSdkListener() {
            @Override
            public void onDownloadProgress(int progress) {
            }

            @Override
            public void onInstallFinish() {
            }

            @Override
            public void onInitFinished(boolean success) {
                events.add("init " + success);
            }
        });
        // The two-argument form takes the host's config; its cid must reach the read screen's
        // intent below.
        JiSuSdk.initSdkEnvironment(app, new JiSuConfig().setCid("host-cid"));
        waitFor("the init report", () -> events.contains("init true"));
        assertTrue(JiSuSdk.isLoadTabsFinish(app));

        // read-to-earn without a config: the host's cid, the slot from the app's strings (new_pid)
        JiSuSdk.getAdManager().createAdPerform(host).openMotivationToReadAd(host);
        Activity read = startNext(host);
        assertEquals(JiSuAdReadActivity.class, read.getClass());
        assertEquals("host-cid", read.getIntent().getStringExtra("CID"));
        // No page is fetched here; Browser only reads the address the SDK built, and the assertion
        // checks its prefix, leaving any further query parameters free.
        String url = new Browser(read.findViewById(R.id.jiSuWebView)).url();
        assertTrue(url, url.startsWith(server.baseUrl() + "/sdk/ad?pid=" + app.getString(R.string.new_pid)
                + "&func=motivationToReadAd"));
    }

    /**
     * Follows the landing page path through the browser screen, the open report, the page title,
     * the download service, the installer intent via FileProvider and finally close.
     */
    @Test
    public void adDetailOpensTheLandingPageAndInstallsItsDownload() throws Exception {
        initSdk();
        // The action listener is static in JiSuAdResultManager; setUp cleared it, so events holds
        // only this test's open and close.
        JiSuAdResultManager.setOnJiSuActionListener(new OnJiSuActionListener() {
            @Override
            public void open() {
                events.add("open");
            }

            @Override
            public void close() {
                events.add("close");
            }
        });
        // The server answers this path with a page whose title carries ad_id a7, which the
        // screen's title shows below.
        String landing = server.baseUrl() + "/sdk/landing?ad_id=a7&pid=p7";
        JiSuSdk.getAdManager().createAdPerform(host).openAdDetail(host,
                new JiSuAdConfig.Builder().setPid("p7").setAdUrl(landing).build());
        // The controller is kept, not only the activity, so the test can drive pause, stop and
        // destroy at the end before checking close.
        ActivityController<? extends Activity> browserController = startNextController(host);
        Activity browserScreen = browserController.get();
        assertEquals(JiSuBrowserActivity.class, browserScreen.getClass());
        Browser browser = new Browser(browserScreen.findViewById(R.id.jiSuWebView));
        assertEquals(landing, browser.url());
        // open fetches the page and replays page started, title, progress 100 and page finished;
        // the open event is recorded during that sequence.
        browser.open();
        assertEquals("[open]", events.toString());
        assertEquals("落地页 a7", ((TextView) browserScreen.findViewById(R.id.jskj_tv_title)).getText().toString());

        // the user taps the download link: the SDK downloads the package and hands it to the installer
        browser.tap("下载应用");
        // getNextStartedService pops the intent, but Robolectric does not run the service, so it
        // is built and started by hand with that same intent.
        Intent start = Shadows.shadowOf(browserScreen).getNextStartedService();
        assertNotNull("no download started", start);
        assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; the install intent comes later, so it
        // is polled for next.
        Robolectric.buildService(DownloadFileService.class, start).create().startCommand(0, 1);
        // peekStarted only looks, so the next line can still pop that same intent from the
        // application's started activities.
        waitFor("the installer", () -> peekStarted() != null);
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.zenvefen.weather.jskj.fileprovider", install.getData().getAuthority());
        // the provider resolves the address to the downloaded package
        File apk;
        // Asks the provider for the content URI's display name and size; the name is resolved
        // under FileDirs.getCacheDir(), so the file must lie there and its length must match the
        // reported size.
        try (Cursor file = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            apk = new File(FileDirs.getCacheDir(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        // Opening the file as a zip and finding the server's asset shows the whole package body
        // was written, not a partial or error response.
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("assets/stand-in.txt"));
        }
        // a download that is no package goes to another app; with none on the device the page stays
        Shadows.shadowOf(app).checkActivities(true);
        browser.download(landing + "&download=1");
        assertFalse(browserScreen.isFinishing());

        // The close button finishes the screen; close is checked only after the lifecycle has been
        // driven to destroy.
        browserScreen.findViewById(R.id.jskj_iv_close).performClick();
        assertTrue(browserScreen.isFinishing());
        browserController.pause().stop().destroy();
        assertEquals("[open, close]", events.toString());
    }

    @Test
    public void navigationOpensTheSlotsAdPage() throws Exception {
        initSdk();
        // Static entry point taking cid then pid; the started screen's URL must carry pid p5 as
        // its first query parameter.
        JiSuAdNavigation.openAdvertising(host, "c5", "p5");
        Activity browserScreen = startNext(host);
        Browser browser = new Browser(browserScreen.findViewById(R.id.jiSuWebView));
        assertTrue(browser.url(), browser.url().startsWith(server.baseUrl() + "/sdk/ad?pid=p5&"));
        assertTrue(browser.open().contains("广告 p5"));

        // a host's own web view, given a slot and no ad type
        JiSuWebView own = new JiSuWebView(host);
        own.openAdvertising("c5", "p5");
        assertTrue(new Browser(own).url().startsWith(server.baseUrl() + "/sdk/ad?pid=p5&"));
    }

    @Test
    public void bannerAdsShowTheSlotsAdAndOpenItsLandingPage() throws Exception {
        initSdk();
        // One perform creates both banners, and the same listener gets their events, told apart by
        // identity hash.
        JiSuAdPerform<?> perform = JiSuSdk.getAdManager().createAdPerform(host);
        BannerListener listener = new BannerListener();
        JiSuBannerAd leftImage = perform.openLeftImageRightTextAd(host, new JiSuAdConfig.Builder().setPid("b1").build(), listener);
        JiSuBannerAd largeImage = perform.openLargerImageNoBorderAd(host, new JiSuAdConfig.Builder().setPid("b2").build(), listener);
        // The banners are attached to the host's content, so their layout params are set as they
        // would be on screen.
        LinearLayout screen = hostScreen();
        screen.addView(leftImage.getBannerView());
        screen.addView(largeImage.getBannerView());

        // webViewIn searches the banner's view tree depth-first, since the web view sits inside
        // other layout.
        Browser left = new Browser(webViewIn(leftImage.getBannerView()));
        assertTrue(left.open().contains("广告 b1 · leftImageRTAd"));
        // GET and SHOW are the events the page's script would send; the events check below shows
        // one show per banner, in creation order.
        left.pageReports("GET", "SHOW");
        Browser large = new Browser(webViewIn(largeImage.getBannerView()));
        assertTrue(large.open().contains("广告 b2 · largerImageNBAd"));
        large.pageReports("GET", "SHOW");
        // identityHashCode tells the two banner objects apart without relying on their toString.
        assertEquals("[show " + System.identityHashCode(leftImage) + ", show " + System.identityHashCode(largeImage) + "]",
                events.toString());
        // each type has its own height until the page tells its own
        assertEquals(dp(70), webViewIn(leftImage.getBannerView()).getLayoutParams().height);
        assertEquals(dp(205), webViewIn(largeImage.getBannerView()).getLayoutParams().height);
        // The page reports its content height as a string in dp; idle runs any work the SDK posted
        // before the new height is checked.
        left.js().resize("62");
        idle();
        assertEquals(dp(62), webViewIn(leftImage.getBannerView()).getLayoutParams().height);

        // Cleared so only the tap's own event is checked.
        events.clear();
        // The link with id 'link' is claimed by the SDK's client: it reports click and opens the
        // landing in a new browser screen instead of loading inside the banner.
        left.tap("link");
        idle();
        assertEquals("[click]", events.toString());
        Activity landing = startNext(host);
        assertEquals(JiSuBrowserActivity.class, landing.getClass());
        // The landing ad id starts with b1 and has a suffix the server chooses, so only a prefix
        // is checked.
        assertTrue(new Browser(landing.findViewById(R.id.jiSuWebView)).url().contains("/sdk/landing?ad_id=ad-b1-"));
    }

    @Test
    public void videoAdShowsAndCloses() throws Exception {
        initSdk();
        List<Object> shown = new ArrayList<>();
        JiSuVideoAd video = JiSuSdk.getAdManager().createAdPerform(host).openVideoAd(host,
                new JiSuAdConfig.Builder().setPid("v1").build(), new JiSuAdPerform.VideoAdListener() {
                    @Override
                    public void onShow(JiSuVideoAd ad) {
                        shown.add(ad);
                    }

                    @Override
                    public void onFail(View view, int failCode, String message) {
                        events.add("fail " + message);
                    }

                    @Override
                    public void onClick(View view) {
                        events.add("click");
                    }

                    @Override
                    public void onClose(View view) {
                        events.add("close");
                    }
                });
        hostScreen().addView(video.getVideoView());
        Browser browser = new Browser(webViewIn(video.getVideoView()));
        // The title carries pid and ad type, showing the SDK asked the server for a videoAd page
        // for this slot.
        assertTrue(browser.open().contains("广告 v1 · videoAd"));
        browser.pageReports("GET", "SHOW");
        assertEquals(1, shown.size());
        assertSame(video, shown.get(0));
        assertEquals(dp(350), webViewIn(video.getVideoView()).getLayoutParams().height);
        // A CLOSE from the page reaches onClose; since no failure occurred, events holds only
        // close.
        browser.pageReports("CLOSE");
        assertEquals("[close]", events.toString());
    }

    @Test
    public void plaqueAdShowsInADialogAndAnEmptySlotFails() throws Exception {
        initSdk();
        PlaqueListener listener = new PlaqueListener();
        JiSuPlaqueAd plaque = JiSuSdk.getAdManager().createAdPerform(host).openPlaqueAd(host,
                new JiSuAdConfig.Builder().setPid("q1").build(), listener);
        plaque.showPlaqueAd(false);
        // getLatestDialog returns the last dialog shown in the process, so it is read right after
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        JiSuWebView webView = dialog.findViewById(R.id.jiSuWebView);
        // Expected size: width is 85% of the screen and height four thirds of it, in integer math;
        // a 1080 px screen gives 1080 * 85 / 100 = 918 and then 918 * 4 / 3 = 1224.
        int width = app.getResources().getDisplayMetrics().widthPixels * 85 / 100;
        assertEquals(width * 4 / 3, webView.getLayoutParams().height);
        Browser browser = new Browser(webView);
        assertTrue(browser.open().contains("广告 q1 · largerImageNBAd"));
        browser.pageReports("GET", "SHOW");
        assertEquals("[show]", listener.events.toString());
        // CLOSE both dismisses the dialog and reports close to the listener.
        browser.pageReports("CLOSE");
        assertFalse(dialog.isShowing());
        assertEquals("[show, close]", listener.events.toString());

        // a slot without ads: the page reports the error, the dialog goes
        PlaqueListener emptyListener = new PlaqueListener();
        // No pid is set, so the server has no ads for the slot and serves a page whose script
        // calls handleAdError.
        JiSuSdk.getAdManager().createAdPerform(host).openPlaqueAd(host, new JiSuAdConfig.Builder().build(), emptyListener)
                .showPlaqueAd(true);
        Dialog empty = ShadowDialog.getLatestDialog();
        Browser emptyBrowser = new Browser(empty.findViewById(R.id.jiSuWebView));
        String page = emptyBrowser.open();
        // Only shows the page would call handleAdError; Browser runs no script, so the next line
        // makes that call itself.
        assertTrue(page, page.contains("handleAdError"));
        emptyBrowser.js().handleAdError("no ad for slot null");
        idle();
        assertFalse(empty.isShowing());
        // The fail entry carries the code the SDK passes to onFail, which must equal
        // AD_LOAD_ERROR.
        assertEquals("[fail " + JiSuWebView.AD_LOAD_ERROR + "]", emptyListener.events.toString());
    }

    @Test
    public void expressAdsReportTheirExposureAndClick() throws Exception {
        initSdk();
        // Read before acting because the server's counts persist across tests; the check below is
        // on the difference.
        int exposures = stat("exposures");
        List<JiSuExpressCAd> shown = new ArrayList<>();
        JiSuSdk.getAdManager().createAdPerform(host).openExpressCAd(host,
                new JiSuAdConfig.Builder().setPid("e1").setAdNumber(3).build(), new JiSuAdPerform.ExpressCAdListener() {
                    @Override
                    public void onAdFail(String s) {
                        events.add("fail " + s);
                    }

                    @Override
                    public void onAdClick() {
                        events.add("click");
                    }

                    @Override
                    public void onAdShow(JiSuExpressCAd ad) {
                        shown.add(ad);
                    }
                });
        // Waits for success or failure, so a failure shows as a clear assertion on events rather
        // than a timeout.
        waitFor("the express ads", () -> !shown.isEmpty() || !events.isEmpty());
        assertEquals("[]", events.toString());
        List<View> views = shown.get(0).getListBannerView();
        assertEquals(3, views.size());
        // texts collects visible non-empty TextView texts depth-first, so the order is title,
        // source, button as laid out.
        assertEquals("[列表广告 e1-1, stand-in, 立即查看]", texts(views.get(0)).toString());

        // the first ad is on screen; the others lie below it, out of sight
        LinearLayout list = new LinearLayout(host);
        list.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            list.addView(view);
        }
        // The ScrollView gives the list unbounded height, so the three ads are stacked as in a
        // feed rather than squeezed onto the screen.
        ScrollView scroll = new ScrollView(host);
        scroll.addView(list);
        host.setContentView(scroll);
        // the list moves its first ad before a second has passed: the exposure still comes
        list.removeView(views.get(0));
        list.addView(views.get(0), 0);
        waitFor("the exposure report", () -> stat("exposuresByAd", "e1-1") == 1);
        // A pause after the first report lets any duplicate arrive, so the total must rise by one,
        // not two.
        Thread.sleep(300);
        assertEquals(exposures + 1, stat("exposures"));

        // onAdClick fires during the click, so events is checked directly; the server count
        // arrives later and is polled.
        views.get(0).performClick();
        assertEquals("[click]", events.toString());
        waitFor("the click report", () -> stat("clicksByAd", "e1-1") == 1);
        Activity landing = startNext(host);
        // The landing URL is built from ad id and pid, here e1-1 and e1.
        assertEquals(server.baseUrl() + "/sdk/landing?ad_id=e1-1&pid=e1",
                new Browser(landing.findViewById(R.id.jiSuWebView)).url());

        // the second is a download ad: the list ads' download service fetches and installs its package
        views.get(1).performClick();
        Browser download = new Browser(startNext(host).findViewById(R.id.jiSuWebView));
        // The second ad's page is served as a package, not HTML, so open hands it to the download
        // listener and returns null.
        assertNull(download.open());
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        // List ads use UcDownloadFileService rather than DownloadFileService, which is why the
        // class name is checked.
        assertEquals(UcDownloadFileService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(UcDownloadFileService.class, start).create().startCommand(0, 1);
        waitFor("the installer", () -> peekStarted() != null);
        assertEquals("application/vnd.android.package-archive", Shadows.shadowOf(app).getNextStartedActivity().getType());

        // an ad of a style the SDK has no layout for shows nothing instead of failing
        BannerInfoAdEntity unknown = new BannerInfoAdEntity();
        unknown.setAd_content(new BannerContentAdEntity());
        unknown.getAd_content().setStyle("6");
        JiSuExpressCAdView view = new JiSuExpressCAdView(host);
        view.initBannerAdView(unknown, null);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void downloadsStartedTogetherEachInstallTheirOwnPackage() throws Exception {
        initSdk();
        // All four downloads share the server's download folder and differ only by file name.
        String base = server.baseUrl() + "/sdk/download/";
        DownloadFileService.startDownload(host, base + "d1.apk");
        DownloadFileService.startDownload(host, base + "d2.apk");
        // One service instance gets both intents with start ids 1 and 2, so the two downloads run
        // at the same time in one service.
        ServiceController<DownloadFileService> plain = Robolectric.buildService(DownloadFileService.class).create();
        plain.withIntent(Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 1);
        plain.withIntent(Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 2);
        UcDownloadFileService.startDownload(host, base + "u1.apk", "u1");
        UcDownloadFileService.startDownload(host, base + "u2.apk", "u2");
        ServiceController<UcDownloadFileService> list = Robolectric.buildService(UcDownloadFileService.class).create();
        list.withIntent(Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 1);
        list.withIntent(Shadows.shadowOf(app).getNextStartedService()).startCommand(0, 2);
        List<String> installed = new ArrayList<>();
        // Pops each started activity as it appears; the file name without .apk ends with the
        // two-character id, so "x_d1.apk" would give d1 whatever prefix the SDK adds.
        waitFor("four installs", () -> {
            Intent install = Shadows.shadowOf(app).getNextStartedActivity();
            if (install != null) {
                String name = install.getData().getLastPathSegment().replace(".apk", "");
                installed.add(name.substring(name.length() - 2));
            }
            return installed.size() == 4;
        });
        // Sorted because the downloads finish in any order.
        installed.sort(null);
        assertEquals("[d1, d2, u1, u2]", installed.toString());
    }

    @Test
    public void readToEarnCountsDownBeforeTheRewardIsCredited() throws Exception {
        initSdk();
        int logs = stat("logs");
        int finishes = stat("finishes");
        int rewards = stat("rewards");
        // Clears the debuggable flag on the shared ApplicationInfo before the read screen opens,
        // so the screen decides on remote debugging from that flag.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE; // a release build
        JiSuSdk.getAdManager().createAdPerform(host).openMotivationToReadAd(host,
                new JiSuAdConfig.Builder().setPid("r1").setUserId("u1").build());
        Activity read = startNext(host);
        // FALSE rather than null shows the SDK called the setter itself, with false, for the
        // non-debuggable app.
        assertEquals(Boolean.FALSE, RecordingWebView.remoteDebugging);
        Browser browser = new Browser(read.findViewById(R.id.jiSuWebView));
        assertTrue(browser.url(), browser.url().startsWith(server.baseUrl() + "/sdk/ad?pid=r1&func=motivationToReadAd&user_id=u1"));
        // The SDK logs the screen opening to the server once, before any page is fetched.
        waitFor("the open report", () -> stat("logs") == logs + 1);

        // the task page gets the user and the read state, and tells the read time and its own address
        String task = browser.open();
        assertTrue(task.contains("新闻 1"));
        // toPage(handler) gives the last bridge message for that handler; its data field is a JSON
        // string and is parsed a second time here.
        JSONObject start = new JSONObject(browser.toPage("JiSuSdkMotivationToRead").getString("data"));
        assertEquals("u1", start.getString("userId"));
        assertEquals(0, start.getInt("readAdState"));
        // No callback id is given, so no answer is expected; the data holds the page's own URL and
        // a read time of 10 seconds.
        browser.pageCalls("callBackUrl", "{\"list\":[{\"url\":\"" + browser.url() + "\"}],\"ad_showtime\":10}", null);

        // a news page counts down; back only repeats the hint until the time is up
        browser.tap("新闻 1");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("需要滚动广告页面并阅读10秒完成任务才可返回", ((TextView) hint.findViewById(R.id.jskj_tv_dialog_message)).getText().toString());
        tapText(hint.getWindow().getDecorView(), "我知道了");
        // advance moves the looper clock without waiting, so 5 of the 10 seconds pass and the
        // countdown shows 5 left.
        advance(Duration.ofSeconds(5));
        TextView countdown = read.findViewById(R.id.jskj_tv_ad_countdown);
        assertEquals("5秒后可返回", countdown.getText().toString());
        // Back before time is up only reopens the hint and keeps the news page loaded.
        read.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(browser.url(), browser.url().contains("/sdk/news/1"));
        // Six more seconds bring the total to 11, past the 10 needed, so back is allowed.
        advance(Duration.ofSeconds(6));
        assertEquals("可返回", countdown.getText().toString());

        // back on the task page, which learns the read is done and asks for the coins
        read.onBackPressed();
        assertTrue(browser.url(), browser.url().contains("/sdk/ad?pid=r1"));
        // Counting messages before show lets the next line pick exactly the message sent in reply
        // to that load.
        int sent = browser.toPage().size();
        browser.show();
        JSONObject done = new JSONObject(browser.toPage().get(sent).getString("data"));
        assertEquals("u1", done.getString("userId"));
        assertEquals(1, done.getInt("readAdState"));
        // Two bridge calls with ids cb_1 and cb_2; the SDK answers each with a message whose
        // responseId is that id once its server call returns.
        browser.pageCalls("motivationToReadFinishTask", "{\"task_id\":\"read_r1\",\"step\":1}", "cb_1");
        browser.pageCalls("onMotivationToRead", "{\"task_id\":\"read_r1\",\"coins\":10}", "cb_2");
        waitFor("the server's answers", () -> browser.toPage("cb_1") != null && browser.toPage("cb_2") != null);
        assertEquals("0", new JSONObject(browser.toPage("cb_1").getString("responseData")).getString("code"));
        assertEquals("0", new JSONObject(browser.toPage("cb_2").getString("responseData")).getString("code"));
        // Each server counter rose by exactly one, so each request reached the server once.
        assertEquals(finishes + 1, stat("finishes"));
        assertEquals(rewards + 1, stat("rewards"));
    }

    @Test
    public void hostDecidesTheRewardWhenTheSdkDoesNotAskItsServer() throws Exception {
        initSdk();
        List<JiSuMotivationToReadResult> results = new ArrayList<>();
        // results::add collects each result; with serviceComm false the SDK hands the reward to
        // this listener and does not ask its server.
        JiSuAdResultManager.setOnMotivationToReadListener(results::add);
        int rewards = stat("rewards");
        JiSuSdk.getAdManager().createAdPerform(host).openMotivationToReadAd(host,
                new JiSuAdConfig.Builder().setPid("r2").setUserId("u2").setServiceComm(false).build());
        Activity read = startNext(host);
        Browser browser = new Browser(read.findViewById(R.id.jiSuWebView));
        browser.open();
        // pageCalls idles the looper, so by the next line the listener has been called once with
        // the page's data unchanged.
        browser.pageCalls("onMotivationToRead", "{\"task_id\":\"read_r2\",\"coins\":10}", "cb_1");
        assertEquals(1, results.size());
        assertEquals("{\"task_id\":\"read_r2\",\"coins\":10}", results.get(0).getJsonData());
        // The host confirms the coins; the SDK then answers cb_1 with code 0 while the server's
        // reward count stays as it was.
        results.get(0).onCoinsReceiveSuccess();
        idle();
        assertEquals("0", new JSONObject(browser.toPage("cb_1").getString("responseData")).getString("code"));
        assertEquals(rewards, stat("rewards"));

        // a download the page starts goes to another app; with none on the device the page stays
        Shadows.shadowOf(app).checkActivities(true);
        browser.download(server.baseUrl() + "/sdk/download/r2.apk");
        assertFalse(read.isFinishing());
    }

    @Test
    public void readToEarnRefusesAnUnsafeNetwork() throws Exception {
        initSdk();
        int logs = stat("logs");
        // a proxy on this machine (nothing listens there)
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 9 on the loopback address; with these proxy properties set, the read screen shows
        // its exit dialog, loads no URL and sends no open log.
        System.setProperty("http.proxyPort", "9");
        JiSuSdk.getAdManager().createAdPerform(host).openMotivationToReadAd(host,
                new JiSuAdConfig.Builder().setPid("r3").setUserId("u3").build());
        Activity read = startNext(host);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("网络异常！存在不安全网络环境，请切换网络重试。",
                ((TextView) exit.findViewById(R.id.jskj_tv_dialog_message)).getText().toString());
        assertNull(new Browser(read.findViewById(R.id.jiSuWebView)).url());
        tapText(exit.getWindow().getDecorView(), "关闭页面");
        assertTrue(read.isFinishing());
        // Waits a little so a late log, if one were sent, would have reached the server before the
        // count is compared.
        Thread.sleep(300);
        assertEquals(logs, stat("logs"));
    }

    // ------------------------------------------------------------------------- listeners

    private final class BannerListener implements JiSuAdPerform.BannerAdListener {
        @Override
        public void onShow(JiSuBannerAd ad) {
            events.add("show " + System.identityHashCode(ad));
        }

        @Override
        public void onFail(View view, int failCode, String message) {
            // Records the code, not the message, unlike the video test's listener, which records
            // the message.
            events.add("fail " + failCode);
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onClose(View view) {
            events.add("close");
        }
    }

    /**
     * Static with its own events list, so each plaque in a test keeps a separate record instead of
     * sharing the test's list.
     */
    private static final class PlaqueListener implements JiSuAdPerform.PlaqueAdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onShow(JiSuPlaqueAd ad) {
            events.add("show");
        }

        @Override
        public void onFail(View view, int failCode, String message) {
            events.add("fail " + failCode);
        }

        @Override
        public void onClick(View view) {
            events.add("click");
        }

        @Override
        public void onClose(View view) {
            events.add("close");
        }
    }

    // ---------------------------------------------------------------------------- browser

    /** Plays the web engine of one SDK web view (see the class comment). */
    private static final class Browser {
        /**
         * The platform view behind the SDK's WebView wrapper; every client callback is sent with
         * it as the view.
         */
        private final android.webkit.WebView engine;
        private final RecordingWebView shadow;
        /**
         * Page bodies by URL, so show and tap can read a page again after going back without
         * fetching it.
         */
        private final Map<String, String> pages = new HashMap<>();

        /**
         * getView gives the wrapper's underlying android view; its shadow is where the SDK's
         * clients, download listener and JS interfaces were registered.
         */
        Browser(WebView view) {
            engine = (android.webkit.WebView) view.getView();
            shadow = Shadow.extract(engine);
        }

        String url() {
            return engine.getUrl();
        }

        /** Loads the URL the view was last asked to load: a page is shown, a package is handed to the download listener. */
        String open() throws IOException {
            // The content type decides the path: anything that is not text/html goes to the
            // download listener.
            String url = url();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                String type = connection.getContentType();
                byte[] body = readAll(connection.getInputStream());
                // A null content type is treated as a page.
                if (type != null && !type.startsWith("text/html")) {
                    // User agent is a fixed string, content disposition null, and length the
                    // number of bytes read.
                    shadow.getDownloadListener().onDownloadStart(url, "Robolectric", null, type, body.length);
                    idle();
                    return null;
                }
                // Records the page in the shadow's history, as a real load would, before its body
                // is stored.
                shadow.pushEntryToHistory(url);
                pages.put(url, new String(body, StandardCharsets.UTF_8));
            } finally {
                connection.disconnect();
            }
            // show runs after the connection is closed, so the callbacks see a page already fully
            // read.
            show();
            return pages.get(url);
        }

        /** The engine hands a download to the view's download listener. */
        void download(String url) {
            // Nothing is fetched: the listener gets a package MIME type and length 0 whatever the
            // URL serves.
            shadow.getDownloadListener().onDownloadStart(url, "Robolectric", null, "application/vnd.android.package-archive", 0);
            idle();
        }

        /** The engine's reports of a shown page (also after going back). */
        void show() {
            // Precondition: the current URL must have been fetched by open, since its body is read
            // from pages.
            String url = url();
            shadow.getWebViewClient().onPageStarted(engine, url, null);
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(pages.get(url));
            // The title comes non-greedily from the first title tag and is unescaped, as an engine
            // decodes entities.
            if (title.find()) {
                shadow.getWebChromeClient().onReceivedTitle(engine, unescape(title.group(1)));
            }
            // Order follows a real load: started, title, progress 100, finished; idle then runs
            // what the SDK posted.
            shadow.getWebChromeClient().onProgressChanged(engine, 100);
            shadow.getWebViewClient().onPageFinished(engine, url);
            idle();
        }

        /** A user taps the page's link with this id or text: the SDK may take it, else the engine loads it. */
        void tap(String idOrText) throws IOException {
            String page = pages.get(url());
            // Links are matched by regex on single-quoted attributes; the first link whose
            // attributes hold the id or whose text contains the given text is used.
            Matcher link = Pattern.compile("<a ([^>]*)>(.*?)</a>").matcher(page);
            while (link.find()) {
                if (link.group(1).contains("id='" + idOrText + "'") || link.group(2).contains(idOrText)) {
                    Matcher href = Pattern.compile("href='([^']*)'").matcher(link.group(1));
                    assertTrue(href.find());
                    String url = unescape(href.group(1));
                    @SuppressWarnings("deprecation")
                    boolean taken = shadow.getWebViewClient().shouldOverrideUrlLoading(engine, url);
                    idle();
                    // Not claimed, so the engine would navigate: the URL is loaded into the view
                    // and then fetched.
                    if (!taken) {
                        engine.loadUrl(url);
                        open();
                    }
                    return;
                }
            }
            throw new AssertionError("no link " + idOrText + " in " + page);
        }

        /** The SDK's JS interface, as the ad page's script reaches it. */
        JsSuWebViewJavaScript js() {
            // Looked up under the name the page's script uses; the cast fails if the SDK
            // registered another type there.
            return (JsSuWebViewJavaScript) shadow.getJavascriptInterface("JsSuWebViewJavaScript");
        }

        /** What the ad page's script reports to the SDK's JS interface. */
        void pageReports(String... events) {
            for (String event : events) {
                // Each event goes straight to handleAdEvent on the test thread; one idle
                // afterwards runs all work they posted.
                js().handleAdEvent(event);
            }
            idle();
        }

        /** The page calls a handler over the JS bridge (a bridge message is a yy:// URL). */
        @SuppressWarnings("deprecation")
        void pageCalls(String handler, String data, String callbackId) throws Exception {
            JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
            if (callbackId != null) {
                message.put("callbackId", callbackId);
            }
            // The bridge reads a message queue from a URL with the RETURN_QUEUE prefix. URLEncoder
            // writes spaces as +, and a literal + is already %2B, so replacing + gives %20 and URL
            // decoding returns spaces.
            String url = JsBridgeHelper.RETURN_QUEUE
                    + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8").replace("+", "%20");
            // The client must claim the bridge URL; otherwise it would be loaded as a page.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(engine, url));
            idle();
        }

        /** The messages the SDK has sent to the page over the bridge. */
        List<JSONObject> toPage() {
            List<JSONObject> messages = new ArrayList<>();
            // Each message to the page is a script calling this function with a JS string literal
            // holding the message JSON.
            String call = "WebViewJavascriptBridge._handleMessageFromNative(";
            for (String script : shadow.scripts) {
                if (script.startsWith(call)) {
                    try {
                        // The argument lies between the prefix and the last parenthesis; wrapped
                        // in brackets it becomes a JSON array whose one string, once unescaped, is
                        // parsed as the message.
                        String quoted = script.substring(call.length(), script.lastIndexOf(')'));
                        messages.add(new JSONObject(new JSONArray("[" + quoted + "]").getString(0)));
                    } catch (Exception e) {
                        // A script that does not parse fails the test with that script as the
                        // message.
                        throw new AssertionError(script, e);
                    }
                }
            }
            return messages;
        }

        /** The last message the SDK sent to the page for the given handler, or answering the given callback id. */
        JSONObject toPage(String handlerOrResponseId) {
            // Scans every message and keeps the last match, so a later answer replaces an earlier
            // one; null when nothing matches.
            JSONObject found = null;
            for (JSONObject message : toPage()) {
                if (handlerOrResponseId.equals(message.optString("handlerName"))
                        || handlerOrResponseId.equals(message.optString("responseId"))) {
                    found = message;
                }
            }
            return found;
        }
    }

    // ----------------------------------------------------------------------------- helpers

    private static synchronized StandInServer server() {
        // Synchronized and lazy, so one server exists per JVM; port 0 lets the system pick a free
        // port.
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, so each test points here even after another test class changed it.
        System.setProperty("server.base", server.baseUrl());
        return server;
    }

    /** A counter of the server's /sdk/stats (a key, or a key and an ad id). */
    private static int stat(String... keys) {
        // Fetches the stats JSON fresh each call. All keys but the last walk into nested objects
        // and the last is read as an int, so stat("exposuresByAd", "e1-1") reads exposuresByAd
        // then e1-1; a missing level or key gives 0.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/sdk/stats").openConnection();
            JSONObject json = new JSONObject(new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8));
            for (int i = 0; i < keys.length - 1; i++) {
                json = json.optJSONObject(keys[i]);
                if (json == null) {
                    return 0;
                }
            }
            return json.optInt(keys[keys.length - 1], 0);
        } catch (Exception e) {
            // Any failure, including a response that is not JSON, fails the test directly.
            throw new AssertionError(e);
        }
    }

    private LinearLayout hostScreen() {
        // Replaces the host's content each call, so views added before are dropped.
        LinearLayout screen = new LinearLayout(host);
        screen.setOrientation(LinearLayout.VERTICAL);
        host.setContentView(screen);
        return screen;
    }

    private static JiSuWebView webViewIn(View view) {
        // Depth-first, first match wins; returns null when the tree holds no JiSuWebView.
        if (view instanceof JiSuWebView) {
            return (JiSuWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                JiSuWebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int dp(int dp) {
        // Rounds half up: 70 dp at density 1.5 gives (int)(105 + 0.5) = 105 px, and at 2.75 gives
        // (int)(192.5 + 0.5) = 193.
        return (int) (dp * app.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Intent peekStarted() {
        // Looks at the application's started-activity queue without removing anything, so it can
        // be polled.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the activity that the given context started last, as the system would. */
    private static Activity startNext(Activity from) throws ClassNotFoundException {
        return startNextController(from).get();
    }

    private static ActivityController<? extends Activity> startNextController(Activity from) throws ClassNotFoundException {
        // Pops the intent, so each started activity is taken once.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        // The component class is loaded by name and built with the same intent, so extras such as
        // CID reach it.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup();
    }

    private static void tapText(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on screen: " + texts(root));
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        // Hidden and gone subtrees are skipped, so only text a user could see is tapped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text exactly, also for spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Same visibility rule as findText; empty texts are left out, so an empty subtitle adds no
        // entry.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void idle() {
        // Runs every main-looper task already due without moving the clock.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (timers run), at once. */
    private static void advance(Duration duration) {
        // Tasks scheduled within the duration run in time order as the clock jumps forward.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Runs the main looper, its clock at real pace, until the condition holds. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Moves the looper clock by the real time elapsed since the last round, so delayed tasks
        // fire near their real time while background threads run for real; polls every 20 ms and
        // fails after 15 seconds.
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            // The first round idles for 0 ms, which still runs tasks already due.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (now - start > 15000) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyTo(in, out);
        return out.toByteArray();
    }

    private static void copyTo(InputStream in, java.io.OutputStream out) throws IOException {
        // Reads until end of stream in 4 KB chunks; the stream is left open here.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static String unescape(String html) {
        // Decodes only these five entities and leaves any other as written; e.g. a href
        // 'a?x=1&amp;y=2' becomes 'a?x=1&y=2'.
        return html.replace("&amp;", "&").replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">");
    }
}
