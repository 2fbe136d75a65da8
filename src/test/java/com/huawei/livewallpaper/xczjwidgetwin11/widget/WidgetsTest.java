/*
 * Robolectric tests that drive the app's home-screen widgets the way a launcher and a user would.
 * Each widget is created in the shadow AppWidgetManager, and `tap` clicks a view of its layout and
 * then idles the main looper so that the broadcast and any redraw complete. `open` takes the next
 * started activity, checks its class and builds it with the same intent, so the next screen can be
 * used. Assertions read the drawn resource ids, bitmap pixels, saved config beans, started intents
 * and sent broadcasts. Each test starts from a fresh application, a fresh widget host and a
 * cleared static edit flag.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.AddWidgetHelpActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.Group1SetActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.Group1WdigetAddConfigActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.WidgetCellEditActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.WidgetEditActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.Widget_cell_config_bean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.ShadowWidgetHost;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.Lunar;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.widgetViews.Widget_group_1_view;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WidgetsTest {
    private Application app;
    /**
     * Shadow of the application's AppWidgetManager. It creates the widgets and keeps the view each
     * widget id last received, which all the helpers read.
     */
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        // The flag is static, so it outlives each test's application. Clearing it stops an edit
        // mode left on by one test from turning another test's icon tap into an editor launch.
        Widget_group_1_view.isEditState = false;
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    /** Taps a view of a widget as the home screen does: its PendingIntent's broadcast runs. */
    private void tap(int widgetId, int viewId) {
        // A view id that the widget's current layout lacks gives null here, so the click fails
        // with a NullPointerException rather than doing nothing.
        host.getViewFor(widgetId).findViewById(viewId).performClick();
        // The click only queues its work on the main looper. Idling runs the broadcast and what
        // the provider posts, so the widget view has been redrawn before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private int shownRes(int widgetId, int viewId) {
        ImageView image = host.getViewFor(widgetId).findViewById(viewId);
        // Comparing the id the drawable was created from lets tests check against R.drawable
        // constants instead of bitmaps.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private <T extends Activity> T open(Class<T> screen) {
        // Each call removes the intent from the queue. Any earlier start that was never consumed
        // would be returned here and fail the class check.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building with the captured intent hands its extras to the new screen; setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Touches the editor's grid at the middle of cell (col, row). */
    private void pick(WidgetEditActivity editor, int col, int row, int columns, int rows) {
        editor.onWindowFocusChanged(true); // the focus that follows the first layout
        View grid = editor.findViewById(R.id.id_click_absolutelayout);
        // For example, a 400-pixel-wide grid with 4 columns and col 1 gives 400 * 1.5 / 4 = 150,
        // the middle of the second column.
        float x = grid.getWidth() * (col + 0.5f) / columns;
        float y = grid.getHeight() * (row + 0.5f) / rows;
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, with no matching up, so the test expects the grid to act on
        // touch-down.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void cellWidgetIsSetUpThroughItsScreensAndOpensThePickedApp() {
        TestApps.install("com.tencent.mm", "微信");
        int id = host.createWidget(Widget_cell_provider.class, R.layout.widget_cell_container);
        tap(id, R.id.id_widget_cell_root_view);
        WidgetCellEditActivity sizes = open(WidgetCellEditActivity.class);
        // The search covers the whole window hierarchy, so the tagged size option can sit anywhere
        // in the layout.
        sizes.getWindow().getDecorView().findViewWithTag("21").performClick();
        WidgetEditActivity editor = open(WidgetEditActivity.class);
        // The cell index is row * columns + col, here 0 * 4 + 1 = 1, which is why the image
        // checked below is n21_1.
        pick(editor, 1, 0, 4, 9); // n21Nodes[1], 微信
        editor.findViewById(R.id.id_wg_edit_sure_button).performClick();
        ShadowLooper.idleMainLooper();

        // The saved bean, not only the drawn image, must show the setup finished; the second tap
        // below depends on it to launch the app.
        assertTrue(Widget_cell_provider.getConfigBean(app, id).idSeted);
        assertEquals(R.drawable.n21_1, shownRes(id, R.id.id_widget_image_n22));
        tap(id, R.id.id_widget_cell_root_view);
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void cellStatusBarShowsTheRingerAndItsTogglesOpenSettingsAndRedrawTheCell() {
        // The ringer mode is set before the widget exists so that its first draw already reads it.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        int id = host.createWidget(Widget_cell_provider.class, R.layout.widget_cell_container);
        Widget_cell_config_bean bar = Widget_cell_provider.creatDefaultConfig();
        bar.idSeted = true; // cellType 0, cellIndex 0: the status bar
        // The configuration is delivered as a broadcast, so the looper must be idled before the
        // widget's view reflects it.
        Widget_cell_provider.sendUpdateWidgetBroadCase(app, bar, id);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.zhendong_2, shownRes(id, R.id.id_wg_tools_zhendong));

        tap(id, R.id.id_wg_tools_wifi);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Every broadcast sent so far is searched, so neither order nor other broadcasts affect
        // the check.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Widget_cell_provider.UPDATE_ALL_CELL_WIDGET.equals(i.getAction())));
    }

    @Test
    public void groupOneOpensAppsAndItsTimeAreaTogglesEditModeToPickAnIcon() {
        int id = host.createWidget(Widget_group_1_provider.class, R.layout.widget_group_1_fens);
        // The default config's first slot holds an index into n21Nodes. Installing that entry's
        // first package lets the tap below resolve to a launchable app.
        int first = Widget_group_1_provider.creatDefaultConfig().wg_list[0];
        String pkg = WidgetEditActivity.n21Nodes[first].appPackages[0];
        TestApps.install(pkg, WidgetEditActivity.n21Nodes[first].appName);
        tap(id, R.id.id_wg_n_211);
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // In edit mode a tap on an icon opens the editor instead of launching an app, as the next
        // steps rely on.
        tap(id, R.id.id_group_1_id_time_container);
        assertEquals(View.VISIBLE, host.getViewFor(id).findViewById(R.id.id_change_edit_state_text).getVisibility());
        tap(id, R.id.id_wg_n_211);
        WidgetEditActivity editor = open(WidgetEditActivity.class);
        // Index 0 * 4 + 2 = 2, hence n21_2.
        pick(editor, 2, 0, 4, 9);
        editor.findViewById(R.id.id_wg_edit_sure_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.n21_2, shownRes(id, R.id.id_wg_n_211));

        // the second page of the picker holds no icons: a touch there keeps to the last one
        tap(id, R.id.id_wg_n_212);
        editor = open(WidgetEditActivity.class);
        editor.findViewById(R.id.id_wg_edit_next_button).performClick();
        // Cell (3, 8) is the last of the 4 by 9 grid, 8 * 4 + 3 = 35.
        pick(editor, 3, 8, 4, 9);
        editor.findViewById(R.id.id_wg_edit_sure_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.n21_29, shownRes(id, R.id.id_wg_n_212));

        tap(id, R.id.id_group_1_id_time_container);
        assertEquals(View.GONE, host.getViewFor(id).findViewById(R.id.id_change_edit_state_text).getVisibility());
        // Only the presence of a scheduled alarm after edit mode is left is checked, not its time
        // or target.
        assertNotNull(shadowOf(app.getSystemService(android.app.AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void groupOneConfigureStepWarnsAboutASecondWidgetAndItsSetScreenSavesTheText() {
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Group1WdigetAddConfigActivity first = Robolectric.buildActivity(Group1WdigetAddConfigActivity.class, configure).setup().get();
        // The first configure run for widget 7 must accept the widget. The second run, with the
        // same intent, must show the warning toast.
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        Robolectric.buildActivity(Group1WdigetAddConfigActivity.class, configure).setup();
        assertEquals("建议该组件只添加1个", ShadowToast.getTextOfLatestToast());

        // SET_TYPE 0 selects the text setting, and WIDGET_ID names the widget whose bean gets it.
        Intent set = new Intent(app, Group1SetActivity.class).putExtra("SET_TYPE", 0).putExtra("WIDGET_ID", 7);
        Group1SetActivity screen = Robolectric.buildActivity(Group1SetActivity.class, set).setup().get();
        ((EditText) screen.findViewById(R.id.id_my_text_set_edittext)).setText("今天也要加油");
        screen.findViewById(R.id.id_my_text_set_sure).performClick();
        assertEquals("今天也要加油", Widget_group_1_provider.getConfigBean(app, 7).myText);

        // of two such widgets, removing one keeps the settings that both show
        int[] two = host.createWidgets(Widget_group_1_provider.class, R.layout.widget_group_1_fens, 2);
        // onDeleted is called directly on a new provider rather than through the host. The text
        // was saved under id 7, yet it is read back through two[1], so the test expects the
        // remaining widget to still see it.
        new Widget_group_1_provider().onDeleted(app, new int[] {two[0]});
        assertEquals("今天也要加油", Widget_group_1_provider.getConfigBean(app, two[1]).myText);
    }

    @Test
    public void groupTwoDrawsTheDeviceStateAndItsTilesOpenTheirPages() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The volume is zeroed before the widget is created so that its first drawn bitmap shows
        // the silent state.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        int id = host.createWidget(Widget_group_2_provider.class, R.layout.widget_group_2);
        Bitmap silent = ((BitmapDrawable) ((ImageView) host.getViewFor(id).findViewById(R.id.id_wg_container_volumn)
                .findViewById(R.id.id_widget_root_view)).getDrawable()).getBitmap();
        // Pixels are read at fixed coordinates, so any change to the bitmap's size or layout
        // breaks this check and the one below.
        assertEquals(0xFF92A3D0, silent.getPixel(20, 100));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        tap(id, R.id.id_wg_container_volumn);
        // The tap must open a page without changing the music volume.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Widget_group_2_provider.sendUpdateAllWidgetBroadCase(app);
        ShadowLooper.idleMainLooper();
        Bitmap loud = ((BitmapDrawable) ((ImageView) host.getViewFor(id).findViewById(R.id.id_wg_container_volumn)
                .findViewById(R.id.id_widget_root_view)).getDrawable()).getBitmap();
        assertEquals(0xFFEEF2FA, loud.getPixel(20, 250));

        tap(id, R.id.id_wg_tools_lanya);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        tap(id, R.id.id_wg_container_win);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the memory and disk sizes it draws read the same in a language with a decimal comma
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Values in bytes: 3.5e9 total and 1.25e9 available.
        memory.totalMem = 3_500_000_000L;
        memory.availMem = 1_250_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        float[] english = OSUtils.getSysMemeryInfo(app);
        float[] disk = OSUtils.getDiskInfo(app);
        // German formats decimals with a comma. Comparing with a delta of 0 makes any difference
        // from the English results fail, so the conversion must not depend on the locale.
        RuntimeEnvironment.setQualifiers("de-rDE");
        assertArrayEquals(english, OSUtils.getSysMemeryInfo(app), 0);
        assertArrayEquals(disk, OSUtils.getDiskInfo(app), 0);
    }

    @Test
    public void lunarDatesFollowTheChineseCalendarWithLeapMonths() {
        // Each date must yield its lunar month and day, and the third one falls in a leap month,
        // so the leap prefix must appear.
        assertEquals("正月初一", new Lunar(new GregorianCalendar(2024, Calendar.FEBRUARY, 10)).toString());
        assertEquals("正月初十", new Lunar(new GregorianCalendar(2023, Calendar.JANUARY, 31)).toString());
        assertEquals("闰二月初一", new Lunar(new GregorianCalendar(2023, Calendar.MARCH, 22)).toString());
        assertEquals("腊月廿一", new Lunar(new GregorianCalendar(2024, Calendar.JANUARY, 31)).toString());
    }

    @Test
    public void addWidgetHelpOpensTheGuideAndGoesBack() {
        AddWidgetHelpActivity help = Robolectric.buildActivity(AddWidgetHelpActivity.class).setup().get();
        // Null is passed for the clicked view, so both handlers must work without it.
        help.openTheme(null);
        assertEquals("https://url.cloud.huawei.com/fsRQx8kges", shadowOf(app).getNextStartedActivity().getDataString());
        help.goBack(null);
        // Going back must finish the screen rather than start another one.
        assertTrue(help.isFinishing());
    }
}
