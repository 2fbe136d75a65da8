/*
 * Robolectric tests for the settings screen. Each check box, switch and seek bar is used, and the
 * test reads back both the AppConfig saved through AppDataStore and the EventBus events the screen
 * posted. The test object registers itself on EventBus in setUp, so onEvent collects the type of
 * every EventBean posted. Options that need a permission are tried twice: once without it, and
 * again after a shadow grants it. ShadowWallpaper supplies the wallpaper bitmap for the blur test.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CheckBox;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer;
import com.huawei.livewallpaper.xczjwidgetwin11.ShadowWallpaper;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import utils.AppDataStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWallpaper.class)
public class SettingActivityTest {
    private Application app;
    /**
     * Filled by EventBus callbacks; tests poll it when an event is posted by background work.
     */
    private final List<EVENT_TYPE> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean e) {
        events.add(e.eventType);
    }

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        // Registering before any screen is built also catches events posted during the screen's
        // setup.
        EventBus.getDefault().register(this);
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void taskBarNeedsTheOverlayPermissionFirst() {
        SettingActivity a = start();
        CheckBox box = a.findViewById(R.id.id_task_bar_check);
        // Without the overlay permission the click is refused: the box stays unchecked, nothing is
        // saved and a dialog is shown.
        box.performClick();
        assertFalse(box.isChecked());
        assertFalse(AppDataStore.loadAppConfig(app).showTaskBar);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The task-bar service is started even by the refused click.
        assertEquals(TaskBarServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Granting the permission through the shadow lets the same click succeed.
        ShadowSettings.setCanDrawOverlays(true);
        box.performClick();
        assertTrue(box.isChecked());
        assertTrue(AppDataStore.loadAppConfig(app).showTaskBar);
        assertEquals(TaskBarServer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void eachChangeIsSavedAndPosted() {
        // The permission is granted first; otherwise the task-bar click would be refused and the
        // options that depend on it would not be saved.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity a = start();
        a.findViewById(R.id.id_task_bar_check).performClick();
        a.findViewById(R.id.id_dark_theme).performClick();
        a.findViewById(R.id.id_task_bar_app_switch).performClick();
        a.findViewById(R.id.id_hid_magent_text).performClick();
        a.findViewById(R.id.id_space_cb).performClick();
        a.findViewById(R.id.id_view_type_cb).performClick();
        // Progress 50 of the height bar is stored as the scale 0.5.
        a.seekBarListener.onProgressChanged(a.taskBarHeightSeekBar, 50, true);
        a.seekBarListener.onStopTrackingTouch(a.taskBarHeightSeekBar);
        AppConfig saved = AppDataStore.loadAppConfig(app);
        // One tap on the dark-theme box stores 2 in both themeStyle and themeType.
        assertEquals(2, saved.themeStyle);
        assertEquals(2, saved.themeType);
        assertEquals(1, saved.taskBarAppType);
        assertTrue(saved.hidMagentText);
        // The space box is saved as floatQMOffsetX.
        assertTrue(saved.floatQMOffsetX);
        assertEquals(1, saved.viewType);
        assertEquals(0.5f, saved.taskBarHeightScale, 0.001f);
        // containsAll ignores order and repeats, so the screen may post extra events without
        // failing the test.
        assertTrue(events.containsAll(List.of(EVENT_TYPE.THEME_CHANGE_BYSETTING, EVENT_TYPE.TASK_BAR_APP_CHANGED,
                EVENT_TYPE.MAGENT_TEXT_SHOW_CHANGE, EVENT_TYPE.TASK_BAR_FLOAT_SPACE_CHANGE, EVENT_TYPE.VIEW_TYPE_CHANGE,
                EVENT_TYPE.TASK_BAR_FLOAT_HEIGHT_CHANGE)));
    }

    @Test
    public void onlyOnHomeNeedsTheTaskBarAndTheAccessibilityService() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity a = start();
        // The space option is refused while the task bar is off.
        a.findViewById(R.id.id_space_cb).performClick();
        assertFalse(((CheckBox) a.findViewById(R.id.id_space_cb)).isChecked());

        a.findViewById(R.id.id_task_bar_check).performClick();
        // With the task bar on, this option still needs more: without the battery exemption and
        // the accessibility service it stays unchecked and a dialog is shown.
        a.findViewById(R.id.id_sound_control_cb).performClick();
        assertFalse(a.soundControlCheck.isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The shadow power manager marks the app as exempt from battery optimizations, and the
        // secure setting lists the app's service as an enabled accessibility service.
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/.Server.SoundContralServer");
        a.findViewById(R.id.id_sound_control_cb).performClick();
        assertTrue(a.soundControlCheck.isChecked());
        // The checked box is saved as taskBarOnlyShowInHome.
        assertTrue(AppDataStore.loadAppConfig(app).taskBarOnlyShowInHome);
    }

    @Test
    public void pickedImageBecomesTheStartMenuBackground() throws Exception {
        File picked = new File(app.getCacheDir(), "photo.png");
        // A solid 400 × 300 picture, a shape unlike the cover's, so cropping must change its size.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingActivity a = start();
        a.findViewById(R.id.id_select_image).performClick();
        // Drains posted work so the picker has been started before it is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The picker asks for any image type through ACTION_OPEN_DOCUMENT.
        assertEquals("image/*", pick.getType());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The cropped picture is saved at this fixed path under files; both AppState and the saved
        // config then hold that path.
        File bg = new File(app.getFilesDir(), "images/root_container_big.jpg");
        assertTrue(bg.isFile());
        assertEquals(bg.getPath(), MyApplication.AppState.bgImg);
        assertEquals(bg.getPath(), AppDataStore.loadAppConfig(app).bgImg);
        // The change event may be posted after the result is handled, so the test polls for it.
        TestApps.waitFor(() -> events.contains(EVENT_TYPE.ROOT_BG_SRC_CHANGED));
        assertTrue(events.contains(EVENT_TYPE.ROOT_BG_SRC_CHANGED));
        // cropped to the cover's 1 : 1.38 shape
        Bitmap saved = android.graphics.BitmapFactory.decodeFile(bg.getPath());
        assertEquals(a.coverImgSize[0], saved.getWidth());
        assertEquals(a.coverImgSize[1], saved.getHeight());

        a.findViewById(R.id.id_reset_button).performClick();
        // Reset clears the saved path to an empty string.
        assertEquals("", AppDataStore.loadAppConfig(app).bgImg);
    }

    @Test
    public void blurredTileBackgroundIsMadeFromTheWallpaper() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.BLUE);
        // The screen reads this static field of the shadow as the system wallpaper.
        ShadowWallpaper.wallpaper = wallpaper;
        // Reading the wallpaper needs the storage read permission, granted through the shadow.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity a = start();
        a.findViewById(R.id.id_magent_blur_bg).performClick();
        // The blurred file is made in the background; the event shows it has been written.
        TestApps.waitFor(() -> events.contains(EVENT_TYPE.BLUR_BG_CHANGED));
        assertTrue(new File(app.getFilesDir(), "magent_blur_bg_src.jpg").isFile());
        assertTrue(AppDataStore.loadAppConfig(app).showBlurBg);
        assertTrue(a.blurBgCheck.isChecked());
    }
}
