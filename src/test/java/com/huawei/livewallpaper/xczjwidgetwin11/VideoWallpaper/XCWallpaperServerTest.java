/*
 * Tests the video live wallpaper through its engine, its editor screen and a second wallpaper
 * service. The editor and the engine each own an XCTextureSurfaceRenderer, and the config the
 * editor saves must reach the engine's renderer and player while the engine keeps running. GL
 * callbacks are called by hand on the test thread, and worker threads that build players are
 * awaited with TestApps.waitFor. Counting GL threads shows that a destroyed engine stops its
 * thread and releases its player.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.VideoWallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.VideoWallpaperPreviewActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.VideoWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.VIDEO_WALLPAPER_ENUM;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper.XCTextureSurfaceRenderer;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_1_provider;
import com.huawei.livewallpaper.xczjwidgetwin11.widget.Widget_group_2_provider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

import utils.AppDataStore;

@RunWith(RobolectricTestRunner.class)
public class XCWallpaperServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        // Robolectric's media player accepts a data source only when it has media info for it.
        // This provider gives every source 3000 ms and no preparation delay, so even the unwritten
        // own.mp4 can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // any video plays 3 s
    }

    /** The engine as the wallpaper host creates it. */
    private XCWallpaperServer.LiveEngine engine() {
        // Builds the service and the engine as the wallpaper host would; the surface callbacks
        // never run here, which is why surfaceReady exists.
        XCWallpaperServer service = Robolectric.buildService(XCWallpaperServer.class).create().get();
        XCWallpaperServer.LiveEngine engine = (XCWallpaperServer.LiveEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** What the GL thread does once the wallpaper's surface exists (its GL calls do nothing here). */
    private static MediaPlayer surfaceReady(XCTextureSurfaceRenderer renderer) {
        // Null GL objects are enough because the renderer's GL calls do nothing under Robolectric.
        // The idle then runs whatever the renderer posted to the main looper.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return renderer.mediaPlayer;
    }

    /** The player that the editor's timer thread builds in place of the previous one, once its source is set. */
    private static MediaPlayer nextPlayer(XCTextureSurfaceRenderer renderer, MediaPlayer previous) throws InterruptedException {
        // Waits until the renderer holds a player other than previous with a source set. The swap
        // happens on the editor's timer thread, so checking at once could still see the old
        // player.
        TestApps.waitFor(() -> {
            MediaPlayer player = renderer.mediaPlayer;
            return player != null && player != previous && shadowOf(player).getDataSource() != null;
        });
        return renderer.mediaPlayer;
    }

    /** The editor's "pick a video" row, answered by the system's picker with this file. */
    private static void pickVideo(VideoWallpaperPreviewActivity editor, File video) {
        editor.findViewById(R.id.language_tv1).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric records the picker request instead of showing it; the RESULT_OK reply with a
        // file URI plays the part of the user choosing that file.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    @Test
    public void theEditorsSavedConfigReachesTheRunningEnginesPlayer() throws Exception {
        File picked = new File(app.getCacheDir(), "clip.mp4");
        try (InputStream in = app.getAssets().open("video.mp4")) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        XCWallpaperServer.LiveEngine engine = engine();
        surfaceReady(engine.surfaceView.renderer);

        VideoWallpaperPreviewActivity editor = Robolectric.buildActivity(VideoWallpaperPreviewActivity.class).setup().get();
        XCTextureSurfaceRenderer preview = editor.renderer;
        MediaPlayer bundled = surfaceReady(preview);
        editor.findViewById(R.id.langIcon).performClick();
        assertEquals(View.VISIBLE, editor.panelView.getVisibility());
        pickVideo(editor, picked);
        // The editor copies the picked video to files/video/wallpaper_video.mp4. Equal lengths
        // show the copy is complete, and the preview's next player must read the copy, not the
        // picked file.
        File copy = new File(app.getFilesDir(), "video/wallpaper_video.mp4");
        assertEquals(picked.length(), copy.length());
        assertEquals(DataSource.toDataSource(copy.getPath()), shadowOf(nextPlayer(preview, bundled)).getDataSource());
        editor.playModeCheckBox.setChecked(true);
        editor.silentCheckBox.setChecked(true);
        editor.loopCheckBox.setChecked(true);
        // Back saves the config, which reaches the running engine's renderer without a new engine;
        // in long-touch mode the player is loaded but not started.
        editor.findViewById(R.id.back).performClick();

        VideoWallpaperConfig saved = AppDataStore.loadVideoWallpaperConfig(app);
        assertEquals(copy.getPath(), saved.videoPath);
        XCTextureSurfaceRenderer renderer = engine.surfaceView.renderer;
        assertEquals(VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH, renderer.config.videoPlayModel);
        ShadowLooper.idleMainLooper();
        ShadowMediaPlayer player = shadowOf(renderer.mediaPlayer);
        assertEquals(DataSource.toDataSource(copy.getPath()), player.getDataSource());
        assertEquals(1f, player.getLeftVolume(), 0);
        assertFalse("long-press mode waits for a finger", renderer.mediaPlayer.isPlaying());

        // a second, different video lands in the same file: the preview and the engine load it anew
        MediaPlayer firstPreview = preview.mediaPlayer;
        MediaPlayer firstEngine = renderer.mediaPlayer;
        // Appending 16 bytes changes the picked file's content and length while every path stays
        // the same, yet the preview and, after back, the engine must both build new players.
        Files.write(picked.toPath(), new byte[16], StandardOpenOption.APPEND);
        pickVideo(editor, picked);
        assertNotSame(firstPreview, nextPlayer(preview, firstPreview));
        editor.findViewById(R.id.back).performClick();
        assertNotSame(firstEngine, renderer.mediaPlayer);

        // clearing the video goes back to the bundled one
        MediaPlayer secondPreview = preview.mediaPlayer;
        // Clearing brings back the bundled video, so the preview's next source is anything but the
        // copy.
        editor.findViewById(R.id.language_tv2).performClick();
        MediaPlayer cleared = nextPlayer(preview, secondPreview);
        assertNotSame(secondPreview, cleared);
        assertNotEquals(DataSource.toDataSource(copy.getPath()), shadowOf(cleared).getDataSource());
    }

    @Test
    public void aLongPressPlaysAndTheReleasePauses() throws Exception {
        VideoWallpaperConfig config = new VideoWallpaperConfig();
        // The saved config points at own.mp4, a file that is never written; the media info
        // provider lets the player accept it anyway.
        config.videoPath = new File(app.getCacheDir(), "own.mp4").getPath();
        config.videoPlayModel = VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH;
        AppDataStore.saveVideoWallpaperConfig(app, config);
        XCWallpaperServer.LiveEngine engine = engine();
        MediaPlayer player = surfaceReady(engine.surfaceView.renderer);
        assertFalse(player.isPlaying());

        long t = SystemClock.uptimeMillis();
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // A DOWN followed at once by an UP, then 700 ms of real time, after which the player must
        // still be stopped.
        Thread.sleep(700);
        assertFalse("a tap is no long press", player.isPlaying());

        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A DOWN with no UP starts playback only after a delay, so the test waits for it; the UP
        // then pauses the player inside onTouchEvent itself.
        TestApps.waitFor(player::isPlaying);
        assertTrue(player.isPlaying());
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(player.isPlaying());

        int running = glThreads(); // a destroyed engine, a preview's too, ends its GL thread and player
        // glThreads counts every GL thread in the JVM, including ones other engines left running,
        // so the check is a drop of exactly one from the count before onDestroy.
        engine.onDestroy();
        TestApps.waitFor(() -> glThreads() < running);
        assertEquals(running - 1, glThreads());
        assertEquals(null, engine.surfaceView.renderer);
        // END is the state a released player is left in, and the engine has also cleared its
        // renderer.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    private static int glThreads() {
        int n = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // GLSurfaceView's thread class is private, so it is matched by its binary name.
            n += thread.isAlive() && thread.getClass().getName().equals("android.opengl.GLSurfaceView$GLThread") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aSwipeOnTheBundledVideoRefreshesTheWidgetsOnceIn30Seconds() throws Exception {
        // Uses the XCWallpaperServer in the Wallpaper package. Two swipes from x 100 to x 400 at y
        // 500 come within 30 s of each other, so only the first one may reach each widget group
        // provider.
        com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper.XCWallpaperServer service =
                Robolectric.buildService(com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper.XCWallpaperServer.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        for (int swipe = 0; swipe < 2; swipe++) {
            long t = SystemClock.uptimeMillis();
            engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
            engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 500, 0));
        }
        int group1 = 0;
        int group2 = 0;
        // Every broadcast the app sent is counted by the class of its target component, so one for
        // each group means the second swipe sent nothing.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            group1 += Widget_group_1_provider.class.getName().equals(sent.getComponent().getClassName()) ? 1 : 0;
            group2 += Widget_group_2_provider.class.getName().equals(sent.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, group1);
        assertEquals(1, group2);

        int running = glThreads();
        // Destroying this engine too must end exactly one GL thread.
        engine.onDestroy();
        TestApps.waitFor(() -> glThreads() < running);
        assertEquals(running - 1, glThreads());
    }
}
