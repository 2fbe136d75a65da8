/*
 * Shows a libGDX scene from a folder under the app's files directory in a full-screen activity, so
 * the user can preview it before setting it as the live wallpaper. onCreate makes the status bar
 * transparent, creates the config, reads the folder path from the launching intent, then parses
 * that folder's Node.xml. The root element's sensor attribute decides which inputs get started
 * (accelerometer, music volume and waveform) and which flags go into WallpaperSettings, before an
 * AppState engine is built and handed to libGDX. A button overlay sits over the scene and its
 * clicks go through viewClick, while scene taps come back through backListener to start another
 * app or open the settings screen. Applying the wallpaper saves the config first, so the wallpaper
 * service loads the same folder.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.DialogHelper;
import com.huawei.livewallpaper.xczjwidgetwin11.Bean.LibgdxWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MToast;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

import event.BackBean;

import helper.StringUtils;
import helper.XmlUtils;

import listener.BackListener;

import model.ConfigData;

import org.dom4j.Document;

import params.ConfigValues;
import params.WallpaperSettings;

import scene.AppState;

import utils.AppDataStore;

public class LibgdxWallpaperPreviewActivity extends AndroidApplication  {

    /**
     * These three are set only by startGravitySensor, which runs only when Node.xml asks for
     * gravity; onDestroy checks gravityListener before touching sensorManager.
     */
    public SensorManager sensorManager;
    public Sensor sensor;
    public SensorEventListener gravityListener;
    /**
     * Stays null until Node.xml parses successfully; the accelerometer callback checks for null
     * before using it.
     */
    public AppState engine=null;
    public Document document = null;
    public LibgdxWallpaperConfig config=null;
    public WallpaperSettings settings = null;

    /**
     * Handed to the engine in initLiveWallpaper; a null bean or any type other than 0 or 1 is
     * ignored.
     */
    public BackListener backListener = new BackListener() {
        @Override
        public void onBack(BackBean backBean) {
            if (backBean != null){
                // 0：启动应用，1：打开设置
                switch (backBean.type){
                    case 0:
                        launchApp(backBean.packageName);
                        break;
                    case 1:
                        openOldSettings();
                        break;
                }
            }
        }
    };

    /**
     * Used by the accelerometer callback so each event reads the current engine field rather than
     * a value captured when the listener was made.
     */
    public static AppState getEngine(LibgdxWallpaperPreviewActivity wallpaper) {
        return wallpaper.engine;
    }

    /**
     * Registered only when the sensor attribute contains "music"; onWaveformBytes keeps just the
     * latest buffer in the static ConfigValues.waveformData for the scene to read, while
     * onWaveform only logs.
     */
    public DialogUtils.WaveformListener waveformListener = new DialogUtils.WaveformListener() {
        @Override
        public void onWaveform(byte[] data, int samplingRate) {
            MLog.i("得到数据" + data);
        }
        @Override
        public void onWaveformBytes(byte[] waveform, int samplingRate) {
            ConfigValues.waveformData = waveform;
        }
    };

    /**
     * Registered on all of Settings.System with descendants, so any system setting change, not
     * only a volume change, makes it re-read the music stream volume.
     */
    public class VolumeObserver extends ContentObserver {
        public Context context;
        public VolumeObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            reportVolume();
        }
    }

    /**
     * Stays null unless music capture started; unregisterObserver skips the call in that case.
     */
    public VolumeObserver volumeObserver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: config must exist before readPathExtra writes assetsPath, and the
        // path must be known before initLiveWallpaper builds the Node.xml path.
        super.onCreate(savedInstanceState);
        setImmersive();
        initConfig();//初始化config
        readPathExtra();
        if (isFinishing()) return; // no wallpaper folder was given
        initLiveWallpaper();
        // addContentView adds the overlay alongside the view set by initialize, so the buttons sit
        // above the scene.
        addOverlayView();
    }

    /**
     * 状态栏透明
     */
    public final void setImmersive() {
        StatesBarUtil.setStateBarToFullStyle(this,true);
    }

    /**
     * Inflates spot_three_item with spot_item_bg hidden and wraps it in a full-screen
     * RelativeLayout with bottom-center gravity.
     */
    public void addOverlayView(){
        RelativeLayout layout = new RelativeLayout(this);
        View overlay = LayoutInflater.from(this).inflate(
                R.layout.spot_three_item, null);
        overlay.setVisibility(View.VISIBLE);
        // 隐藏覆盖层中的这个视图
        View spotItemBg = overlay.findViewById(R.id.spot_item_bg);
        spotItemBg.setVisibility(View.GONE);
        layout.addView(overlay);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addContentView(layout, layoutParams);
    }

    /**
     * Keeps an existing config and creates a default one only when none is set.
     */
    public void initConfig(){
        //获取LibGDX路径
        getFilesDir().getPath();
        //获取Config
        if (config == null) {
            config = new LibgdxWallpaperConfig();//创建Config
        }
    }

    /**
     * An extra that is present but null or empty leaves the default assetsPath and carries on; a
     * missing extra shows a toast and finishes, which onCreate detects through isFinishing.
     */
    public final void readPathExtra() {
        Intent intent = getIntent();
        if (intent.hasExtra("DATA_LIBGDX_PATH")) {
            String extra = intent.getStringExtra("DATA_LIBGDX_PATH");
            if (!TextUtils.isEmpty(extra)) {
                config.assetsPath = extra;
            }
        } else {
            MToast.show(this, "路径错误，请重试");
            finish();
        }
    }

    /**
     * 需要集合读取Node配置文件
     */
    public final void initLiveWallpaper() {
        // The Node.xml path is filesDir + "/" + assetsPath + "Node.xml", so assetsPath must end
        // with a separator: "scenes/a/" gives ".../files/scenes/a/Node.xml". A parse failure skips
        // the engine and initialize, and an exception only shows a toast.
        try {
            settings = new WallpaperSettings();
            // assetsPath is static, so every reader of WallpaperSettings.assetsPath sees this
            // folder.
            WallpaperSettings.assetsPath = config.assetsPath;
            settings.ready = true;
            //初始化应用配置
            AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

            //解析Node进行一些接口初始化
            document = XmlUtils.parse(getFilesDir().getPath() + "/" + config.assetsPath + "Node.xml");
            // parseConfig runs first so the settings flags are set, and sensors started, before
            // AppState is built.
            if (parseConfig(document)) {
                engine = new AppState(document, settings);
                engine.setBackListener(backListener);
                initialize(engine, cfg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MToast.show(this, "壁纸加载失败，请重试");
        }
    }

    /**
     * assets is the folder path relative to the files directory, passed in the extra that
     * readPathExtra reads.
     */
    public static void startPreview(Context context, String assets){
        Intent intent = new Intent(context, LibgdxWallpaperPreviewActivity.class);
        intent.putExtra("DATA_LIBGDX_PATH", assets);
        context.startActivity(intent);
    }

    public void openOldSettings() {
        // Does nothing unless the static AppState.configData holds at least one node.
        ConfigData configData = AppState.configData;
        if (configData != null && configData.nodes != null
                && configData.nodes.size() > 0) {
            OldSetActivity.launch(this, config.assetsPath);
        }
    }

    /**
     * 各项点击事件
     */
    public void viewClick(View view) {
        // Only the live_preview and live_donation ids are handled; any other view is ignored.
        switch (view.getId()) {
            case R.id.live_preview:
                applyLiveWallpaper();
                break;
            case R.id.live_donation:
                DialogHelper.showDonation(this);
                MToast.show(this, "显示打赏");
                break;
        }
    }

    /**
     * Asks the system wallpaper picker to preselect MyLiveWallpaper from this package, with
     * request code 1. Any exception, such as no activity handling the action, is only printed.
     */
    public final void applyLiveWallpaper() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            //由于只有一个动态壁纸，所以直接获取MyLiveWallpaperService的包名
            localIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(getApplicationContext().getPackageName(),MyLiveWallpaper.class.getCanonicalName()));
            // Saved before the picker starts, so the service's onCreateApplication loads this
            // folder's path.
            AppDataStore.saveConfig(this, config);
            startActivityForResult(localIntent, 1);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
        // The accelerometer was registered only if gravityListener is set.
        if (gravityListener != null) sensorManager.unregisterListener(gravityListener);
    }

    /**
     * Starts the package's launch intent; any failure is logged and swallowed.
     */
    public void launchApp(String packageName) {
        try {
            PackageManager packageManager = getPackageManager();
            //根据包名获取意图
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("getIconSprites", "启动异常:" + e.getMessage());
        }
    }

    /**
     * Returns false for a null document or any exception during parsing, and true otherwise. Flags
     * come from substring matches on the root's sensor attribute, so "gravity,music" turns both
     * on, and each flag is set explicitly true or false. showFrame is on only for exactly "1".
     */
    public final boolean parseConfig(Document document) {
        if (document == null)
            return false;

        try {
            String sensor = document.getRootElement().attributeValue("sensor");

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("gravity") >= 0) {
                // The sensor starts here, before the engine exists; until then its events are
                // dropped.
                startGravitySensor();
                settings.gravityEnabled = true;
            } else {
                settings.gravityEnabled = false;
            }

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("time") >= 0) {
                settings.timeEnabled = true;
            } else {
                settings.timeEnabled = false;
            }

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("touch") >= 0) {
                settings.touchEnabled = true;
            } else {
                settings.touchEnabled = false;
            }

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("offsetchange") >= 0) {
                settings.offsetChangeEnabled = true;
            } else {
                settings.offsetChangeEnabled = false;
            }

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("music") >= 0) {
                settings.musicEnabled = true;
                // Starts volume tracking and waveform listening only for scenes that ask for
                // music.
                startAudioCapture();
            } else {
                settings.musicEnabled = false;
            }
            String showFrame = document.getRootElement().attributeValue("showFrame");
            if (!StringUtils.isEmpty(showFrame) && showFrame.equals("1")) {
                settings.showFrame = true;
            } else {
                settings.showFrame = false;
            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /**
     * Passes the current and maximum music stream volume, e.g. 7 and 15, to
     * ConfigValues.setVolume. It runs once when capture starts and again on each observed settings
     * change.
     */
    public void reportVolume(){
        // 获取当前音量
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentValume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MLog.i("当前音量 = "+currentValume+" / "+ streamMaxVolume);
        ConfigValues.setVolume(currentValume,streamMaxVolume);
    }

    /**
     * 开启音频捕获
     */
    public void startAudioCapture() {
        // Reads the volume now so a value exists before the first change notification arrives.
        reportVolume();
        registerObserver();
        DialogUtils.registerWaveformListener(waveformListener);
    }

    public final void registerObserver() {
        // The Handler binds to the calling thread's looper, so onChange runs on that thread.
        volumeObserver = new VolumeObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                volumeObserver);
    }

    public final void unregisterObserver() {
        if (volumeObserver != null){
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
    }

    /**
     * Listens to the accelerometer at the normal rate and forwards only x and y. Events are
     * forwarded only while the engine exists and its sensorEnabled is true.
     */
    public void startGravitySensor(){
        Log.i("MainActivity", "开启重力感应器");

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(gravityListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                if (getEngine(LibgdxWallpaperPreviewActivity.this) != null && getEngine(LibgdxWallpaperPreviewActivity.this).sensorEnabled) {
                    getEngine(LibgdxWallpaperPreviewActivity.this).onSensor(x, y);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
