/*
 * Robolectric tests for the start-menu screen. They cover the alphabetical app list with letter
 * headers, pinned tiles and their long-press menus, and the letter side bar. They also cover
 * first-run help, the version check read from a local table file, the ten-minute list cache, and
 * settings that change the running menu. setUp marks help as shown and the version check as just
 * run, so most tests open straight into the list. Apps come from TestApps.install, and start()
 * waits until the background scan has filled both lists.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppCharBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppIconBean;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.View.MySideBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // help was shown already, and the version check ran recently: tests that need them undo this
        prefs().putSP(MainActivity.IS_FIRST_OPEN, "1");
        // The current time, stored as a string, makes the last version check look recent.
        prefs().putSP(MainActivity.NEED_GET_NEW_VERSION, "" + System.currentTimeMillis());
    }

    private SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getInstance(app);
    }

    /**
     * Builds and shows the activity, then blocks until both the displayed list and appList hold
     * entries, because the scan finishes after setup returns.
     */
    private MainActivity start() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        TestApps.waitFor(() -> !a.appInfoLists.isEmpty() && !a.appList.isEmpty());
        return a;
    }

    /**
     * Renders the displayed list as one line, headers as [X] and rows by label, so a whole order
     * can be compared in one assert.
     */
    private String names(MainActivity a) {
        StringBuilder b = new StringBuilder();
        for (Object o : a.appInfoLists) {
            b.append(o instanceof AppCharBean ? "[" + ((AppCharBean) o).firstChar + "]"
                    : ((AppIconBean) o).appInfo.appName).append(' ');
        }
        return b.toString().trim();
    }

    /**
     * Finds the row whose label matches exactly; fails the test rather than returning null when
     * the label is missing.
     */
    private AppIconBean row(MainActivity a, String label) {
        for (Object o : a.appInfoLists) {
            if (o instanceof AppIconBean && ((AppIconBean) o).appInfo.appName.equals(label)) {
                return (AppIconBean) o;
            }
        }
        throw new AssertionError(label + " not listed");
    }

    @Test
    public void listsLaunchableAppsByPinyinWithLetterHeadersAndOpensOnTap() throws Exception {
        TestApps.install("com.tencent.mm", "微信");
        TestApps.install("com.example.notes", "便签");
        // An app with an empty label, which the list must leave out.
        TestApps.install("com.example.blank", "");
        MainActivity a = start();
        // the empty label has no pinyin key and is skipped; the app itself is launchable too
        assertEquals("[B] 便签 [W] Win11 小部件 微信", names(a));
        // The scan is also stored under APP_LIST_KET, which later starts read as the cache.
        assertTrue(prefs().getSP(MainActivity.APP_LIST_KET).contains("com.tencent.mm"));

        // Lays the RecyclerView out so its children exist; child 0 is the [B] header and child 1
        // the first app row.
        TestApps.layout(a.appListsRecycleView);
        TextView name = a.appListsRecycleView.getChildAt(1).findViewById(R.id.id_appinfo_name);
        assertEquals("便签", name.getText().toString());
        ((View) name.getParent()).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The tap starts an activity of the tapped package.
        assertEquals("com.example.notes", opened.getComponent().getPackageName());
    }

    @Test
    public void firstRunPinsDefaultAppsAndMenusAddAndRemovePins() throws Exception {
        TestApps.install("com.tencent.mm", "微信");
        TestApps.install("com.tencent.mobileqq", "QQ");
        TestApps.install("com.example.notes", "便签");
        MainActivity a = start();
        // On a first run with no saved pins, two default apps among those installed are pinned
        // together in one group; the third app is not pinned.
        assertEquals(1, a.shotcutList.size());
        assertEquals(2, a.shotcutList.get(0).itemList.size());
        // Pins are saved as JSON text under SHORT_LIST_KET.
        assertTrue(prefs().getSP(MainActivity.SHORT_LIST_KET).contains("com.tencent.mobileqq"));

        // long press on an app row: "add to start" puts it into a new group
        TestApps.layout(a.appListsRecycleView);
        // Child 1 is again the first app row, the one under the [B] header.
        a.appListsRecycleView.getChildAt(1).findViewById(R.id.id_appinfo_rootview).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the menu's click listener directly plays a tap on the menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.add_tostart));
        assertEquals(2, a.shotcutList.size());
        // The new group is added after the default one, so it sits at index 1.
        assertEquals("com.example.notes", a.shotcutList.get(1).itemList.get(0).appInfo.packageName);

        // long press on that pin: "remove from start" drops it and its emptied group
        TestApps.layout(a.appShotCutsRecycleView);
        // Child 1 of the pin list is the new group.
        a.appShotCutsRecycleView.getChildAt(1).findViewById(R.id.id_win_item3_root1).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.rm_from_start));
        // The emptied group is removed rather than kept empty, so one group is left.
        assertEquals(1, a.shotcutList.size());
        assertFalse(prefs().getSP(MainActivity.SHORT_LIST_KET).contains("com.example.notes"));

        // "app info" opens the system's details page of the pinned app
        a.appShotCutsRecycleView.getChildAt(0).findViewById(R.id.id_win_item1_root1).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.app_info));
        Intent details = shadowOf(app).getNextStartedActivity();
        // The menu opens the platform's application details settings page.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
    }

    @Test
    public void pinOfAnUninstalledAppIsDroppedOnTheNextStart() throws Exception {
        TestApps.install("com.example.one", "One");
        TestApps.install("com.example.two", "Two");
        TestApps.install("com.example.three", "Three");
        // A saved group of three pins, in the JSON shape that the activity reads back.
        prefs().putSP(MainActivity.SHORT_LIST_KET, "[{\"type\":4,\"iconCount\":4,\"itemList\":["
                + "{\"appInfo\":{\"appName\":\"One\",\"packageName\":\"com.example.one\"}},"
                + "{\"appInfo\":{\"appName\":\"Two\",\"packageName\":\"com.example.two\"}},"
                + "{\"appInfo\":{\"appName\":\"Three\",\"packageName\":\"com.example.three\"}}]}]");
        // Removing the package after the pins were saved leaves one pin pointing at a missing app.
        shadowOf(app.getPackageManager()).deletePackage("com.example.one");
        // This flag makes the next start check the saved pins against installed apps; the start
        // then clears it to an empty string.
        prefs().putSP(MainActivity.NEED_RELOAD_SHOTICON, "needreload");
        MainActivity a = start();
        // Only the missing app's pin is dropped, and the others keep their order, Two first.
        assertEquals(2, a.shotcutList.get(0).itemList.size());
        assertEquals("com.example.two", a.shotcutList.get(0).itemList.get(0).appInfo.packageName);
        assertEquals("", prefs().getSP(MainActivity.NEED_RELOAD_SHOTICON));
    }

    @Test
    public void sideBarLetterScrollsTheListToItsHeaderAndLiftingClosesIt() throws Exception {
        // Thirty rows under A push Zoo so far down that reaching it needs a scroll.
        for (int i = 0; i < 30; i++) {
            TestApps.install("com.example.a" + i, "Alpha" + i);
        }
        TestApps.install("com.example.zoo", "Zoo");
        MainActivity a = start();
        // The search button shows the letter bar's container.
        a.findViewById(R.id.id_search_applist).performClick();
        View container = a.findViewById(R.id.id_myslidebar_container);
        assertEquals(View.VISIBLE, container.getVisibility());

        MySideBar bar = a.findViewById(R.id.id_applist_mysidebar);
        // A 270 px tall bar gives each of its 27 letters 10 px, so y 265 falls in band 26, the
        // last one.
        bar.layout(0, 0, 20, 270);
        long t = SystemClock.uptimeMillis();
        float zY = 265; // the last of 27 letters, "Z"
        // Down and up at the same time and point make a tap on the letter, with no move.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, zY, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, zY, 0));
        // Two seconds of looper time, in 100 ms steps, let the scroll and the delayed close run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, container.getVisibility());
        LinearLayoutManager lm = (LinearLayoutManager) a.appListsRecycleView.getLayoutManager();
        int zooRow = a.appInfoLists.indexOf(row(a, "Zoo"));
        // Scrolling to the last header leaves Zoo, the last row, as the last visible item.
        assertEquals(zooRow, lm.findLastVisibleItemPosition());
        // No listed app starts with Q, so asking for its position gives -1.
        assertEquals(-1, a.getCharPosition("Q"));
    }

    @Test
    public void firstRunOpensHelpOnceAndHelpButtonsHandOver() throws Exception {
        // Without this key the start counts as the first run.
        prefs().removeSP(MainActivity.IS_FIRST_OPEN);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Help is started some time after setup, so 1.2 s of real time passes before the looper is
        // drained.
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The first-run flag is written back, so help opens only once.
        assertEquals("1", prefs().getSP(MainActivity.IS_FIRST_OPEN));

        HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Passing null as the View works because these handlers open their pages without reading
        // it.
        h.jumpToTheme(null);
        assertEquals("https://url.cloud.huawei.com/fsRQx8kges", shadowOf(app).getNextStartedActivity().getDataString());
        h.jumpToQQ(null);
        String qq = shadowOf(app).getNextStartedActivity().getDataString();
        // Only the scheme prefix and the key at the end are checked, not the query between them.
        assertTrue(qq, qq.startsWith("mqqopensdkapi://bizAgent/qm/qr?") && qq.endsWith("YOUR_QQ_GROUP_KEY"));
    }

    @Test
    public void newerVersionInTheCloudTableOpensTheUpdateNotes() throws Exception {
        // The version check reads this local table. Only rows tagged NewVersionTip count, so the
        // row with version 9 and another tag is ignored.
        File table = new File(app.getFilesDir(), "bmob_tables.json");
        Files.write(table.toPath(), ("{\"AppVersion\":[{\"objectId\":\"v1\",\"TAG\":\"Other\",\"app_version\":9},"
                + "{\"objectId\":\"v2\",\"TAG\":\"NewVersionTip\",\"app_version\":4,\"title\":\"4.0 来了\","
                + "\"new_version_info\":\"新的磁贴布局\"}]}").getBytes(StandardCharsets.UTF_8));
        // With the key gone, the check runs at this start.
        prefs().removeSP(MainActivity.NEED_GET_NEW_VERSION);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent[] opened = new Intent[1];
        // The check finishes after setup, so the test polls until an activity has been started and
        // keeps its intent.
        TestApps.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        // Version 4 is above the app's own version, which the same-version test below shows to be
        // 3, so the update notes open.
        assertEquals(NewVersionActivity.class.getName(), opened[0].getComponent().getClassName());

        // The started intent is passed on, so the notes screen shows the row's title and
        // new_version_info.
        NewVersionActivity n = Robolectric.buildActivity(NewVersionActivity.class, opened[0]).setup().get();
        assertEquals("4.0 来了", n.titleView.getText().toString());
        assertEquals("新的磁贴布局", n.contentView.getText().toString());
    }

    @Test
    public void sameVersionInTheCloudTableOpensNothing() throws Exception {
        Files.write(new File(app.getFilesDir(), "bmob_tables.json").toPath(),
                "{\"AppVersion\":[{\"TAG\":\"NewVersionTip\",\"app_version\":3}]}".getBytes(StandardCharsets.UTF_8));
        prefs().removeSP(MainActivity.NEED_GET_NEW_VERSION);
        start();
        // Gives the background check time to finish before asserting that nothing was started.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cachedListIsRescannedTenMinutesAfterTheLastScan() throws Exception {
        // The first start scans and stores the scan time; finishing it leaves only the cached list
        // behind.
        start().finish();
        String scanned = prefs().getSP(MainActivity.LAST_GET_APPLIST_TIME);
        assertNotNull(scanned);
        TestApps.install("com.example.later", "Later");
        // within ten minutes the cache stands
        assertEquals("[W] Win11 小部件", names(start()));
        // Moving the stored time back 11 minutes, past the ten-minute limit, makes the next start
        // scan again.
        prefs().putSP(MainActivity.LAST_GET_APPLIST_TIME, "" + (Long.parseLong(scanned) - 11 * 60 * 1000));
        MainActivity a = start();
        // The cached list shows first; the rescan adds the L header and Later, for four entries in
        // all.
        TestApps.waitFor(() -> a.appInfoLists.size() == 4);
        assertEquals("[L] Later [W] Win11 小部件", names(a));
    }

    @Test
    public void appsWithEqualPinyinKeysAreAllListed() throws Exception {
        // an order of equal keys in which a comparator that never returns 0 breaks the sort
        String keys = "bbcaababaaaaabbbccabccbbbccbabab";
        // Each app's label is a single letter, giving 32 apps over three equal keys.
        for (int i = 0; i < keys.length(); i++) {
            TestApps.install(String.format("com.example.k%02d", i), keys.substring(i, i + 1));
        }
        MainActivity a = start();
        // 32 rows, the app's own row and four headers (A, B, C and W) make 37 entries; a dropped
        // or repeated row changes the count.
        assertEquals(keys.length() + 1 + 4, a.appInfoLists.size());
        assertEquals("[A]", names(a).substring(0, 3));
    }

    @Test
    public void pictureOpacityAndTileTextsChosenInTheSettingsShowOnTheRunningStartMenu() throws Exception {
        // Starts from a clean app set so the two default apps are pinned again at this start.
        TestApps.reset();
        TestApps.install("com.tencent.mm", "微信");
        TestApps.install("com.tencent.mobileqq", "QQ");
        MainActivity a = start();
        TestApps.waitFor(() -> !a.shotcutList.isEmpty());
        View panel = a.findViewById(R.id.id_win_apps_root_view);
        // Before a picture is chosen, the panel's background is not a bitmap.
        assertFalse(panel.getBackground() instanceof BitmapDrawable);

        File picked = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The settings screen runs beside the live start menu, whose panel must follow its
        // changes.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.id_select_image).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The menu takes up the new picture later, so the test polls for it.
        TestApps.waitFor(() -> panel.getBackground() instanceof BitmapDrawable);
        // Progress 50 gives alpha 127, which is 255 × 50 / 100 = 127.5 rounded down.
        s.seekBarListener.onProgressChanged(s.opacitySeekBar, 50, true);
        s.seekBarListener.onStopTrackingTouch(s.opacitySeekBar);
        BitmapDrawable bg = (BitmapDrawable) panel.getBackground();
        // The background bitmap is the picture cut to the settings screen's cover size.
        assertEquals(s.coverImgSize[0], bg.getBitmap().getWidth());
        assertEquals(127, bg.getAlpha());

        // Laying the tiles out again rebinds them, so the text change becomes visible.
        TestApps.layout(a.appShotCutsRecycleView);
        View name = a.appShotCutsRecycleView.getChildAt(0).findViewById(R.id.id_win_item1_text1);
        assertEquals(View.VISIBLE, name.getVisibility());
        // Each tap flips the setting, so two taps hide the tile names and then show them again.
        s.findViewById(R.id.id_hid_magent_text).performClick();
        TestApps.layout(a.appShotCutsRecycleView);
        assertEquals(View.GONE, name.getVisibility());
        s.findViewById(R.id.id_hid_magent_text).performClick();
        TestApps.layout(a.appShotCutsRecycleView);
        assertEquals(View.VISIBLE, name.getVisibility());

        // Reset drops the picture, and the panel goes back to a background that is not a bitmap.
        s.findViewById(R.id.id_reset_button).performClick();
        TestApps.waitFor(() -> !(panel.getBackground() instanceof BitmapDrawable));
        assertFalse(panel.getBackground() instanceof BitmapDrawable);
    }
}
