/*
 * Runs the game-note screen and its home-screen widget against GameNoteServer. setUp starts it
 * from a JSON file listing one account with two roles: 100000001 carries NOTE and 500000002 has no
 * note. loggedIn() stores cookies before the activity is built, then waits for the check-in status
 * to read 已签到, so callers start from a loaded screen. WidgetSharedState.cookies is static and is
 * cleared before each test so a login does not carry over. The shadowed widget host lets the
 * widget's views be read and clicked.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.ShadowWidgetHost;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_yuan_shen_provider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

import gameserver.GameNoteServer;
import state.WidgetSharedState;
import utils.AppDataStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class YuanShenActivityTest {
    /**
     * The note's numbers fix the expected texts. Resin 120 of 160 leaves 40, shown as 5 h 20 min
     * (320 minutes). homeCoinRecoveryTime 93780 s is 26 h 3 min, shown as 1 day 2 h 3 min. The
     * transformer's 2 days 3 h drops the zero minutes. There are two expeditions: one finished,
     * one with 3600 s left.
     */
    static final String NOTE = "{\"currentResin\":120,\"maxResin\":160,\"finishedTaskNum\":4,\"totalTaskNum\":4,"
            + "\"isExtraTaskRewardReceived\":true,\"remainResinDiscountNum\":1,\"resinDiscountNumLimit\":3,"
            + "\"currentExpeditionNum\":2,\"maxExpeditionNum\":5,\"currentHomeCoin\":300,\"maxHomeCoin\":2400,"
            + "\"homeCoinRecoveryTime\":\"93780\",\"expeditions\":[{\"avatarSideIcon\":\"\",\"status\":\"Finished\",\"remainedTime\":\"0\"},"
            + "{\"avatarSideIcon\":\"\",\"status\":\"Ongoing\",\"remainedTime\":\"3600\"}],"
            + "\"transformer\":{\"obtained\":true,\"recoveryTime\":{\"day\":2,\"hour\":3,\"minute\":0,\"reached\":false}}}";
    private Application app;
    private GameNoteServer game;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        WidgetSharedState.cookies = null;
        app = RuntimeEnvironment.getApplication();
        File data = new File(app.getCacheDir(), "game.json");
        Files.write(data.toPath(), ("{\"accounts\":[{\"account_id\":\"1001\",\"roles\":["
                + "{\"gameUid\":\"100000001\",\"region\":\"cn_gf01\",\"regionName\":\"天空岛\",\"nickname\":\"派蒙\",\"level\":58,\"note\":" + NOTE + "},"
                + "{\"gameUid\":\"500000002\",\"region\":\"cn_qd01\",\"regionName\":\"世界树\",\"nickname\":\"荧\",\"level\":20}]}]}")
                .getBytes(StandardCharsets.UTF_8));
        game = GameNoteServer.start(data);
    }

    @After
    public void tearDown() {
        game.stop();
    }

    private String text(YuanShenActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private YuanShenActivity loggedIn() throws Exception {
        AppDataStore.saveCookies(app, "ltuid=1001; account_id=1001");
        YuanShenActivity a = Robolectric.buildActivity(YuanShenActivity.class).setup().get();
        // The status text is filled in by background work, so this polls rather than asserting
        // once.
        TestApps.waitFor(() -> text(a, R.id.realCheckInStatusText).equals("已签到"));
        return a;
    }

    @Test
    public void loginTakesThePageCookiesAndListsTheRoles() throws Exception {
        YuanShenActivity a = Robolectric.buildActivity(YuanShenActivity.class).setup().get();
        assertEquals("未登录:请先登录", text(a, R.id.accountText));
        a.findViewById(R.id.accountLayout).performClick();
        // Confirming the login dialog brings up the WebView.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.webView.getVisibility());

        // Hands the cookie string to the bridge directly. It is stored, the roles are fetched, the
        // first role is shown as nickname(region:level), and the WebView is hidden.
        a.new CookieBridge().callBackCookies("ltuid=1001; account_id=1001");
        TestApps.waitFor(() -> text(a, R.id.accountText).startsWith("派蒙"));
        assertEquals("ltuid=1001; account_id=1001", AppDataStore.getCookies(app));
        assertEquals("派蒙(天空岛:58级)", text(a, R.id.accountText));
        assertEquals(2, AppDataStore.getUserListBean(app).list.size());
        assertEquals(View.GONE, a.webView.getVisibility());

        // Scheduling the cookie fetch cancels the timer left by scheduleHideElements;
        // java.util.Timer throws IllegalStateException when asked to schedule on a cancelled
        // timer.
        a.scheduleHideElements(); // a later page load drops the timer still pending
        Timer pending = a.timer;
        a.scheduleCookieFetch();
        assertThrows(IllegalStateException.class, () -> pending.schedule(new TimerTask() { public void run() { } }, 0));
    }

    @Test
    public void theChosenRolesNoteIsShownAndRefreshedAtMostEveryTenSeconds() throws Exception {
        YuanShenActivity a = loggedIn();
        assertEquals("120/160", text(a, R.id.realResinText));
        assertEquals("将于5小时20分钟后全部恢复", text(a, R.id.realResinRecoveryText));
        assertEquals("预计1天2小时3分钟后达到存储上限", text(a, R.id.realHomeCoinRecoveryText));
        assertEquals("将在2天3小时后可用", text(a, R.id.realTransformerText));
        assertEquals("派遣完成", text(a, R.id.realEpeditionText1));
        assertEquals("剩余派遣时间 1小时", text(a, R.id.realEpeditionText2));
        // Only two expeditions exist, so the third row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.realEpeditionRivalContainer3).getVisibility());

        // The screen has just loaded, so a refresh now falls inside the ten-second limit and only
        // shows a toast.
        a.findViewById(R.id.refreshLayout).performClick();
        assertEquals("10秒内刷新过，不要频繁刷新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingARoleWithoutANoteLogsTheAccountOutOfTheScreenAndTheWidget() throws Exception {
        YuanShenActivity a = loggedIn();
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created first so the test can see it redrawn after the logout.
        int id = host.createWidget(Widget_yuan_shen_provider.class, R.layout.widget_yuan_shen);
        a.findViewById(R.id.accountText_).performClick();
        // The panel holds one row per role in the account.
        assertEquals(2, a.accountPanel.getChildCount());
        // The second role has no note. Choosing it ends in a failure dialog, and the cookies are
        // already cleared before the dialog is answered.
        a.accountPanel.getChildAt(1).performClick();
        assertEquals(1, a.currentSelectedUserIndex);
        TestApps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("数据获取失败！", shadowOf(dialog).getTitle().toString());
        assertEquals("", AppDataStore.getCookies(app));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The screen and the widget both show their logged-out texts, and with no cookies the
        // widget refresh returns false.
        assertEquals("未登录:请先登录", text(a, R.id.accountText));
        assertEquals("未登录米游社，点击登录", ((TextView) host.getViewFor(id).findViewById(R.id.ysWidgetInfoText)).getText().toString());
        assertFalse("the widget's refresh fetches nothing", WidgetSharedState.refreshData(app));
    }

    @Test
    public void dailyCheckInRunsOncePerDayAndIsRecorded() throws Exception {
        YuanShenActivity a = loggedIn();
        assertEquals("今天已自动签到", text(a, R.id.realCheckInText));
        // Check-in is recorded per game UID, and only the first role was signed in.
        assertTrue(AppDataStore.isMysCheckIn(app, "100000001"));
        assertFalse(AppDataStore.isMysCheckIn(app, "500000002"));
        assertEquals("已帮您自动签到", ShadowToast.getTextOfLatestToast());
        // the server saw it: a second request the same day is answered "already"
        ShadowToast.reset();
        // A second screen sends the check-in again. Because the server already counts today, no
        // toast appears after 300 ms for the request and a looper pass.
        Robolectric.buildActivity(YuanShenActivity.class).setup();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aReplyThatIsNotJsonOrAFailedStatusShowsTheError() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the loop below change the status the handler replies with.
        int[] status = {502};
        broken.createContext("/", ex -> {
            // Length 0 makes the body chunked; the body is HTML, never JSON.
            ex.sendResponseHeaders(status[0], 0);
            ex.getResponseBody().write("<html>bad gateway</html>".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        broken.start();
        try {
            YuanShenActivity a = loggedIn();
            // Set after loggedIn, so login and the first load used GameNoteServer and only later
            // requests reach the broken server.
            System.setProperty(AppDataStore.GAME_API_PROPERTY, "http://127.0.0.1:" + broken.getAddress().getPort());
            // Checks in the second role by hand; the failure leaves the status unknown and records
            // nothing.
            a.requestDailyCheckIn("500000002", "cn_qd01");
            TestApps.waitFor(() -> text(a, R.id.realCheckInText).equals("自动签到异常"));
            assertEquals("未知", text(a, R.id.realCheckInStatusText));
            assertFalse(AppDataStore.isMysCheckIn(app, "500000002"));

            // A 502 and a 200 carrying HTML must end the same way: the progress layout shows while
            // the request runs, then the error toast appears and the layout is hidden.
            for (int code : new int[] {502, 200}) { // the note's refresh ends its wait with the error
                status[0] = code;
                ShadowToast.reset();
                a.loadGameInfo(true);
                assertEquals(View.VISIBLE, a.progressLayout.getVisibility());
                TestApps.waitFor(() -> ShadowToast.shownToastCount() > 0);
                assertEquals("请求失败，请重试，或者反馈给开发者", ShadowToast.getTextOfLatestToast());
                assertEquals(View.GONE, a.progressLayout.getVisibility());
            }
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void logoutGameAppHelpAndWidgetHelp() throws Exception {
        // Installs the game's package so tapping the resin header can launch it.
        TestApps.install("com.miHoYo.Yuanshen", "原神");
        YuanShenActivity a = loggedIn();
        a.findViewById(R.id.realResinHeadLayout).performClick();
        assertEquals("com.miHoYo.Yuanshen", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        a.findViewById(R.id.addWidgetLayout).performClick();
        assertEquals(AddWidgetHelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.showHelpLayout).performClick();
        assertEquals("使用帮助", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // When logged in, confirming on the account row logs out: the cookies become empty and the
        // login text returns.
        a.findViewById(R.id.accountLayout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", AppDataStore.getCookies(app));
        assertEquals("登录", text(a, R.id.loginText));
    }

    @Test
    public void widgetDrawsTheStoredNoteRefreshesItAndOpensTheScreen() throws Exception {
        loggedIn().finish();
        // Clears the shared in-memory state, so the widget has to read the note saved during the
        // login.
        WidgetSharedState.reset(app); // as after a reboot: the note comes from storage
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(Widget_yuan_shen_provider.class, R.layout.widget_yuan_shen);
        assertEquals("120/160", ((TextView) host.getViewFor(id).findViewById(R.id.ysWidgetResinText)).getText().toString());

        // The refresh fetches in the background; a non-empty time text marks it done.
        host.getViewFor(id).findViewById(R.id.ysWidgetRefresh).performClick();
        ShadowLooper.idleMainLooper();
        TestApps.waitFor(() -> ((TextView) host.getViewFor(id).findViewById(R.id.ysWidgetTimeText)).getText().length() > 0);
        // Tapping the widget's root opens the game-note screen.
        host.getViewFor(id).findViewById(R.id.ysWidgetRoot).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(YuanShenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
