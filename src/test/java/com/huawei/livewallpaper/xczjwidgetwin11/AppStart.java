/*
 * Boots the app under Robolectric, seeds it from system properties, then starts each named
 * component according to its kind and prints what it shows or what it started. The setup runs in a
 * fixed order: overlay permission, optional game server, preferences written, AppState reloaded
 * from them, then apps installed. After that, each component in turn gets its string extras and
 * the copied files, is launched, is settled, and has its visible views printed. settle and print
 * are shared by every branch. At the end, every activity start recorded on the application is
 * printed and drained.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import utils.AppDataStore;

/**
 * The README's start command (not part of the test run): Robolectric creates MyApplication from the
 * manifest, starts the component named by -Dcomponent (".Activitys.MainActivity", ...) and prints what
 * it shows. -Dapps=package:label,... installs launchable apps first, -Dprefs.KEY=value stores a
 * preference (e.g. -Dprefs.APP_CONFIG_KEY={"showTaskBar":true}); the overlay permission is granted.
 * Several components, comma-separated, start one after the other. -Dgame.data=file.json starts the game-note server stand-in on that data. -Dfiles=dir copies a
 * folder (e.g. a wallpaper scene) into the app's files, -Dextra.KEY=value puts a string extra on the
 * intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowWidgetHost.class, ShadowGdxGraphics.class}, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " from the manifest of " + app.getPackageName());
        // With no -Dcomponent the method only reports which Application class the manifest
        // produced, and returns.
        String name = System.getProperty("component", "");
        if (name.isEmpty()) {
            return;
        }
        // Granted before any component starts, so services that add overlay windows through
        // WindowManager already have the permission when they are created.
        ShadowSettings.setCanDrawOverlays(true);
        if (!System.getProperty("game.data", "").isEmpty()) {
            gameserver.GameNoteServer.start(new java.io.File(System.getProperty("game.data")));
        }
        // A key prefs.APP_CONFIG_KEY is stored as APP_CONFIG_KEY; substring(6) drops the six
        // characters of "prefs.".
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("prefs.")) {
                SharedPreferencesUtil.getInstance(app).putSP(key.substring(6), System.getProperty(key));
            }
        }
        // This must follow the preference loop: the config is read from what was just stored, so
        // swapping the two would leave AppState with the values from before.
        MyApplication.AppState = AppDataStore.loadAppConfig(app); // as if the app started with them stored
        // The limit -1 keeps a trailing empty part, so "pkg:" installs with an empty label instead
        // of failing on index 1. "a:b:c" installs a with label b. Entries without a colon,
        // including the single empty entry when -Dapps is absent, are skipped.
        for (String pkg : System.getProperty("apps", "").split(",")) {
            if (pkg.contains(":")) {
                TestApps.install(pkg.split(":", -1)[0], pkg.split(":", -1)[1]);
            }
        }
        for (String component : name.split(",")) { // several start one after another in this process
            // A leading dot is resolved against the package name, as in the manifest:
            // ".Activitys.MainActivity" becomes <package>.Activitys.MainActivity. An unknown name
            // throws ClassNotFoundException and ends the run.
            Class<?> cls = Class.forName(component.startsWith(".") ? app.getPackageName() + component : component);
            Intent intent = new Intent(app, cls);
            // Every extra.KEY property becomes a string extra named KEY, since substring(6) drops
            // "extra.".
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("extra.")) {
                    intent.putExtra(key.substring(6), System.getProperty(key));
                }
            }
            // The copy runs again for every component in the list, and REPLACE_EXISTING lets later
            // copies overwrite earlier ones.
            if (!System.getProperty("files", "").isEmpty()) {
                java.nio.file.Path from = java.nio.file.Paths.get(System.getProperty("files"));
                try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(from)) {
                    // Files.walk lists a directory before its contents, and the root first (it
                    // relativizes to "", which is the files dir itself), so every folder exists
                    // before files are copied into it. The cast lets the for-each loop read the
                    // stream, which is closed by the try block.
                    for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) all::iterator) {
                        java.io.File to = new java.io.File(app.getFilesDir(), from.relativize(p).toString());
                        if (java.nio.file.Files.isDirectory(p)) {
                            to.mkdirs();
                        } else {
                            java.nio.file.Files.copy(p, to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // AppWidgetProvider is itself a BroadcastReceiver, so its branch must come before the
            // receiver branch. A class of any other kind is skipped without output.
            if (Activity.class.isAssignableFrom(cls)) {
                // setup() takes the activity through create, start and resume to visible.
                // "(finished)" marks an activity that called finish during that startup.
                Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
                settle();
                System.out.println("activity " + cls.getSimpleName() + (a.isFinishing() ? " (finished)" : "") + " shows:");
                print(a.getWindow().getDecorView(), "  ");
            } else if (Service.class.isAssignableFrom(cls)) {
                // Start flags are 0 and the start id is 1.
                Service service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
                if (service instanceof android.service.wallpaper.WallpaperService) { // as the wallpaper host does
                    android.service.wallpaper.WallpaperService.Engine engine = ((android.service.wallpaper.WallpaperService) service).onCreateEngine();
                    // onCreate must come before onSurfaceCreated, matching the order the host
                    // calls them in.
                    engine.onCreate(engine.getSurfaceHolder());
                    engine.onSurfaceCreated(engine.getSurfaceHolder());
                    System.out.println("wallpaper engine " + engine.getClass().getSimpleName() + " created");
                }
                settle();
                System.out.println("service " + cls.getSimpleName() + " started");
                WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
                // Each view the service added to the window manager is printed as its own tree.
                for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                    System.out.println("overlay window shows:");
                    print(window, "  ");
                }
            } else if (AppWidgetProvider.class.isAssignableFrom(cls)) {
                ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
                // Returns the new widget's id. settle then lets the provider's work finish before
                // getViewFor reads the widget's view.
                int id = widgets.createWidget(cls.asSubclass(AppWidgetProvider.class), android.R.layout.simple_list_item_1);
                settle();
                System.out.println("widget " + cls.getSimpleName() + " #" + id + " shows:");
                print(widgets.getViewFor(id), "  ");
            } else if (BroadcastReceiver.class.isAssignableFrom(cls)) {
                // The action defaults to BOOT_COMPLETED, and -Daction overrides it. setClass makes
                // the intent explicit, so only this receiver gets it.
                app.sendBroadcast(new Intent(System.getProperty("action", Intent.ACTION_BOOT_COMPLETED)).setClass(app, cls));
                settle();
                System.out.println("receiver " + cls.getSimpleName() + " received " + System.getProperty("action", Intent.ACTION_BOOT_COMPLETED));
                // getNextStartedService removes each intent it returns, so the loop prints every
                // service the receiver started and stops at null.
                for (Intent service; (service = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
                    System.out.println("started service " + service);
                }
            }
        }
        Intent started;
        // Runs once after all components, so it lists the activity starts of every component in
        // order.
        while ((started = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started " + started);
        }
    }

    /** Lets the component's worker threads and delayed messages (up to 2 s) run. */
    static void settle() throws InterruptedException {
        // Twenty rounds give the component's threads 20 × 50 ms = 1 s of real time and move the
        // main looper clock 20 × 100 ms = 2 s.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    // Recursively prints a view tree. A view that is not VISIBLE is skipped together with all its
    // children.
    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // Only positive ids are looked up. An id with no resource entry makes getResourceEntryName
        // throw, and then the raw number is printed instead.
        if (v.getId() > 0) {
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // For an ImageView with a drawable, its intrinsic size replaces the text part of the line.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            android.graphics.drawable.Drawable d = ((ImageView) v).getDrawable();
            text = " [" + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight() + " image]";
        }
        // Only BitmapDrawable backgrounds are printed; colour and other backgrounds add nothing.
        if (v.getBackground() instanceof android.graphics.drawable.BitmapDrawable) {
            android.graphics.drawable.Drawable b = v.getBackground();
            // Robolectric's Paint reads alpha 0 where none was set (opaque on a device): only a set one is printed
            text += " [" + b.getIntrinsicWidth() + "x" + b.getIntrinsicHeight() + " picture background"
                    + (b.getAlpha() == 0 ? "" : ", alpha " + b.getAlpha()) + "]";
        }
        // Views with neither an id nor content print nothing but are still descended into.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Indentation grows by two spaces only below a printed view, so unprinted wrapper
                // layouts add no depth.
                print(g.getChildAt(i), indent + (id.isEmpty() && text.isEmpty() ? "" : "  "));
            }
        }
    }
}
