/*
 * A libGDX application that lists the launchable apps once in create, sizes its grid from the
 * width given to resize and draws every tile each frame in render. The same object is the input
 * processor: touchDown records the time, and touchUp either reports a long press or maps the lift
 * point through iconAt to a tile for the listener. Tiles are laid out row by row from the top,
 * COLUMNS wide, with no scrolling.
 */
package icon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The icon wallpaper: the installed apps that can be launched, in a grid of COLUMNS tiles a row,
 * sorted by name, each a plain coloured square with its name. While enabled, a tap on a tile asks
 * the listener to open that app and a long press anywhere to open the settings.
 */
public class IconRenderer extends InputAdapter implements ApplicationListener {
    public interface IconListener {
        void openSettings();

        void openIcon(String appName, String packageName);
    }

    public static final int COLUMNS = 4;
    /** Holding a finger down this long (ms) opens the settings. */
    public static final long LONG_PRESS = 800;

    /**
     * Gate for touchUp only; render draws whether or not it is set.
     */
    public boolean enabled = false;
    /** {name, package} of each tile, in grid order. */
    public final List<String[]> apps = new ArrayList<>();
    /**
     * Receives the taps and long presses; with none set, touchUp does nothing.
     */
    private IconListener iconListener;
    /**
     * Surface width from resize, which fixes the tile size. It is 0 until resize runs, and while
     * it is 0 iconAt returns -1.
     */
    private int width;
    /**
     * When the current touch began; touchUp compares against it to tell a long press from a tap.
     */
    private long touchDownTime;

    private ShapeRenderer shapes;
    private SpriteBatch batch;
    private BitmapFont font;

    public void setIconListener(IconListener iconListener) {
        this.iconListener = iconListener;
    }

    /** Reads the apps that have a launcher entry. */
    public void loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<String[]> found = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            // loadLabel gives the user-facing name, and String.valueOf turns that CharSequence
            // into a String.
            found.add(new String[] {String.valueOf(info.loadLabel(pm)), info.activityInfo.packageName});
        }
        // The sort compares labels with String.compareTo, which is case-sensitive, so "Zoom" comes
        // before "alarm".
        Collections.sort(found, (a, b) -> a[0].compareTo(b[0]));
        // The field is final, so the new list replaces its contents rather than the reference.
        apps.clear();
        apps.addAll(found);
    }

    @Override
    public void create() {
        // Gdx.app is cast to the Android backend's base class to reach a Context, which ties this
        // renderer to the Android backend.
        loadApps(((AndroidApplicationBase) Gdx.app).getContext());
        shapes = new ShapeRenderer();
        batch = new SpriteBatch();
        font = new BitmapFont();
        // The default bitmap font is small, so it is drawn at twice its size.
        font.getData().setScale(2);
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public void resize(int width, int height) {
        this.width = width;
    }

    /** The tile under a touch (y from the top), or -1. */
    public int iconAt(int x, int y) {
        // Example: width 1080 gives cells of 270, so a touch at (300, 600) is row 2, column 1,
        // index 9, returned only if at least ten apps exist. Touches right of the last full
        // column, in the strip the integer division leaves, return -1.
        int cell = width / COLUMNS;
        if (cell <= 0 || x < 0 || y < 0 || x >= cell * COLUMNS) {
            return -1;
        }
        int index = (y / cell) * COLUMNS + x / cell;
        return index < apps.size() ? index : -1;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Returning true claims the touch, so touchUp arrives here too.
        touchDownTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (!enabled || iconListener == null) {
            return false;
        }
        // Time alone decides a long press. The finger may have moved anywhere, and no tile is
        // opened in that case.
        if (System.currentTimeMillis() - touchDownTime >= LONG_PRESS) {
            iconListener.openSettings();
            return true;
        }
        int index = iconAt(x, y);
        if (index >= 0) {
            iconListener.openIcon(apps.get(index)[0], apps.get(index)[1]);
        }
        return true;
    }

    @Override
    public void render() {
        int height = Gdx.graphics.getHeight();
        int cell = width / COLUMNS;
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.15f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < apps.size(); i++) {
            // Each tile's colour comes from its package name's hash. Three 7-bit slices divided by
            // 400 add 0 to 0.3175, so red and green lie in 0.3..0.6175 and blue in 0.5..0.8175,
            // and a package always gets the same colour.
            int hash = apps.get(i)[1].hashCode();
            shapes.setColor(new Color(0.3f + (hash & 0x7f) / 400f, 0.3f + (hash >> 8 & 0x7f) / 400f, 0.5f + (hash >> 16 & 0x7f) / 400f, 1));
            // libGDX draws with y up, so row r spans height - (r + 1) * cell to height - r * cell,
            // matching iconAt's rows counted from the top. The square is 3/4 of a cell, inset an
            // eighth from the cell's left and a quarter from its bottom.
            shapes.rect(i % COLUMNS * cell + cell / 8f, height - (i / COLUMNS + 1) * cell + cell / 4f, cell * 3 / 4f, cell * 3 / 4f);
        }
        shapes.end();
        batch.begin();
        for (int i = 0; i < apps.size(); i++) {
            // Names are drawn after the squares, through the sprite batch rather than the shape
            // renderer, at a fifth of a cell above the cell's bottom.
            font.draw(batch, apps.get(i)[0], i % COLUMNS * cell + cell / 8f, height - (i / COLUMNS + 1) * cell + cell / 5f);
        }
        batch.end();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        // Frees the GL resources made in create, so it relies on create having run.
        shapes.dispose();
        batch.dispose();
        font.dispose();
    }
}
