/*
 * Shared Robolectric test setup: installs fake launcher apps, clears static state that outlives
 * each test, lays lists out at a fixed size, and waits on work done by background threads. reset
 * belongs first in each test's setUp, before any activity or service is built.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

/** Test helpers: apps in Robolectric's package manager, and waiting for worker threads. */
public class TestApps {
    /** Installs a package with a launcher activity and the given label. */
    public static void install(String packageName, String label) {
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        pm.setApplicationIcon(packageName, new android.graphics.drawable.ColorDrawable(0xFF2B6CB0));
        // Installing alone gives no launcher entry. This activity, with a MAIN and LAUNCHER
        // filter, is what makes launcher queries return the package under the label set above.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * Clears the app's static state, which Robolectric keeps from one test to the next: the start
     * menu's, task bar's and clipboard group's statics, the nearby phones, and EventBus's subscribers (MyApplication reloads the settings).
     */
    public static void reset() throws Exception {
        com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity.appData = null;
        com.huawei.livewallpaper.xczjwidgetwin11.Activitys.MainActivity.isShowing = false;
        com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer.taskBarIcons = null;
        com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer.overlayShown = false;
        // clipBoardItems gets a new empty list rather than null, which is the state the clipboard
        // tests start from.
        com.huawei.livewallpaper.xczjwidgetwin11.Server.ClipBoardShareServer.clipBoardItems = new java.util.ArrayList<>();
        com.huawei.hms.nearby.discovery.internal.NearbyDevice.reset();
        // EventBus keeps its default bus in the static defaultInstance. Nulling it by reflection
        // makes the next getDefault build a fresh bus with no subscribers left from earlier tests.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Lays a list out at a fixed size so that its rows exist as child views. */
    public static void layout(android.view.View list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Runs the main looper until the condition holds (at most 20 s, for a cold first run). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 passes of 50 ms. Each pass sleeps in real time for worker threads and then
        // runs what they posted to the main looper. On timeout it returns silently, so the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }
}
