/*
 * Tests the wallpaper list and its download-and-preview flow, the wallpaper set screen, and the
 * tile editor. setUp writes a bmob_tables.json table into the files directory, from which the list
 * builds its rows, and serves two zips from a local HTTP server. list() waits for the adapter and
 * lays out the RecyclerView so row views exist. state() lays out again before reading a row,
 * because row text changes after downloads and menu actions. A tapped row downloads its zip into
 * wallpaper/zip_<objectId>/, unzips it, and opens the preview activity for its type.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.IconInfoBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.MagentIcon;
import com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.LibgdxWallpaperPreviewActivity;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.TestApps;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListActivityTest {
    private Application app;
    private HttpServer zips;
    private String base;

    /**
     * Builds an in-memory zip with one entry; closing the stream in try-with-resources writes the
     * zip's central directory before the bytes are taken.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return bytes.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        TestApps.reset();
        app = RuntimeEnvironment.getApplication();
        // The video entry is 8 bytes long, which the test later checks as the unzipped file's
        // length.
        byte[] video = zip("video.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        byte[] scene = zip("Node.xml", "<Scene sensor=\"time\"/>".getBytes(StandardCharsets.UTF_8));
        zips = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        zips.createContext("/", ex -> {
            // Only /video.zip gets the video zip; every other path, including /scene.zip, gets the
            // scene zip.
            byte[] body = ex.getRequestURI().getPath().equals("/video.zip") ? video : scene;
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        zips.start();
        base = "http://127.0.0.1:" + zips.getAddress().getPort();
        // Two rows: type 0 points at the video zip and type 1 at the scene zip, with objectIds v1
        // and s1 that name their folders.
        table("{\"objectId\":\"v1\",\"name\":\"海浪\",\"type\":0,\"assetsPath\":\"" + base + "/video.zip\"},"
                + "{\"objectId\":\"s1\",\"name\":\"星空\",\"type\":1,\"assetsPath\":\"" + base + "/scene.zip\"}");
    }

    @After
    public void tearDown() {
        zips.stop(0);
    }

    /**
     * Overwrites the whole table file, so a later call replaces the rows rather than adding to
     * them.
     */
    private void table(String rows) throws Exception {
        Files.write(new File(app.getFilesDir(), "bmob_tables.json").toPath(),
                ("{\"WallpaperData\":[" + rows + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private WallpaperListActivity list() throws Exception {
        WallpaperListActivity a = Robolectric.buildActivity(WallpaperListActivity.class).setup().get();
        // Rows load off the main thread, so this waits for the adapter, then a layout pass creates
        // the row views.
        TestApps.waitFor(() -> a.adapter != null);
        TestApps.layout(a.recyclerView);
        return a;
    }

    private static String state(WallpaperListActivity a, int row) {
        TestApps.layout(a.recyclerView);
        return ((TextView) a.recyclerView.getChildAt(row).findViewById(R.id.wallpaper_state)).getText().toString();
    }

    @Test
    public void theTableIsListedAndATapDownloadsUnzipsAndOpensThePreviewOfItsType() throws Exception {
        WallpaperListActivity a = list();
        assertEquals(2, a.recyclerView.getChildCount());
        assertEquals("海浪", ((TextView) a.recyclerView.getChildAt(0).findViewById(R.id.wallpaper_name)).getText().toString());

        a.recyclerView.getChildAt(0).performClick();
        TestApps.waitFor(() -> a.wallpapers.get(0).downloaded);
        File video = new File(app.getFilesDir(), "wallpaper/zip_v1/video.mp4");
        // Length 8 shows the entry was unzipped with its full content.
        assertEquals(8, video.length());
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoWallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The video extra is the absolute path of the unzipped file, while the scene extra below
        // is a path relative to the files directory.
        assertEquals(video.getPath(), preview.getStringExtra("DATA_VIDEO_PATH"));
        // After the download the row text adds a downloaded mark to the type label.
        assertEquals("视频壁纸 · 已下载", state(a, 0));

        a.recyclerView.getChildAt(1).performClick();
        TestApps.waitFor(() -> a.wallpapers.get(1).downloaded);
        preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LibgdxWallpaperPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("/wallpaper/zip_s1/", preview.getStringExtra("DATA_LIBGDX_PATH"));
        assertTrue(new File(app.getFilesDir(), "wallpaper/zip_s1/Node.xml").isFile());
    }

    @Test
    public void deleteAllClearsTheMarksAndAReloadShowsTheNewListAtMostEvery20Seconds() throws Exception {
        WallpaperListActivity a = list();
        a.recyclerView.getChildAt(0).performClick();
        TestApps.waitFor(() -> a.wallpapers.get(0).downloaded);

        // Menu item 0 deletes the whole wallpaper directory and clears the downloaded marks, both
        // on screen and in storage, as a freshly built list shows.
        a.findViewById(R.id.setting_layout).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertFalse(new File(app.getFilesDir(), "wallpaper").exists());
        assertEquals("视频壁纸", state(a, 0));
        assertFalse(Robolectric.buildActivity(WallpaperListActivity.class).setup().get().wallpapers.get(0).downloaded);

        // The table now holds a single type 2 row with an empty asset path.
        table("{\"objectId\":\"i1\",\"name\":\"图标\",\"type\":2,\"assetsPath\":\"\"}");
        a.findViewById(R.id.setting_layout).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        // This first reload comes within 20 seconds of the initial load, so it is refused with a
        // toast.
        assertEquals("20秒内已刷新过，无需重新刷新", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Moving lastLoadTime back 21 seconds puts the last load outside the 20-second window
        // without sleeping.
        a.lastLoadTime -= 21 * 1000;
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        // The reload runs in the background; it is done when the list holds the single new row.
        TestApps.waitFor(() -> a.wallpapers.size() == 1);
        TestApps.layout(a.recyclerView);
        assertEquals(1, a.recyclerView.getChildCount());
        assertEquals("图标壁纸", state(a, 0));

        // offline, a reload keeps the list it has
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the reload gets past the window again but stops at the network check, leaving
        // the type 2 row in place and the screen open.
        a.lastLoadTime -= 21 * 1000;
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("网络未连接/不可上网，请打开网络", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals("图标壁纸", state(a, 0));
    }

    @Test
    public void theWallpaperSetScreenShowsItsSurface() {
        WallpaperSetActivity a = Robolectric.buildActivity(WallpaperSetActivity.class).setup().get();
        // Only checks that the screen's gls view is a GLSurfaceView.
        assertTrue(a.findViewById(R.id.gls) instanceof GLSurfaceView);
    }

    @Test
    public void theTileEditorReturnsTheCutBackgroundAndTheTextColour() throws Exception {
        MagentIcon tile = new MagentIcon();
        tile.iconInfo = new IconInfoBean();
        tile.iconInfo.packageName = "com.example.notes";
        tile.iconInfo.appName = "便签";
        // The tile and its index 3 travel in a Bundle under the intent key and come back the same
        // way in the result.
        Bundle data = new Bundle();
        data.putSerializable("MAGENT_ICON_KEY", tile);
        data.putInt("MAGENT_INDEX", 3);
        MagentIconDiyActivity editor = Robolectric.buildActivity(MagentIconDiyActivity.class,
                new Intent(app, MagentIconDiyActivity.class).putExtra("MagentIconDiyActivity_INTENT_DATA_KEY", data)).setup().get();

        File photo = new File(app.getCacheDir(), "cover.png");
        // A 300 x 300 blue image with a red square over 100..199 on both axes, which is exactly
        // the middle cell of a 3 x 3 grid of 100-pixel cells.
        Bitmap cover = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.BLUE);
        for (int x = 100; x < 200; x++) {
            for (int y = 100; y < 200; y++) {
                cover.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.findViewById(R.id.addImage).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Answers the picker with a file Uri; the editor copies the image to
        // images/image_cover_big.png.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(new File(app.getFilesDir(), "images/image_cover_big.png").isFile());
        TestApps.waitFor(() -> editor.imageLoaded);

        TestApps.layout(editor.coverView);
        long t = SystemClock.uptimeMillis();
        int middle = editor.coverView.getMeasuredWidth() / 2; // the middle cell of the 3x3 grid
        // A single ACTION_UP at the view's centre picks the middle cell.
        editor.coverView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, middle, middle, 0));
        // Checks both the tile passed in and the editor's magentIcon, so the wait holds whichever
        // one receives the cut path.
        TestApps.waitFor(() -> !tile.bgImgPath.isEmpty() || !editor.magentIcon.bgImgPath.isEmpty());
        // the colour tap opens the picker dialog; a preset, then "select"
        editor.findViewById(R.id.colorView).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("color-picker-dialog")).getDialog();
        android.widget.GridView presets = picker.findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        // Reads the colour of preset 3 before clicking its panel, so the result can be compared
        // with it.
        int preset = (Integer) presets.getAdapter().getItem(3);
        presets.getAdapter().getView(3, null, presets).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view).performClick();
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.ok).performClick();

        // The editor answers with result code 1000 and the edited tile.
        assertEquals(1000, shadowOf(editor).getResultCode());
        Bundle result = shadowOf(editor).getResultIntent().getBundleExtra("MagentIconDiyActivity_INTENT_DATA_KEY");
        MagentIcon edited = (MagentIcon) result.getSerializable("MAGENT_ICON_KEY");
        assertEquals(3, result.getInt("MAGENT_INDEX"));
        assertEquals(preset, edited.textColor);
        assertTrue(edited.bgImgPath.endsWith("rect_bg_com.example.notes.png"));
        Bitmap background = BitmapFactory.decodeFile(edited.bgImgPath);
        // The cut background is one cell, 100 pixels wide.
        assertEquals(100, background.getWidth());
        int middleCell = background.getPixel(50, 50); // the red middle of the cover, not its blue border
        // Thresholds instead of an exact red allow for scaling and compression while still ruling
        // out the blue border.
        assertTrue(Color.red(middleCell) > 200 && Color.blue(middleCell) < 50);
    }
}
