/*
 * Live wallpaper service that hosts the libGDX IconRenderer and turns its callbacks into activity
 * launches. onCreateApplication builds the renderer, attaches the listener and passes both to
 * initialize(). openSettings opens OldSetActivity, and openIcon opens PyIconJumpActivity with the
 * tapped package name.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import android.content.Intent;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import icon.IconRenderer;

/**
 * Icon 动态壁纸服务
 */
public class IconLiveWallpaper extends AndroidLiveWallpaperService {

	public IconRenderer wallpaper = null;

	@Override
	public void onCreateApplication() {
		// The renderer is fully configured before it is passed to initialize().
		super.onCreateApplication();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		wallpaper = new IconRenderer();
		wallpaper.setIconListener(iconListener);
		// Without this flag libGDX does not forward touch events to a live wallpaper, so icon taps
		// would never reach the renderer.
		config.getTouchEventsForLiveWallpaper = true;
		wallpaper.enabled = true;

        initialize(wallpaper, config);
	}

	/**
	 * Field initializers run during construction, before the framework calls onCreateApplication,
	 * so this listener is already non-null when it is attached.
	 */
	public IconRenderer.IconListener iconListener = new IconRenderer.IconListener() {
		@Override
		public void openSettings() {
			MLog.i("openSetActivity");
			Intent launchIntent = new Intent(IconLiveWallpaper.this, OldSetActivity.class);
			// A service is not an activity context, so Android needs FLAG_ACTIVITY_NEW_TASK to
			// start an activity from here.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		}
		@Override
		public void openIcon(String s, String packageName) {
			try{
				MLog.i("openIcon = " + s + ", " + packageName);
				MLog.i("应用内Activity打开异常，没辙了，打不开");
				Intent launchIntent = new Intent(IconLiveWallpaper.this, PyIconJumpActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("packageName", packageName);
				startActivity(launchIntent);
			}catch (Exception e){
				e.printStackTrace();
				MLog.i( "应用内Activity打开异常，没辙了，打不开 + " +e.getMessage());
			}
		}
	};

}
