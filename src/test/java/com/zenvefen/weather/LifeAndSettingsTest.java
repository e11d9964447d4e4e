/*
 * Drives the weather app under Robolectric the way a user would. Each test opens the main screen
 * through AppTestSupport, taps a view found by its shown text, and launches whatever activity that
 * tap queued. It then asserts on texts read back from view trees, dialogs and toasts, and on the
 * test server's hit counts. The life-index tests cover the detail page's back key, the editor's
 * remove, add and reorder, and its minimum of four. The other tests cover link items, the settings
 * screen with its notification switch, and the older update check. The helpers at the end slice
 * the home and editor text lists at fixed header labels, so those labels must keep the order the
 * layouts give them.
 */
package com.zenvefen.weather;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvefen.weather.activities.FootballActivity;
import com.zenvefen.weather.app_ui.main.home.MainActivity;
import com.zenvefen.weather.app_ui.main.life.LifeServiceDetailsActivity;
import com.zenvefen.weather.app_ui.main.setting.AboutActivity;
import com.zenvefen.weather.app_ui.main.setting.ArticleBrowserActivity;
import com.zenvefen.weather.util.MmkvPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Issue 6, the home page's life indexes and the settings: each job started from the main screen as a
 * user reaches it (the life grid, 编辑, a link item, the settings button), then the at-least-4 rule and
 * the forced-update decline.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeAndSettingsTest {

    /** The life-index types the stand-in server gives, in its order. */
    static final List<String> TYPES = Arrays.asList("穿衣", "紫外线", "洗车", "旅游", "感冒", "运动", "晾晒", "雨伞",
            "啤酒", "逛街", "钓鱼", "放风筝", "晨练", "过敏", "风寒", "防晒", "舒适度");

    /**
     * JUnit wraps each test method below in this rule.
     */
    @Rule
    public final TestRule freshProcess = AppTestSupport.freshProcessRule();

    @Test
    public void lifeIndexDetailAsksForTheRewardVideoOnBackOnlyForMarkedItems() throws Exception {
        // openMainWithPermissions returns an ActivityController, and get() gives its activity.
        Activity main = AppTestSupport.openMainWithPermissions().get();
        View home = main.getWindow().getDecorView();
        // plain and marked each keep only the first detail page opened of their kind; a later tap
        // of a kind already seen is thrown away.
        Activity plain = null;
        Activity marked = null;
        // The home page marks some items at random; a user meets both kinds by tapping through.
        for (String type : Arrays.asList("穿衣", "紫外线", "洗车", "感冒", "晾晒", "雨伞")) {
            tapItem(home, type);
            // peek leaves the intent queued so that startNext can launch it; the discard branch
            // has to pop it with getNextStartedActivity, or the next peek would return this same
            // intent again.
            Intent next = Shadows.shadowOf(main).peekNextStartedActivity();
            assertEquals(LifeServiceDetailsActivity.class.getName(), next.getComponent().getClassName());
            // The boolean extra "lefe", read with a default of false, is what tells a marked
            // intent from a plain one.
            if (next.getBooleanExtra("lefe", false) && marked == null) {
                marked = AppTestSupport.startNext(main).get();
            } else if (!next.getBooleanExtra("lefe", false) && plain == null) {
                plain = AppTestSupport.startNext(main).get();
            } else {
                Shadows.shadowOf(main).getNextStartedActivity();
            }
        }
        // If all six taps came out as the same kind, the test fails here.
        assertNotNull("no marked item", marked);
        assertNotNull("no plain item", plain);

        List<String> page = AppTestSupport.texts(plain.getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("北京市"));
        // The plain page shows the city on its own and a line of text that begins with today's
        // weather for that city.
        assertTrue(page.toString(), page.stream().anyMatch(text -> text.trim().startsWith("今天北京市")));
        // On a plain page a single back press finishes the page at once.
        pressBack(plain);
        assertTrue(plain.isFinishing());

        AppTestSupport.pause(1500); // the page is read a while; the reward video it preloaded is there by then
        pressBack(marked);
        // On a marked page the back press is held: the page stays open until the video dialog is
        // dismissed.
        assertFalse(marked.isFinishing());
        AppTestSupport.waitFor("the reward video", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("reward video"));
        Dialog video = ShadowDialog.getLatestDialog();
        assertFalse(marked.isFinishing());
        // Only closing the dialog finishes the page, so the wait that follows polls isFinishing.
        AppTestSupport.tapClickable(video.getWindow().getDecorView(), "关闭");
        AppTestSupport.waitFor("the page to close with the video", marked::isFinishing);
    }

    @Test
    public void lifeIndexEditorSavesTheChoiceAndOrderThatTheHomePageShows() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        View home = main.getWindow().getDecorView();
        // On first launch the home grid shows the first eight entries of TYPES, in TYPES order.
        assertEquals(TYPES.subList(0, 8), homeGrid(home));

        // The request intent is kept so that its result can be handed back to main by
        // receiveResult below.
        Intent request = openEditor(main, home);
        Activity editor = AppTestSupport.startNext(main).get();
        View screen = editor.getWindow().getDecorView();
        AppTestSupport.pause(1100); // a tap within a second of the last one is taken for a double tap and dropped
        tapItem(screen, "穿衣");      // out of the shown ones
        AppTestSupport.pause(1100);
        tapItem(screen, "啤酒");      // into them, at the end
        AppTestSupport.pause(1100);
        List<String> shown = Arrays.asList("紫外线", "洗车", "旅游", "感冒", "运动", "晾晒", "雨伞", "啤酒");
        // Removing 穿衣 moves the other seven up one place, and 啤酒 is appended, which brings the
        // count back to eight.
        assertEquals(shown, editorSelected(screen));
        AbsListView grid = editor.findViewById(R.id.userGridView);
        // drag takes child indexes, so 7 and 0 are the last and first laid-out cells; all eight
        // cells must be visible without scrolling.
        drag(grid, 7, 0);             // 啤酒 to the front
        List<String> ordered = Arrays.asList("啤酒", "紫外线", "洗车", "旅游", "感冒", "运动", "晾晒", "雨伞");
        assertEquals(ordered, editorSelected(screen));
        AppTestSupport.tapClickable(screen, "保存");
        assertTrue(editor.isFinishing());
        // Robolectric does not pass results back between activities by itself; this hands the
        // editor's result code, with null data, to main.
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(editor).getResultCode(), null);
        // while the new choice loads, the grid keeps the rows it draws
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.suggestion_grid)).getAdapter().getItemCount());

        // The third argument builds the text reported if the wait times out.
        AppTestSupport.waitFor("the new order on the home page", () -> ordered.equals(homeGrid(home)), () -> homeGrid(home));
        // Opened again, the editor shows what was saved.
        openEditor(main, home);
        Activity again = AppTestSupport.startNext(main).get();
        // A newly opened editor reads the saved choice and shows the reordered list, not the
        // default one.
        assertEquals(ordered, editorSelected(again.getWindow().getDecorView()));
    }

    @Test
    public void atLeastFourLifeIndexesStayShown() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        View home = main.getWindow().getDecorView();
        Intent request = openEditor(main, home);
        Activity editor = AppTestSupport.startNext(main).get();
        View screen = editor.getWindow().getDecorView();
        AppTestSupport.pause(1100); // a tap within a second of the last one is taken for a double tap and dropped
        // Removing the first four of the eight defaults leaves exactly four selected.
        for (String type : Arrays.asList("穿衣", "紫外线", "洗车", "旅游")) {
            tapItem(screen, type);
            AppTestSupport.pause(1100);
        }
        List<String> four = Arrays.asList("感冒", "运动", "晾晒", "雨伞");
        assertEquals(four, editorSelected(screen));
        // A fifth removal is refused: a toast appears and the selection stays the same.
        tapItem(screen, "感冒");
        // The short pause gives the toast time to post before ShadowToast reads it.
        AppTestSupport.pause(500);
        assertTrue(AppTestSupport.texts(ShadowToast.getLatestToast().getView()).contains("至少保留4个生活指数"));
        assertEquals(four, editorSelected(screen));
        AppTestSupport.tapClickable(screen, "保存");
        Shadows.shadowOf(main).receiveResult(request, Shadows.shadowOf(editor).getResultCode(), null);
        // After saving, the home grid shrinks to the same four types.
        AppTestSupport.waitFor("four indexes on the home page", () -> four.equals(homeGrid(home)), () -> homeGrid(home));
    }

    @Test
    public void linkItemsOpenTheSportsPageAndTheArticleBrowser() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        View home = main.getWindow().getDecorView();
        String base = AppTestSupport.server().baseUrl();

        // The 运动 cell links to the sports activity, whose WebView loads the server's root path.
        tapItem(home, "运动");
        Activity sports = AppTestSupport.startNext(main).get();
        assertEquals(FootballActivity.class, sports.getClass());
        assertEquals(base + "/", webView(sports.getWindow().getDecorView()).getUrl());
        // Only a key-down is sent; a volume key must not be handled as a back press.
        sports.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse("a volume key does its own job", sports.isFinishing());

        // The home view belongs to main, so taps made after the sports page opened still start
        // activities from main.
        tapItem(home, "旅游");
        Activity article = AppTestSupport.startNext(main).get();
        assertEquals(ArticleBrowserActivity.class, article.getClass());
        assertEquals(base + "/article/1", webView(article.getWindow().getDecorView()).getUrl());
    }

    @Test
    public void settingsShowContactInfoThePrivacyPageAndSwitchTheNotification() throws Exception {
        Activity main = AppTestSupport.openMainWithPermissions().get();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 9 is the weather notification; waiting for it first means the switch
        // starts in the on state.
        AppTestSupport.waitFor("the weather notification", () -> Shadows.shadowOf(manager).getNotification(9) != null);
        main.findViewById(R.id.setting_button).performClick();
        Activity settings = AppTestSupport.startNext(main).get();
        View screen = settings.getWindow().getDecorView();
        // The settings screen asks the server for contact details, and the pause lets the reply
        // reach the views.
        AppTestSupport.waitFor("the contact request", () -> AppTestSupport.server().hits("/api/v2/weatherapi/getcontact") > 0);
        AppTestSupport.pause(1000);
        assertTrue(AppTestSupport.texts(screen).contains("目前版本：1.0.0"));

        // The about page shows the two contact lines built from that reply.
        AppTestSupport.tapClickable(screen, "关于我们");
        Activity about = AppTestSupport.startNext(settings).get();
        assertEquals(AboutActivity.class, about.getClass());
        List<String> aboutTexts = AppTestSupport.texts(about.getWindow().getDecorView());
        assertTrue(aboutTexts.toString(), aboutTexts.contains("联系我们：400-800-1234"));
        assertTrue(aboutTexts.toString(), aboutTexts.contains("联系邮箱：service@example.com"));

        AppTestSupport.tapClickable(screen, "隐私政策");
        Activity privacy = AppTestSupport.startNext(settings).get();
        assertEquals(ArticleBrowserActivity.class, privacy.getClass());
        assertTrue(AppTestSupport.texts(privacy.getWindow().getDecorView()).contains("隐私政策"));
        // The privacy item reuses the article browser, pointed at the server's privacy path.
        assertEquals(AppTestSupport.server().baseUrl() + "/v1/weather/privacyhtml",
                webView(privacy.getWindow().getDecorView()).getUrl());

        // Switching off changes the label, cancels notification 9 and stores false under
        // open_notification; it is read with a default of true, so a missing key would fail.
        AppTestSupport.tapClickable(screen, "已开启");
        assertTrue(AppTestSupport.texts(screen).contains("未开启"));
        assertEquals(null, Shadows.shadowOf(manager).getNotification(9));
        assertFalse(MmkvPreferences.getBoolean(settings, "open_notification", true));
        // Switching on again posts notification 9 again.
        AppTestSupport.tapClickable(screen, "未开启");
        assertTrue(AppTestSupport.texts(screen).contains("已开启"));
        assertNotNull(Shadows.shadowOf(manager).getNotification(9));

        // With the app's notifications turned off in the system, the switch says why and leads there.
        Shadows.shadowOf(manager).setNotificationsEnabled(false);
        // With system notifications disabled, the tap leaves the switch off and opens an
        // explaining dialog instead.
        AppTestSupport.tapClickable(screen, "已开启");
        assertTrue(AppTestSupport.texts(screen).contains("未开启"));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertTrue(AppTestSupport.texts(why.getWindow().getDecorView()).contains("通知权限未开启，无法在通知栏显示天气，点击授权开启"));
        AppTestSupport.tapClickable(why.getWindow().getDecorView(), "确定");
        // Confirming the dialog starts the system's notification settings page for the app.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                Shadows.shadowOf(settings).getNextStartedActivity().getAction());
    }

    /** Turned off in the settings, the notification stays off when the user comes back to them or to the home screen. */
    @Test
    public void theNotificationTurnedOffStaysOffOnComingBack() throws Exception {
        // A controller rather than an activity is returned so that the test can drive lifecycle
        // steps by hand.
        ActivityController<MainActivity> main = AppTestSupport.openMainAfterConsent();
        main.get().findViewById(R.id.setting_button).performClick();
        ActivityController<? extends Activity> settings = AppTestSupport.startNext(main.get());
        View screen = settings.get().getWindow().getDecorView();
        AppTestSupport.tapClickable(screen, "已开启");
        for (int i = 0; i < 2; i++) { // to the privacy page and back
            // Each pass runs onPause through onResume, as leaving for another page and coming back
            // would; the label must still read off afterwards.
            settings.pause().stop().restart().start().resume();
            assertTrue(AppTestSupport.texts(screen).contains("未开启"));
        }
        settings.pause().stop().destroy();
        // With the settings screen destroyed and main resumed, the stored preference must still be
        // false.
        main.pause().stop().restart().start().resume();
        assertFalse(MmkvPreferences.getBoolean(main.get(), "open_notification", true));
    }

    /**
     * util/VersionChecker is called by the older settings screen (activities.setting), which nothing in
     * the program opens (the program's settings hand "检查更新" to Bugly); it is started here directly.
     */
    @Test
    public void decliningAnUpdateClosesTheAppOnlyWhenTheUpdateIsForced() throws Exception {
        // setup() takes the activity through create, start and resume.
        Activity settings = Robolectric.buildActivity(com.zenvefen.weather.activities.setting.SettingActivity.class)
                .setup().get();
        // The server's first offer is not forced: declining it hides the dialog and leaves the
        // activity running.
        Dialog offer = checkForUpdate(settings);
        assertTrue(AppTestSupport.texts(offer.getWindow().getDecorView()).contains("版本v2.0.0"));
        AppTestSupport.tapClickable(offer.getWindow().getDecorView(), "以后再说");
        assertFalse(offer.isShowing());
        assertFalse(settings.isFinishing());

        // The force flag is cleared again in finally, so it cannot carry over into later requests
        // even if an assertion fails.
        AppTestSupport.server().setUpdateForce(true);
        try {
            Dialog forced = checkForUpdate(settings);
            AppTestSupport.tapClickable(forced.getWindow().getDecorView(), "以后再说");
            assertTrue(settings.isFinishing());
        } finally {
            AppTestSupport.server().setUpdateForce(false);
        }
    }

    private static Dialog checkForUpdate(Activity settings) {
        // The previous latest dialog is kept so that one left over from an earlier call is not
        // taken for the new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.mCheckVersion).performClick();
        AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the list or grid cell that shows the text. */
    static void tapItem(View root, String text) {
        View view = AppTestSupport.findShown(root, text);
        // Walks up from the text to the cell, the child that sits directly under a RecyclerView or
        // AdapterView. The text must be inside such a container, or the climb reaches a parent
        // that is not a View and the cast throws.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // AdapterView cells do not handle their own clicks, so performItemClick calls the list's
        // item listener with the cell's position and id; RecyclerView cells carry their own
        // listener.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /** A press of the back key: down, then up. */
    static void pressBack(Activity activity) {
        // The platform starts tracking on the back key-down and calls onBackPressed on the key-up
        // that follows, so both events are needed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A long press on one cell, the finger moved onto another, and lifted. */
    private static void drag(AbsListView grid, int from, int to) {
        View start = grid.getChildAt(from);
        View end = grid.getChildAt(to);
        // The centres of the two cells, in the grid's coordinates, are where the touch starts and
        // where it ends.
        float x0 = start.getLeft() + start.getWidth() / 2f;
        float y0 = start.getTop() + start.getHeight() / 2f;
        float x1 = end.getLeft() + end.getWidth() / 2f;
        float y1 = end.getTop() + end.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Running the main looper past the long-press timeout, with 200 ms to spare, lets the long
        // press fire and start the drag before the finger moves.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        long now = SystemClock.uptimeMillis();
        // Passing the same downTime to every event makes the move and the up part of the same
        // gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x1, y1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        // Runs whatever the grid posted when the finger lifted, such as the reorder, before the
        // caller reads the texts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent openEditor(Activity main, View home) {
        AppTestSupport.tapClickable(home, "编辑");
        // The intent is only peeked, so it stays queued for AppTestSupport.startNext.
        return Shadows.shadowOf(main).peekNextStartedActivity();
    }

    /** The life-index types the home page's grid shows, in order. */
    private static List<String> homeGrid(View home) {
        List<String> texts = AppTestSupport.texts(home);
        List<String> types = new ArrayList<>();
        // Only texts after the 编辑 label count, and only those in TYPES; if 编辑 is missing, indexOf
        // gives -1 and the scan starts at the first text.
        for (String text : texts.subList(texts.indexOf("编辑") + 1, texts.size())) {
            if (TYPES.contains(text)) {
                types.add(text);
            }
        }
        return types;
    }

    /** The editor's upper grid: the shown indexes, in order. */
    private static List<String> editorSelected(View editor) {
        List<String> texts = AppTestSupport.texts(editor);
        // The selected types are the texts between the two header labels. If the first label is
        // missing, the slice starts at the screen's first text.
        return texts.subList(texts.indexOf("已添加（长按拖动排序，点击移除）") + 1, texts.indexOf("更多指数（点击添加）"));
    }

    /**
     * Depth-first search of the view tree; returns the first WebView of this class that it finds,
     * or null if there is none.
     */
    static com.tencent.smtt.sdk.WebView webView(View view) {
        if (view instanceof com.tencent.smtt.sdk.WebView) {
            return (com.tencent.smtt.sdk.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                com.tencent.smtt.sdk.WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
