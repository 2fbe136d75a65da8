/*
 * Tests the libGDX wallpapers and their screens under Robolectric, with ShadowGdxGraphics in place
 * of the graphics backend. setUp resets the installed test apps and writes a scene folder whose
 * Node.xml turns on gravity, time and touch, shows a frame, and declares three config nodes: a
 * switch, a 0–50 slider, and a two-image texture set that takes a custom image with bounds 300 and
 * 600. The tests cover the icon wallpaper's tap and long press, and the icon preview's save and
 * back. They also cover the scene preview, which stores the folder and selects MyLiveWallpaper,
 * and the settings screen, whose rows follow the nodes and whose saved values the engine reads
 * back.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.badlogic.gdx.Gdx;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.ShadowGdxGraphics;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import event.BackBean;
import com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.newicon.IconHelpActivity;
import icon.IconRenderer;
import params.ConfigValues;
import params.WallpaperSettings;
import scene.AppState;
import utils.AppDataStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LibgdxWallpapersTest {
    /**
     * Relative to the app's files dir, with a trailing slash. The same string is expected back as
     * the stored assetsPath and as intent extras.
     */
    static final String SCENE = "wallpaper/zip_1/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        File folder = new File(app.getFilesDir(), SCENE);
        folder.mkdirs();
        // The three Config elements produce the three settings rows. The texture set's minValue
        // and maxValue reappear as the crop size at the end of the last test.
        Files.write(new File(folder, "Node.xml").toPath(), ("<Scene sensor=\"gravity time touch\" showFrame=\"1\">"
                + "<Layer><Config type=\"RadioButton\" name=\"雪花\" key=\"snow\" minValue=\"0\" maxValue=\"1\"/>"
                + "<Config type=\"SeekBar\" name=\"速度\" key=\"speed\" minValue=\"0\" maxValue=\"50\"/>"
                + "<Config type=\"TextureSet\" name=\"背景\" key=\"bg\" images=\"a.png,b.png\" customImage=\"1\" minValue=\"300\" maxValue=\"600\"/>"
                + "</Layer></Scene>").getBytes(StandardCharsets.UTF_8));
    }

    /** The wallpaper host creates the engine and its surface, where libGDX starts the application. */
    private static <T extends WallpaperService> T running(Class<T> wallpaper) {
        // Only create() is called, with no start command; the engine's two callbacks follow in
        // host order.
        T service = Robolectric.buildService(wallpaper).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return service;
    }

    @Test
    public void anIconTapOpensItsAppAndALongPressTheSettings() throws Exception {
        TestApps.install("com.example.notes", "便签");
        IconLiveWallpaper wallpaper = running(IconLiveWallpaper.class);
        IconRenderer icons = wallpaper.wallpaper;
        icons.loadApps(app);
        icons.resize(480, 800);
        int i = 0;
        // Finds the installed app's position in the icon list, where element 1 of each entry is
        // the package name.
        while (!icons.apps.get(i)[1].equals("com.example.notes")) {
            i++;
        }
        // Aims at the centre of the icon's 120-pixel cell: column i % COLUMNS and row i / COLUMNS.
        // For i = 5 with a COLUMNS of 4 that gives x = 180, y = 180.
        int x = i % IconRenderer.COLUMNS * 120 + 60;
        int y = i / IconRenderer.COLUMNS * 120 + 60;
        icons.touchDown(x, y, 0, 0);
        icons.touchUp(x, y, 0, 0);
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(PyIconJumpActivity.class.getName(), jump.getComponent().getClassName());
        // The jump activity finishes right in onCreate; the activity it started is the next one
        // recorded, belonging to the tapped package.
        assertTrue(Robolectric.buildActivity(PyIconJumpActivity.class, jump).create().get().isFinishing());
        assertEquals("com.example.notes", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        icons.touchDown(5, 790, 0, 0);
        // The press is held in real time for LONG_PRESS plus 50 ms, so the long press fires. The
        // point (5, 790) lies inside the 480×800 surface.
        Thread.sleep(IconRenderer.LONG_PRESS + 50);
        icons.touchUp(5, 790, 0, 0);
        assertEquals(OldSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIconPreviewSavesAndItsBackAppliesTheIconWallpaper() {
        IconMainActivity preview = Robolectric.buildActivity(IconMainActivity.class).setup().get();
        preview.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        preview.findViewById(R.id.id_package_back_btn).performClick();
        // Back asks the system, through a start for result, to change the live wallpaper to
        // IconLiveWallpaper.
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, pick.getAction());
        assertEquals(new ComponentName(app, IconLiveWallpaper.class), pick.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        IconHelpActivity help = Robolectric.buildActivity(IconHelpActivity.class).setup().get();
        help.findViewById(R.id.help3_close).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theSceneFolderSetsTheWallpaperAndItsHostOpensAppsAndSettings() {
        // Without DATA_LIBGDX_PATH the preview has no scene and finishes during create.
        assertTrue("no folder, no scene", Robolectric.buildActivity(LibgdxWallpaperPreviewActivity.class).create().get().isFinishing());
        ActivityController<LibgdxWallpaperPreviewActivity> screen = Robolectric.buildActivity(LibgdxWallpaperPreviewActivity.class,
                new Intent(app, LibgdxWallpaperPreviewActivity.class).putExtra("DATA_LIBGDX_PATH", SCENE)).setup();
        LibgdxWallpaperPreviewActivity preview = screen.get();
        // These flags come from sensor="gravity time touch" and showFrame="1". Music and offset
        // change are not listed, so they stay off.
        assertTrue(preview.settings.gravityEnabled && preview.settings.timeEnabled && preview.settings.touchEnabled && preview.settings.showFrame);
        assertFalse(preview.settings.musicEnabled || preview.settings.offsetChangeEnabled);
        assertTrue(preview.engine.sensorEnabled);
        assertEquals(3, AppState.configData.nodes.size());
        preview.findViewById(R.id.live_preview).performClick();
        assertEquals(new ComponentName(app, MyLiveWallpaper.class), shadowOf(preview).getNextStartedActivityForResult()
                .intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The chosen folder is stored, which is what lets the wallpaper service started below find
        // the same scene.
        assertEquals(SCENE, AppDataStore.loadConfig(app).assetsPath);
        // Cleared so the next reads see only what the wallpaper starts.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(shadowOf(preview.sensorManager).hasListener(preview.gravityListener));
        screen.pause().stop().destroy(); // the closed preview stops its gravity sensor
        assertFalse(shadowOf(preview.sensorManager).hasListener(preview.gravityListener));

        MyLiveWallpaper wallpaper = running(MyLiveWallpaper.class);
        assertEquals(SCENE, WallpaperSettings.assetsPath);
        assertTrue(wallpaper.settings.gravityEnabled && wallpaper.settings.showFrame);
        // A type-0 event with a package opens the jump activity, which carries that package as its
        // packageName extra.
        wallpaper.backListener.onBack(new BackBean(0, "com.example.notes"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PyIconJumpActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.example.notes", open.getStringExtra("packageName"));
        // a long press on the scene asks for its settings (type 1), with the folder
        wallpaper.engine.touchDown(10, 10, 0, 0);
        wallpaper.engine.touchUp(10, 10, 0, 0);
        assertNull("a tap is no long press", shadowOf(app).getNextStartedActivity());
        wallpaper.backListener.onBack(new BackBean(1, null));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(OldSetActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SCENE, settings.getStringExtra("ASSETS_PATH_KEY"));

        assertTrue(shadowOf(wallpaper.sensorManager).hasListener(wallpaper.gravityListener));
        wallpaper.onDestroy(); // so does the wallpaper when it is replaced
        assertFalse(shadowOf(wallpaper.sensorManager).hasListener(wallpaper.gravityListener));
    }

    @Test
    public void theSettingsRowsFollowTheNodesAndTheSceneReadsBackWhatWasSaved() {
        LibgdxWallpaperPreviewActivity preview = Robolectric.buildActivity(LibgdxWallpaperPreviewActivity.class,
                new Intent(app, LibgdxWallpaperPreviewActivity.class).putExtra("DATA_LIBGDX_PATH", SCENE)).setup().get();
        preview.backListener.onBack(new BackBean(1, null));
        // The intent the preview started is reused, so the settings screen receives the scene
        // folder.
        OldSetActivity settings = Robolectric.buildActivity(OldSetActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        LinearLayout rows = settings.findViewById(R.id.ItemsContainer);
        assertEquals(3, rows.getChildCount());

        // Rows follow the node order: 0 is the snow switch, 1 the speed slider, 2 the texture set.
        SeekBar speed = rows.getChildAt(1).findViewById(R.id.seek_bar);
        speed.setProgress(50);
        // The listener is called by hand because setProgress alone does not end a touch.
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        ((ToggleButton) rows.getChildAt(0).findViewById(R.id.ToggleButtonNodeSwitchBtn)).setChecked(true);
        // The switch writes 1f to the preferences right away, before any save.
        assertEquals(1f, Gdx.app.getPreferences(AppState.PREFS).getFloat("snow", -1f), 0); // shows checked next time
        ((LinearLayout) rows.getChildAt(2).findViewById(R.id.SetItemImg_OtherImagesContainer)).getChildAt(1).performClick(); // b.png
        // Until the save, and until updateConfig applies it, the running scene still reads speed
        // 0. After that it reads 25 for progress 50.
        assertEquals(0f, ConfigValues.get("speed", -1f));
        settings.findViewById(R.id.Setting_saveBtn).performClick();
        assertTrue(AppState.configSaved);
        assertTrue(preview.engine.updateConfig());
        assertEquals(25f, ConfigValues.get("speed", -1f));
        assertEquals("b.png", Gdx.app.getPreferences(AppState.PREFS).getString("bg"));

        // a photo of one's own is cropped to the node's size, given as whole numbers
        rows.getChildAt(2).findViewById(R.id.SetItemImg_InputImage).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The crop intent takes the node's minValue (300) as its output width and its maxValue
        // (600) as the aspect height.
        assertEquals(300, crop.getIntExtra("outputX", 0));
        assertEquals(600, crop.getIntExtra("aspectY", 0));
        // Runs the messages still pending on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
