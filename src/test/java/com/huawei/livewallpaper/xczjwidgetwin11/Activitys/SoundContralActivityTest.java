/*
 * Drives the voice-control feature under Robolectric. The setup activity asks for three
 * permissions, lets the user drag targets, saves them to AppDataStore, and starts
 * SoundContralServer with a SERVER_DATA code. The service is tested in two ways: by feeding
 * recognition results to the VoiceRecognizer singleton and reading the gestures it dispatches, and
 * by sending window-change events that TaskBarServer must follow. Positions saved in one step are
 * read back by the next activity built in the same test.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsoluteLayout;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.SoundContralBean;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.SoundContralServer;
import com.huawei.livewallpaper.xczjwidgetwin11.Server.TaskBarServer;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;

import utils.AppDataStore;
import utils.VoiceRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SoundContralActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // VoiceRecognizer is a process-wide singleton, so it is stopped before each test;
        // otherwise a listener left running by an earlier test would decide the isRunning checks.
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        VoiceRecognizer.getInstance().stop();
    }

    @Test
    public void permissionsThenThePlacedTargetsAreSavedForTheService() {
        SoundContralActivity a = Robolectric.buildActivity(SoundContralActivity.class).setup().get();
        // A fresh install has none of the three permissions, so every box starts unchecked.
        assertFalse(a.serviceCheckBox.isChecked() || a.micCheckBox.isChecked() || a.overlayCheckBox.isChecked());
        a.findViewById(R.id.ssc_a_startbtn).performClick();
        // Advances the main looper 600 ms so work posted with a delay has run before the two
        // panels are checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, a.secondaryPanel.getVisibility());
        assertEquals(View.GONE, a.mainPanel.getVisibility());

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, SoundContralServer.class).flattenToString());
        // Called by hand so the activity re-reads the grants the shadows now report.
        a.onResume();
        assertTrue(a.serviceCheckBox.isChecked() && a.micCheckBox.isChecked() && a.overlayCheckBox.isChecked());
        a.findViewById(R.id.ssc_a_startbtn).performClick();
        // With all three granted, the same button now makes permissionLayout visible.
        assertEquals(View.VISIBLE, a.permissionLayout.getVisibility());

        // drag the "dz" button, then save
        long t = SystemClock.uptimeMillis();
        // Calls the touch listener directly: DOWN at (10,10), then MOVE to (300,150), a drag of
        // 290 by 140 pixels. This must move the button off its starting x of half the screen
        // width.
        a.touchListener.onTouch(a.leftDragButton, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.touchListener.onTouch(a.leftDragButton, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, 150, 0));
        AbsoluteLayout.LayoutParams dz = (AbsoluteLayout.LayoutParams) a.leftDragButton.getLayoutParams();
        assertTrue(dz.x != (int) (a.screenWidth / 2));
        a.findViewById(R.id.ssc_a_savesoundbtn).performClick();
        SoundContralBean saved = AppDataStore.getSoundContralBean(app);
        // The stored values must equal the dragged button's layout coordinates exactly (delta 0).
        assertEquals(dz.x, saved.a, 0);
        assertEquals(dz.y, saved.b, 0);
        // A value no drag touched stays at half the screen height plus 200, within one pixel, e.g.
        // 1160 on a 1920-pixel-high screen.
        assertEquals(a.screenHeight / 2 + 200, saved.d, 1);
        // Saving starts SoundContralServer with SERVER_DATA 1 and finishes the activity.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(SoundContralServer.class.getName(), sent.getComponent().getClassName());
        assertEquals(1, sent.getIntExtra("SERVER_DATA", -1));
        assertTrue(a.isFinishing());

        // reset puts the targets back in the middle
        SoundContralActivity again = Robolectric.buildActivity(SoundContralActivity.class).setup().get();
        assertEquals(dz.x, ((AbsoluteLayout.LayoutParams) again.leftDragButton.getLayoutParams()).x);
        again.findViewById(R.id.ssc_a_ressoundbtn).performClick();
        assertEquals((int) (again.screenWidth / 2), ((AbsoluteLayout.LayoutParams) again.leftDragButton.getLayoutParams()).x);
    }

    @Test
    public void aSpokenCommandTapsItsSavedTarget() {
        SoundContralBean positions = new SoundContralBean();
        positions.a = 100;
        positions.b = 200;
        positions.c = 300;
        positions.d = 400;
        positions.e = 60;
        AppDataStore.saveSoundContralBean(app, positions);
        // SERVER_DATA 0 is the code that starts listening, as the isRunning check shows.
        SoundContralServer service = Robolectric.buildService(SoundContralServer.class,
                new Intent(app, SoundContralServer.class).putExtra("SERVER_DATA", 0)).create().startCommand(0, 1).get();
        ShadowAccessibilityService shadow = shadowOf(service);
        shadow.setCanDispatchGestures(true);
        assertTrue(VoiceRecognizer.getInstance().isRunning());

        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("今天天气", "帮我收藏一下")));
        // Delivers the two candidate phrases to the most recently created recognizer, as a
        // recognition result would arrive.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals(1, shadow.getGesturesDispatched().size());
        Path tap = shadow.getGesturesDispatched().get(0).description().getStroke(0).getPath();
        RectF at = new RectF();
        tap.computeBounds(at, true);
        // 330 and 430 are 300 and 400 each plus half of 60, the values stored in c, d and e above,
        // within half a pixel.
        assertEquals(330, at.left, 0.5);
        assertEquals(430, at.top, 0.5);

        // an utterance without a command taps nothing; the service keeps listening until stopped
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals(1, shadow.getGesturesDispatched().size());
        // SERVER_DATA 2, sent straight to the live service, stops the recognizer.
        service.onStartCommand(new Intent().putExtra("SERVER_DATA", 2), 0, 2);
        assertFalse(VoiceRecognizer.getInstance().isRunning());
    }

    @Test
    public void theTaskBarShowsOnlyWhileTheHomeScreenIsInFront() {
        // Registers an activity answering MAIN with HOME and DEFAULT, so com.example.home resolves
        // as a home screen.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
        pm.addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        ShadowSettings.setCanDrawOverlays(true);
        // Config is written, then loaded into MyApplication.AppState, both before the services are
        // built, so they see the bar enabled and limited to the home screen.
        SharedPreferencesUtil.getInstance(app).putSP(AppDataStore.APP_CONFIG_KEY, "{\"showTaskBar\":true,\"taskBarOnlyShowInHome\":true}");
        MyApplication.AppState = AppDataStore.loadAppConfig(app);
        TaskBarServer bar = Robolectric.buildService(TaskBarServer.class).create().startCommand(0, 1).get();
        SoundContralServer service = Robolectric.buildService(SoundContralServer.class).create().get();

        // A window from another app hides floatView; one from the home package shows it again,
        // each after 600 ms of looper time.
        service.onAccessibilityEvent(windowOf("com.example.notes"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, bar.floatView.getVisibility());
        service.onAccessibilityEvent(windowOf("com.example.home"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.floatView.getVisibility());
    }

    /**
     * Builds a window-state event carrying only a package name.
     */
    private static AccessibilityEvent windowOf(String packageName) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        return event;
    }
}
