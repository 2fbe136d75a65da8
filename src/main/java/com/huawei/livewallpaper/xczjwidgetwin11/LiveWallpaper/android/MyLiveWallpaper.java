/*
 * Runs the same libGDX scene as the system live wallpaper. onCreateApplication loads the config
 * saved by the preview activity, or a default one, then parses Node.xml from that folder. The
 * root's sensor attribute starts the accelerometer and music capture and sets the
 * WallpaperSettings flags before the AppState engine is created and initialized. Scene taps arrive
 * through backListener, and activities are started with FLAG_ACTIVITY_NEW_TASK because a service
 * has no task of its own.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.LibgdxWallpaperConfig;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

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

public class MyLiveWallpaper extends com.badlogic.gdx.backends.android.AndroidLiveWallpaperService {
  public SensorManager sensorManager;
  public Sensor sensor;
  /**
   * Stays null until Node.xml parses; the accelerometer callback checks for null.
   */
  public AppState engine=null;
  public LibgdxWallpaperConfig config=null;
  public WallpaperSettings settings = null;

  /**
   * Type 0 goes through PyIconJumpActivity, type 1 opens settings, and a null bean or other type
   * is ignored.
   */
  public BackListener backListener = new BackListener() {
    @Override
    public void onBack(BackBean backBean) {
        if (backBean != null) {
            // 0：启动应用，1：打开设置
            switch (backBean.type) {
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
   * Lets the sensor callback read the current engine on each event.
   */
  public static AppState getEngine(MyLiveWallpaper wallpaper) {
       return wallpaper.engine;
   }

  /**
   * Writes the same static ConfigValues.waveformData the preview uses; onWaveform only logs.
   */
  public DialogUtils.WaveformListener waveformListener = new DialogUtils.WaveformListener() {
    @Override
    public void onWaveform(byte[] data, int status) {
        MLog.i("得到数据" + data);
    }
    @Override
    public void onWaveformBytes(byte[] waveform, int samplingRate) {
        ConfigValues.waveformData = waveform;
    }
  };

  /**
   * Watches all of Settings.System with descendants, so any settings change reruns reportVolume.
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
   * Both fields stay null unless parseConfig starts music capture or gravity, which onDestroy
   * relies on.
   */
  public VolumeObserver volumeObserver = null;
  public SensorEventListener gravityListener = null;

  @Override
  public void onDestroy() {
      super.onDestroy();
      // What parseConfig started for the scene stops with the service.
      if (gravityListener != null) sensorManager.unregisterListener(gravityListener);
      if (volumeObserver != null) getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
  }

  @Override
  @SuppressLint("NewApi")
  public void onCreateApplication() {
    super.onCreateApplication();
    try {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration(); //初始化应用配置
        // Reads the config applyLiveWallpaper saved; a null result falls back to a default config,
        // whose assetsPath then builds the Node.xml path.
        config = AppDataStore.loadConfig(this);//获取Config
        if (config == null) {
            config = new LibgdxWallpaperConfig();//创建Config
        }
        MLog.i("MyLiveWallpaper lwcConfig = " + config.toString());
        settings = new WallpaperSettings();
        WallpaperSettings.assetsPath = config.assetsPath;
        settings.ready = true;
        Document document = XmlUtils.parse(this.getFilesDir().getPath()
                +"/"+ config.assetsPath +"Node.xml");
        // Parsing must come before the cfg line below, which reads touchEnabled.
        if (parseConfig(document)) {
            engine = new AppState(document, settings);
            engine.setBackListener(backListener);
            cfg.getTouchEventsForLiveWallpaper = settings.touchEnabled; // the scene's touches, when Node.xml turns them on
            initialize(engine, cfg);
        }
        // Turns on offset notifications from the linked engine even if the scene failed to load;
        // any exception here or above is only printed.
        linkedEngine.setOffsetNotificationsEnabled(true);
    }catch (Exception e){
        e.printStackTrace();
    }
  }

  @SuppressLint("NewApi")
  public void openOldSettings() {
      ConfigData configData = AppState.configData;
      if (configData != null && configData.nodes != null
              && configData.nodes.size() > 0) {
          Intent intent = new Intent(this, OldSetActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("ASSETS_PATH_KEY", config.assetsPath);
          startActivity(intent);
      }
  }

    @SuppressLint("NewApi")
    public void launchApp(String packageName) {
        try {
            Intent intent = new Intent(this, PyIconJumpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageName", packageName);
            startActivity(intent);
        } catch (Exception e) {
            MLog.i("应用内Activity打开异常，没辙了，打不开");
        }
    }

    /**
     * Uses the same substring rules as the preview: null input or an exception returns false.
     * Gravity and audio capture start inside the parse, before the engine exists.
     */
    public final boolean parseConfig(Document document) {
        if (document == null)
            return false;

        try {
            String sensor = document.getRootElement().attributeValue("sensor");

            if (!StringUtils.isEmpty(sensor) && sensor.indexOf("gravity") >= 0) {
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

    @SuppressLint("NewApi")
    public void reportVolume(){
        // 获取当前音量
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentValume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MLog.i("当前音量 = "+currentValume+" / "+ streamMaxVolume);
        ConfigValues.setVolume(currentValume,streamMaxVolume);
    }

  /**
   * Start the audio capture.
   */
  public void startAudioCapture() {
      reportVolume();
      registerObserver();
      DialogUtils.registerWaveformListener(waveformListener);
  }

    @SuppressLint("NewApi")
    public final void registerObserver() {
        volumeObserver = new VolumeObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI,
                true,
                volumeObserver);
    }

    @SuppressLint("NewApi")
    public void startGravitySensor(){
        MLog.i("开启重力感应器");

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(gravityListener = new SensorEventListener() {
             @Override
             public void onSensorChanged(SensorEvent event) {
                 float x = event.values[0];
                 float y = event.values[1];
                 if (getEngine(MyLiveWallpaper.this) != null && getEngine(MyLiveWallpaper.this).sensorEnabled) {
                     getEngine(MyLiveWallpaper.this).onSensor(x, y);
                 }
             }

             @Override
             public void onAccuracyChanged(Sensor sensor, int accuracy) {
             }
         }, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

}
