/*
 * Checks the update screen against a local HTTP server that serves a fixed 20000-byte payload at
 * /app.apk. launch() builds an AppVersion pointing at that server and lets launchUpdate start the
 * screen from a plain activity. It then rebuilds UpdateAppActivity from the captured intent, so
 * the screen gets exactly the extras launchUpdate puts in. One test follows a download to the
 * installer; the other checks the offline message.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppVersion;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppActivityTest {
    /**
     * setUp fills it with i cast to byte, a 0..255 pattern that wraps every 256 bytes (256 becomes
     * 0, 128 becomes -128). A truncated or reordered file therefore fails the byte comparison.
     */
    private final byte[] apk = new byte[20000];
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which launch() reads back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            // Sends the exact content length before the body.
            ex.sendResponseHeaders(200, apk.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stopped with no delay so each test's server is gone before the next setUp creates
        // another.
        server.stop(0);
    }

    private ActivityController<UpdateAppActivity> launch() {
        AppVersion v = new AppVersion();
        v.title = "发现新版本";
        v.app_version_name = "4.1";
        v.new_version_msg = "修复任务栏";
        v.apk_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UpdateAppActivity.launchUpdate(caller, v);
        Intent i = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(UpdateAppActivity.class, i).setup();
    }

    @Test
    public void downloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        // recreate() imitates a rotation; the screen must still show the version and must not
        // finish.
        UpdateAppActivity a = launch().recreate().get(); // a turned screen keeps the update
        assertFalse(a.isFinishing());
        assertEquals("V4.1", ((TextView) a.findViewById(R.id.au_verson)).getText().toString());
        a.viewClick(a.findViewById(R.id.au_downloadbtn));
        Intent[] install = new Intent[1];
        // The download runs off the main thread, so this polls until an activity start is
        // recorded; the one-element array lets the lambda hand the intent out.
        TestApps.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(100, a.progressBar.getProgress());
        // The saved name carries the version with its dot replaced, so 4.1 becomes 4_1. A sibling
        // file with "ok" appended must also exist after the download.
        File file = new File(app.getFilesDir(), "downloaded_app/示例应用4_1.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(new File(file.getPath() + "ok").exists());
    }

    @Test
    public void withoutNetworkItOnlySaysSo() {
        UpdateAppActivity a = launch().get();
        // The network is removed after launch but before the click, so the check made on the click
        // is the one tested.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.viewClick(a.findViewById(R.id.au_downloadbtn));
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
