/*
 * Hosts a full-screen OpenGL preview of a video wallpaper with a settings panel of four check
 * boxes, all bound to one VideoWallpaperConfig object. onCreate loads that config from
 * AppDataStore, lets an intent extra override its video path, mirrors it into the check boxes and
 * then hands it to XCTextureSurfaceRenderer. Check-box changes and picked videos change the config
 * in place and, through a debounced timer, push it to the renderer. The back and set buttons write
 * it to storage, and set then asks the system to apply XCWallpaperServer as the live wallpaper.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import utils.AppDataStore;
import utils.FileUtil;

import pickerlistener.MediaResultCallback;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.VideoWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.VIDEO_WALLPAPER_ENUM;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;
import com.huawei.livewallpaper.xczjwidgetwin11.Wallpaper.XCTextureSurfaceRenderer;
import com.huawei.livewallpaper.xczjwidgetwin11.VideoWallpaper.XCWallpaperServer;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import picker.MediaPicker;
import picker.MediaPickerBuilder;

import pickerconfig.MediaConfig;

import pickerentity.MediaItem;

public class VideoWallpaperPreviewActivity extends Activity {

    public GLSurfaceView glSurfaceView;
    public XCTextureSurfaceRenderer renderer;
    /**
     * Fixed destination in app storage that every picked video is copied to, so each new pick
     * overwrites the previous file; initPaths assigns it.
     */
    public String videoPath = "";
    public String baseDir;
    private static final String TAG = "VideoWallpaperPreviewActivity";
    public View panelView;
    public CheckBox fitModeCheckBox, playModeCheckBox, loopCheckBox, silentCheckBox;
    /**
     * One instance for the whole activity: the listeners and timers change its fields rather than
     * replacing it, and the same object is handed to the renderer and to setConfig.
     */
    public VideoWallpaperConfig config;
    /**
     * Pending delayed resume for long-touch playback; replaced on every touch down.
     */
    public Timer touchTimer = null;
    /**
     * Pending debounced push of the config to the renderer.
     */
    public Timer saveTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initPaths creates config before readIntentExtras writes into it, and
        // findViews must run before syncCheckBoxes and setupRenderer read the views.
        initAppConfig();
        initPaths();
        readIntentExtras();

        StatesBarUtil.setStateBarToFullStyle(this, false);
        setContentView(R.layout.activity_video_wallpaper_preview);

        findViews();
        syncCheckBoxes();
        setupRenderer();
        onSetupComplete();
    }

    public final void onSetupComplete() {
    }

    public final void initAppConfig() {
        // AppState is loaded lazily, so it is read from storage only on the first activity that
        // finds it null.
        if (MyApplication.AppState == null) {
            MyApplication.AppState = AppDataStore.loadAppConfig(this);
        }

        // themeType 1 (light) passes true to the status bar style; every other value passes false.
        if (MyApplication.AppState.themeType == 1) {
            StatesBarUtil.setStatusBarStyle(this, 3, true);
        } else {
            StatesBarUtil.setStatusBarStyle(this, 3, false);
        }
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // A missing or empty extra leaves the stored video path unchanged.
        if (intent.hasExtra("DATA_VIDEO_PATH")) {
            String pathFromIntent = intent.getStringExtra("DATA_VIDEO_PATH");
            if (!TextUtils.isEmpty(pathFromIntent)) {
                config.videoPath = pathFromIntent;
            }
        }
    }

    public static void launch(android.content.Context context) {
        Intent intent = new Intent(context, VideoWallpaperPreviewActivity.class);
        context.startActivity(intent);
    }

    /**
     * The path travels in the same extra key that readIntentExtras reads.
     */
    public static void launchWithPath(android.content.Context context, String path) {
        Intent intent = new Intent(context, VideoWallpaperPreviewActivity.class);
        intent.putExtra("DATA_VIDEO_PATH", path);
        context.startActivity(intent);
    }

    /**
     * A checked fit box means FITXY and a checked play box means long touch; any other enum value
     * leaves the box at its layout default.
     */
    public final void syncCheckBoxes() {
        VIDEO_WALLPAPER_ENUM fit = config.videoFitModel;
        if (fit == VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_CROP) {
            fitModeCheckBox.setChecked(false);
        } else if (fit == VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_FITXY) {
            fitModeCheckBox.setChecked(true);
        }

        VIDEO_WALLPAPER_ENUM playMode = config.videoPlayModel;
        if (playMode == VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_AUTO) {
            playModeCheckBox.setChecked(false);
        } else if (playMode == VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH) {
            playModeCheckBox.setChecked(true);
        }

        loopCheckBox.setChecked(config.videoRepeatModel);
        silentCheckBox.setChecked(config.videoPlaySound);

        // Listeners are attached only after the initial setChecked calls, so loading the state
        // does not fire checkedListener or schedule a save.
        fitModeCheckBox.setOnCheckedChangeListener(checkedListener);
        playModeCheckBox.setOnCheckedChangeListener(checkedListener);
        loopCheckBox.setOnCheckedChangeListener(checkedListener);
        silentCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In any mode other than long touch, touches pass straight through without controlling
        // playback.
        if (config.videoPlayModel != VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH) {
            return super.onTouchEvent(event);
        }

        // long-touch mode: play while the finger is held down
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Playback starts 500 ms after the finger goes down; a touch released at 300 ms
                // cancels the timer before it fires, so a short tap never starts playback.
                scheduleResume();
                break;
            case MotionEvent.ACTION_UP:
                pauseRendering();
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground, in every play mode.
        pauseRendering();
    }

    public void scheduleResume() {
        // A cancelled Timer cannot be scheduled again, so any pending resume is dropped and a
        // fresh Timer is built; at most one resume is pending at a time.
        if (touchTimer != null) {
            touchTimer.cancel();
        }
        touchTimer = new Timer();
        touchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread.
                if (getRenderer() != null) {
                    getRenderer().onResume();
                }
            }
        }, 500);
    }

    public void pauseRendering() {
        if (touchTimer != null) {
            touchTimer.cancel();
        }
        if (renderer != null) {
            renderer.onPause();
        }
    }

    public void initPaths() {
        baseDir = getFilesDir().getPath();
        // The path is fixed and does not depend on the config; the picked video is copied here.
        videoPath = baseDir + "/video/wallpaper_video.mp4";
        // Keeps an existing config; a null result from storage falls back to a default-constructed
        // config.
        if (config != null) return;
        config = AppDataStore.loadVideoWallpaperConfig(this);
        if (config == null) {
            config = new VideoWallpaperConfig();
        }
    }

    public final void setupRenderer() {
        glSurfaceView.setVisibility(View.VISIBLE);
        renderer = new XCTextureSurfaceRenderer(this, config);
        // GLSurfaceView requires the client version to be set before setRenderer, so these two
        // calls must stay in this order.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
    }

    public final void findViews() {
        this.panelView = findViewById(R.id.language_layout);
        this.glSurfaceView = findViewById(R.id.glSurfaceView);
        this.fitModeCheckBox = findViewById(R.id.toggle_fill_mode);
        this.playModeCheckBox = findViewById(R.id.toggle_play_mode);
        this.loopCheckBox = findViewById(R.id.toggle_repeat);
        this.silentCheckBox = findViewById(R.id.toggle_sound);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers so that no queued resume or config push reaches the renderer after
        // teardown.
        if (touchTimer != null) touchTimer.cancel();
        if (saveTimer != null) saveTimer.cancel();
        if (glSurfaceView != null) glSurfaceView.onPause();
        if (renderer != null) {
            renderer.onPause();
            renderer.onDestroy();
        }
    }

    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Each case updates one config field; every change then restarts the debounce, but
            // nothing is written to storage until back or set is pressed.
            switch (compoundButton.getId()) {
                case R.id.toggle_repeat:
                    config.videoRepeatModel = isChecked;
                    break;
                case R.id.toggle_sound:
                    config.videoPlaySound = isChecked;
                    break;
                case R.id.toggle_play_mode:
                    if (isChecked) {
                        config.videoPlayModel = VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_LONGTOUCH;
                    } else {
                        config.videoPlayModel = VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_AUTO;
                    }
                    break;
                case R.id.toggle_fill_mode:
                    if (isChecked) {
                        config.videoFitModel = VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_FITXY;
                    } else {
                        config.videoFitModel = VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_CROP;
                    }
                    break;
            }
            saveConfigDelayed();
        }
    };

    public void goBack(View view) {
        // Leaves without saving, so unsaved toggles that were only pushed to the preview are lost.
        finish();
    }

    /**
     * Routes clicks by view id; panel-related ids show the panel, and back hides it again.
     */
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.text1:
                HelpActivity.launchActivity(this);
                break;
            case R.id.langIcon:
                if (panelView.getVisibility() == View.GONE) {
                    panelView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.language_tv1:
                selectVideo();
                break;
            case R.id.language_tv2:
                // Clearing the path only updates the preview config; it is stored on the next back
                // or set.
                config.videoPath = "";
                saveConfigDelayed();
                break;
            case R.id.back:
                panelView.setVisibility(View.GONE);
                // Saves before posting the change event, so listeners that reload the config see
                // the new values.
                AppDataStore.saveVideoWallpaperConfig(this, config);
                EventBus.getDefault().post(new EventBean(EVENT_TYPE.VIDEO_WALLPAPER_CONFIG_CHANGE));
                break;
            case R.id.set:
                // Set does nothing while the settings panel is open; the user must close it with
                // back first.
                if (panelView.getVisibility() == View.GONE) {
                    AppDataStore.saveVideoWallpaperConfig(this, config);
                    setLiveWallpaper();
                }
                break;
        }
    }

    public final void setLiveWallpaper() {
        try {
            Intent intent = new Intent();
            // Opens the system live-wallpaper preview with this app's wallpaper service
            // preselected, using request code 1; any exception, such as no activity handling the
            // action, is printed and ignored.
            intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(getApplicationContext().getPackageName(),
                            XCWallpaperServer.class.getCanonicalName()));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void selectVideo() {
        MediaPicker mediaPicker = MediaPicker.create(this);
        // Opens the gallery filtered to videos, with at most one selectable item.
        MediaPickerBuilder mediaPickerBuilder = mediaPicker.openGallery(MediaConfig.ofVideo());
        mediaPickerBuilder.maxSelectNum(1);
        mediaPickerBuilder.forResult(new MediaResultCallback<MediaItem>() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResult(List<MediaItem> mediaItems) {
                MLog.d(TAG, "result toSelectVideo ed");
                Iterator<MediaItem> iterator = mediaItems.iterator();
                // only the first selected item is used
                if (iterator.hasNext()) {
                    MediaItem mediaItem = iterator.next();
                    String mediaPath = mediaItem.getFileName();
                    MLog.d(TAG, "mediaPath = " + mediaPath);
                    // Accepts a file with an empty name or a name ending in ".mp4"; the check is
                    // case-sensitive, so "clip.MP4" is rejected with a toast.
                    if (TextUtils.isEmpty(mediaPath) || mediaPath.endsWith(".mp4")) {
                        String selVideoPath = mediaItem.getPath();
                        try {
                            // The target folder must exist before copying, because videoPath lies
                            // inside it.
                            File dir = new File(baseDir + "/video/");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File srcFile = new File(selVideoPath);
                        if (srcFile.exists()) {
                            // The copy goes to the fixed videoPath; only on success does the
                            // config point at it, so a failed copy keeps the previous path.
                            boolean copySuccess = FileUtil.copyFile(srcFile, videoPath);
                            MLog.d(TAG, "selVideoPath = " + videoPath);
                            MLog.d(TAG, "selVideoPath copySuccess = " + copySuccess);
                            if (copySuccess) {
                                config.videoPath = videoPath;
                                saveConfigDelayed();
                            } else {
                                MLog.d(TAG, "copySuccess = " + copySuccess);
                            }
                        } else {
                            MLog.d(TAG, "视频文件不存在");
                        }
                    } else {
                        MToast.show(VideoWallpaperPreviewActivity.this, "仅支持mp4格式");
                    }
                }
            }
        });
    }

    // Applies the current config to the preview renderer after a short debounce delay.
    public synchronized void saveConfigDelayed() {
        // Restarting the timer on each call collapses bursts: three toggles within 500 ms lead to
        // a single setConfig.
        if (saveTimer != null) {
            saveTimer.cancel();
        }
        saveTimer = new Timer();
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and passes the same config instance the activity keeps
                // changing.
                getRenderer().setConfig(config);
            }
        }, 500);
    }

    public XCTextureSurfaceRenderer getRenderer() {
        return renderer;
    }
}
