/*
 * Drives the task bar overlay service from a stored JSON config and checks that actions taken on
 * other screens reach the instance that is already running. These cover settings changes, start
 * menu launches and pins, drags on the bar, and the boot broadcast. Each test seeds the config
 * through startBar. The service, SettingActivity and MainActivity then share state through statics
 * such as MyApplication.AppState, TaskBarServer.overlayShown and MainActivity.appData, which setUp
 * clears.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.SettingActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.IconInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SAMC_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import utils.AppDataStore;
import utils.ScreenUtils;

@RunWith(RobolectricTestRunner.class)
public class TaskBarServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before any service starts, because every test reads the
        // bar's overlay view.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private TaskBarServer startBar(String config) {
        // The config is stored first and then copied into the static AppState, so the service
        // created next starts from it; startCommand passes startId 1.
        SharedPreferencesUtil.getInstance(app).putSP(AppDataStore.APP_CONFIG_KEY, config);
        MyApplication.AppState = AppDataStore.loadAppConfig(app); // as the app starts with it stored
        return Robolectric.buildService(TaskBarServer.class).create().startCommand(0, 1).get();
    }

    private void tap(TaskBarServer bar, float x, long pressMillis) {
        // DOWN and UP both carry time t, at the given x and y 10. Only pressMillis of sleep
        // separates them, and every caller here passes 0 for a plain tap.
        long t = SystemClock.uptimeMillis();
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        SystemClock.sleep(pressMillis);
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void heightAlphaAndThemeSetInSettingsReachTheRunningBar() {
        TaskBarServer bar = startBar("{\"showTaskBar\":true}");
        assertTrue(TaskBarServer.overlayShown);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen's listener is called directly. Progress 50 is expected to give a 40
        // dp bar and progress 30 an alpha of 0.3, both on the running bar without a restart.
        s.seekBarListener.onProgressChanged(s.taskBarHeightSeekBar, 50, true);
        assertEquals(ScreenUtils.dp2px(app, 40), bar.layoutParams.height);
        s.seekBarListener.onProgressChanged(s.taskBarAlphaSeekBar, 30, true);
        assertEquals(0.3f, bar.taskBarBackground.getAlpha(), 0.001f);
        // The dark theme turns the clock text white on the bar that is already shown.
        s.findViewById(R.id.id_dark_theme).performClick();
        assertEquals(Color.WHITE, bar.timeClock.getCurrentTextColor());
        // the bar's style is a new overlay of the other layout
        View before = bar.floatView;
        s.findViewById(R.id.id_view_type_cb).performClick();
        assertTrue(bar.floatView != before && TaskBarServer.overlayShown);
    }

    @Test
    public void startButtonOpensTheStartMenuAndClosesItWhenItShows() throws Exception {
        // curFloatType 1 starts the bar as its floating button, which the start-menu taps hit at x
        // 20.
        TaskBarServer bar = startBar("{\"showTaskBar\":true,\"curFloatType\":1,\"curXType\":1}");
        assertEquals(View.VISIBLE, bar.floatButton.getVisibility());
        tap(bar, 20, 0);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        // A service has no task of its own, so an activity it starts needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // While MainActivity is set up and showing, the same tap closes it instead of opening
        // another; the idle runs the finish.
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        tap(bar, 20, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(menu.get().isFinishing());
    }

    @Test
    public void appsOpenedFromTheStartMenuFillTheRecentSlots() throws Exception {
        // One launcher app is installed so the start menu has something to open; every recent slot
        // starts hidden.
        TestApps.install("com.example.notes", "便签");
        TaskBarServer bar = startBar("{\"showTaskBar\":true}");
        assertEquals(View.GONE, bar.iconViews.get(0).getVisibility());
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu loads its app list on a worker thread, so the test waits for more than two
        // entries before laying the list out.
        TestApps.waitFor(() -> menu.appInfoLists.size() > 2);
        TestApps.layout(menu.appListsRecycleView);
        // Opening a row from the menu shows slot 0 on the running bar and also stores the app as
        // the first task bar icon.
        menu.appListsRecycleView.getChildAt(1).findViewById(R.id.id_appinfo_rootview).performClick();
        assertEquals(View.VISIBLE, bar.iconViews.get(0).getVisibility());
        assertEquals("com.example.notes", AppDataStore.loadTaskBarIcons(app).get(0).packageName);
    }

    @Test
    public void pinnedModeShowsTheStartMenuPins() throws Exception {
        TestApps.install("com.tencent.mm", "微信");
        TestApps.install("com.tencent.mobileqq", "QQ");
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity stores its pin list in the background, and the bar is started only once
        // that entry exists.
        TestApps.waitFor(() -> SharedPreferencesUtil.getInstance(app).getSP(MainActivity.SHORT_LIST_KET) != null);
        // taskBarAppType 1 shows the start menu's pins: the two installed apps fill two slots and
        // the third slot stays hidden.
        TaskBarServer bar = startBar("{\"showTaskBar\":true,\"taskBarAppType\":1}");
        TestApps.waitFor(() -> MainActivity.appData != null);
        assertEquals(View.VISIBLE, bar.iconViews.get(0).getVisibility());
        assertEquals(View.VISIBLE, bar.iconViews.get(1).getVisibility());
        assertEquals(View.GONE, bar.iconViews.get(2).getVisibility());

        String second = ((IconInfoBean) MainActivity.appData.taskBarList.get(1)).packageName;
        // Removing pin 0 updates MainActivity.appData and the bar together, so the second package
        // moves to index 0 and only one slot stays visible.
        bar.iconActionListener.onMenuAction(SAMC_TYPE.TASK_BAR_REMOVE_APP, 0); // the second pin moves up
        assertEquals(second, ((IconInfoBean) MainActivity.appData.taskBarList.get(0)).packageName);
        assertEquals(View.VISIBLE, bar.iconViews.get(0).getVisibility());
        assertEquals(View.GONE, bar.iconViews.get(1).getVisibility());
    }

    @Test
    public void draggingTheDockedBarUpMakesItAFloatingButton() {
        TaskBarServer bar = startBar("{\"showTaskBar\":true}");
        // A drag from y 1900 up to y 1400 on the docked bar turns it into a floating button and
        // stores curFloatType 1 in the saved config, not only in the view.
        long t = SystemClock.uptimeMillis();
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 1900, 0));
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 700, 1400, 0));
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 700, 1400, 0));
        assertEquals(1, AppDataStore.loadAppConfig(app).curFloatType);
        assertEquals(View.VISIBLE, bar.floatButton.getVisibility());
        assertEquals(View.GONE, bar.taskBarContainer.getVisibility());

        // dropped near the top, the button comes back to mid-height and stays on screen
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 1400, 0));
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 700, -2000, 0));
        bar.floatTouchListener.onTouch(bar.floatView, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 700, -2000, 0));
        assertTrue(TaskBarServer.overlayShown && bar.floatView.getParent() != null);
        // The button lands at half the screen height reported by ScreenUtils, not at the y of the
        // release.
        assertEquals(ScreenUtils.getScreenSize(app)[1] / 2, bar.layoutParams.y);
    }

    @Test
    public void bootRestartsTheTaskBarService() {
        // The broadcast is limited to the app's package so only its own boot receiver answers, and
        // that receiver starts TaskBarServer.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TaskBarServer.class.getName(), started.getComponent().getClassName());
    }
}
