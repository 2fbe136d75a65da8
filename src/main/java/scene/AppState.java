/*
 * A libGDX application bound to one scene folder. The constructor walks Node.xml into configData
 * and seeds ConfigValues with defaults, create lays the saved preferences over them, and render
 * draws each frame from those values and from fields fed from outside. Every frame first asks
 * updateConfig whether the settings were saved, so new values show on the next frame without
 * restarting the scene. configData and configSaved are static, so only one AppState's settings are
 * visible at a time.
 */
package scene;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import org.dom4j.Document;
import org.dom4j.Element;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import event.BackBean;
import helper.StringUtils;
import listener.BackListener;
import model.ConfigData;
import model.ConfigNode;
import model.RadioButtonNode;
import model.SeekBarNode;
import model.TextureSetNode;
import params.ConfigValues;
import params.WallpaperSettings;

/**
 * The scene of a downloaded wallpaper folder. It reads the settings nodes of its Node.xml (any
 * element with a type of RadioButton, SeekBar or TextureSet), keeps their values in ConfigValues
 * (the saved ones from the libGDX preferences "AppConfig", else a node's minValue or first image)
 * and draws plainly: the chosen image of the first TextureSet, moved by the gravity sensor, the
 * time, the music's waveform and a frame, as Node.xml turns them on. A long press asks the host for
 * the settings screen.
 */
public class AppState extends InputAdapter implements ApplicationListener {
    public static final String PREFS = "AppConfig";
    /** Holding a finger down this long (ms) opens the settings. */
    public static final long LONG_PRESS = 800;
    /** The running scene's settings, for the settings screen. */
    public static ConfigData configData;
    /** Set by the settings screen once it saved: the scene reads its values again. */
    public static boolean configSaved = false;

    /**
     * Copied from gravityEnabled; render does not read it and uses settings.gravityEnabled
     * instead.
     */
    public boolean sensorEnabled;
    /**
     * Last reading passed to onSensor. render multiplies it by a tenth of the margin, so a value
     * of 10 shifts the image by a whole margin.
     */
    public float sensorX;
    public float sensorY;
    private final WallpaperSettings settings;
    private BackListener backListener;
    private long touchDownTime;

    private SpriteBatch batch;
    private ShapeRenderer shapes;
    private BitmapFont font;
    private Texture image;
    private String imageName;

    public AppState(Document document, WallpaperSettings settings) {
        this.settings = settings;
        sensorEnabled = settings.gravityEnabled;
        // Replaces the shared settings list, so the static field describes the last AppState
        // built.
        configData = new ConfigData();
        readNodes(document.getRootElement());
    }

    private void readNodes(Element parent) {
        for (Element e : parent.elements()) {
            // Only elements with a type attribute are tried; readNode still rejects unknown types
            // and nodes without a key.
            ConfigNode node = e.attributeValue("type") == null ? null : readNode(e);
            if (node != null) {
                configData.nodes.add(node);
                // Defaults: a TextureSet starts on its first image and every other node on its
                // minValue as a Float. A later node with the same key overwrites the value, but
                // both nodes stay in the list.
                ConfigValues.put(node.key, node instanceof TextureSetNode ? firstImage((TextureSetNode) node) : (Object) node.minValue);
            }
            // Recurses into every element, settings nodes included, so settings may sit at any
            // depth and are collected in document order.
            readNodes(e);
        }
    }

    private static ConfigNode readNode(Element e) {
        ConfigNode node;
        switch (e.attributeValue("type")) {
            case "RadioButton":
                node = new RadioButtonNode();
                break;
            case "SeekBar":
                node = new SeekBarNode();
                break;
            case "TextureSet":
                TextureSetNode set = new TextureSetNode();
                set.images = e.attributeValue("images", "");
                // Malformed numbers make parseInt and parseFloat throw, and the exception leaves
                // the constructor.
                set.customImage = Integer.parseInt(e.attributeValue("customImage", "0"));
                node = set;
                break;
            default:
                return null;
        }
        node.type = e.attributeValue("type");
        node.name = e.attributeValue("name", "");
        node.key = e.attributeValue("key");
        node.minValue = Float.parseFloat(e.attributeValue("minValue", "0"));
        node.maxValue = Float.parseFloat(e.attributeValue("maxValue", "1"));
        // A node without a key has nowhere to keep its value, so it is dropped after it is built.
        return StringUtils.isEmpty(node.key) ? null : node;
    }

    private static String firstImage(TextureSetNode node) {
        // Example: "a.png,b.png" gives "a.png". Null or empty gives "", which chosenImage treats
        // as no image.
        return StringUtils.isEmpty(node.images) ? "" : node.images.split(",")[0];
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    public void onSensor(float x, float y) {
        sensorX = x;
        sensorY = y;
    }

    /** The values the settings screen saved, read once it has set configSaved. */
    public boolean updateConfig() {
        if (!configSaved) {
            return false;
        }
        // The flag is cleared before the read, so one save causes exactly one reload.
        configSaved = false;
        loadSavedValues();
        return true;
    }

    private void loadSavedValues() {
        Preferences prefs = Gdx.app.getPreferences(PREFS);
        for (ConfigNode node : configData.nodes) {
            if (prefs.contains(node.key)) {
                // Only keys saved earlier are overwritten; the others keep their Node.xml
                // defaults. Image keys are read as strings and all others as floats, matching what
                // readNodes stored.
                ConfigValues.put(node.key, node instanceof TextureSetNode
                        ? prefs.getString(node.key) : (Object) prefs.getFloat(node.key));
            }
        }
    }

    @Override
    public void create() {
        // Runs after the constructor has set the defaults, so saved values win over Node.xml's.
        loadSavedValues();
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        font = new BitmapFont();
        // Three times the default font size, for the clock.
        font.getData().setScale(3);
        // Makes this object receive touchDown and touchUp.
        Gdx.input.setInputProcessor(this);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        touchDownTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // A long press only counts when the scene's Node.xml turned touch on. Type 1 asks the host
        // for the settings, so packageName stays null.
        if (settings.touchEnabled && backListener != null && System.currentTimeMillis() - touchDownTime >= LONG_PRESS) {
            backListener.onBack(new BackBean(1, null));
        }
        return true;
    }

    @Override
    public void render() {
        // Picks up a save from the settings screen before this frame reads any values.
        updateConfig();
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        Texture background = chosenImage();
        if (background != null) {
            // With gravity on, the image is drawn larger than the screen by a margin on each side,
            // w/20 (54 px at a width of 1080). It slides by sensor * margin / 10: left for a
            // positive sensorX and up for a positive sensorY. Without gravity the margin is 0 and
            // the image exactly fills the screen.
            float margin = settings.gravityEnabled ? w / 20f : 0;
            batch.draw(background, -margin - sensorX * margin / 10, -margin + sensorY * margin / 10, w + 2 * margin, h + 2 * margin);
        }
        if (settings.timeEnabled) {
            // Formatted again every frame; Locale.ROOT keeps the digits the same whatever the
            // device language.
            font.draw(batch, new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()), w / 10f, h * 0.8f);
        }
        batch.end();
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.WHITE);
        if (settings.showFrame) {
            // Outline inset by 1/40 of each dimension on every side.
            shapes.rect(w / 40f, h / 40f, w - w / 20f, h - h / 20f);
        }
        byte[] waveform = ConfigValues.waveformData;
        // At least two samples are needed to draw one segment.
        if (settings.musicEnabled && waveform != null && waveform.length > 1) {
            for (int i = 1; i < waveform.length; i++) {
                float x0 = w * (i - 1f) / waveform.length;
                float x1 = w * (float) i / waveform.length;
                // Each signed sample, -128 to 127, is scaled by volume and drawn around a baseline
                // at a quarter of the height: at volume 0.5, a sample of 100 sits 50 px above it.
                // The points spread evenly across the width, the last at w * (n - 1) / n.
                shapes.line(x0, h / 4f + waveform[i - 1] * ConfigValues.volume, x1, h / 4f + waveform[i] * ConfigValues.volume);
            }
        }
        shapes.end();
    }

    /** The image that the first TextureSet setting has chosen, from the scene folder or the app's files. */
    private Texture chosenImage() {
        for (ConfigNode node : configData.nodes) {
            if (node instanceof TextureSetNode) {
                // Only the first TextureSet counts; any later ones are ignored here.
                String name = (String) ConfigValues.get(node.key, "");
                // The texture is rebuilt only when the chosen name changes, and the old one is
                // freed first. imageName starts as null, so the first frame always resolves it.
                if (!name.equals(imageName)) {
                    imageName = name;
                    if (image != null) {
                        image.dispose();
                    }
                    FileHandle file = Gdx.files.local(WallpaperSettings.assetsPath + name);
                    // A missing file or an empty name leaves no image, and render then shows only
                    // the black clear colour.
                    image = !name.isEmpty() && file.exists() ? new Texture(file) : null;
                }
                return image;
            }
        }
        return null;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        batch.dispose();
        shapes.dispose();
        font.dispose();
        // image stays null when no TextureSet has chosen an existing file.
        if (image != null) {
            image.dispose();
        }
    }
}
