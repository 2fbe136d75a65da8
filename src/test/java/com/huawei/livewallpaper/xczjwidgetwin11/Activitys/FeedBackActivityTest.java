/*
 * Robolectric tests for the feedback screen. The first test answers the web page's file input with
 * a file picked through the document picker. The second checks that the bottom panel follows the
 * task-bar setting posted over EventBus, even after the screen has been paused and resumed. setUp
 * resets the shared app state in TestApps before each test.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void thePagesFileInputGetsThePickedFile() throws Exception {
        FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Confirms the page was loaded at start, before the file-chooser hook is used.
        assertEquals("https://support.qq.com/product/YOUR_PRODUCT_ID", shadowOf(a.webView).getLastLoadedUrl());
        File picked = new File(app.getCacheDir(), "shot.png");
        // Three bytes give the picked file a known length, which the returned URI must still have.
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        // A one-slot array lets the callback lambda store the URIs that the page would receive.
        Uri[][] answer = new Uri[1][];
        // The test plays the web page: it calls the chrome client's file-chooser hook directly,
        // with a callback and null chooser params.
        shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, uris -> answer[0] = uris, null);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // Sending RESULT_OK with the file's URI back must make the activity answer the page's
        // callback.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(1, answer[0].length);
        assertEquals("file", answer[0][0].getScheme());
        // A length of 3 shows that the URI given to the page points at a file holding the picked
        // bytes.
        assertEquals(3, new File(answer[0][0].getPath()).length());
    }

    @Test
    public void theBottomPanelFollowsTheTaskBarAfterAPause() {
        // The overlay permission and the static AppState fields are set before the build, because
        // the panel's first visibility comes from them.
        ShadowSettings.setCanDrawOverlays(true);
        MyApplication.AppState.showTaskBar = true;
        MyApplication.AppState.curFloatType = 0;
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        assertEquals(View.VISIBLE, screen.get().panelView.getVisibility());
        // The pause and resume cycle shows that the screen still handles the event after resuming.
        screen.pause().resume();
        MyApplication.AppState.showTaskBar = false;
        // The event carries only its type, so showTaskBar is changed before it is posted.
        EventBus.getDefault().post(new EventBean(EVENT_TYPE.TASK_BAR_FLOAT_CHANGED));
        assertEquals(View.GONE, screen.get().panelView.getVisibility());
    }
}
