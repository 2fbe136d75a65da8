package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import util.DebugLog;

import android.content.Intent;

import com.badlogic.gdx.backends.android.a_2;
import com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.newicon.setActivity;

import engine.RenderConfig;

import icon.IconRenderer;

/**
 * Icon 动态壁纸服务
 */
public class IconLiveWallpaper extends a_2 {

	public IconRenderer wallpaper = null;

	@Override
	public void d() {
		// The renderer is fully configured before it is passed to c().
		super.d();
		RenderConfig config = new RenderConfig();
		wallpaper = new IconRenderer();
		wallpaper.setIconListener(iconListener);
		config.handleInput = true;
		config.preRender = true;
		wallpaper.enabled = true;

        c(wallpaper, config);
	}

	public IconRenderer.IconListener iconListener = new IconRenderer.IconListener() {
		@Override
		public void openSettings() {
			DebugLog.log("openSetActivity");
			Intent launchIntent = new Intent(IconLiveWallpaper.this, setActivity.class);
			// Started from a service context, so FLAG_ACTIVITY_NEW_TASK is required or Android
			// refuses the launch.
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(launchIntent);
		}
		@Override
		public void openIcon(String s, String packageName) {
			// Failures are only logged; the wallpaper keeps running with no message to the user.
			try{
				DebugLog.log("openIcon = " + s + ", " + packageName);
				DebugLog.log("应用内Activity打开异常，没辙了，打不开");
				// Only packageName is passed here; IconMainActivity also passes appName.
				Intent launchIntent = new Intent(IconLiveWallpaper.this, PyIconJumpActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("packageName", packageName);
				startActivity(launchIntent);
			}catch (Exception e){
				e.printStackTrace();
				DebugLog.log( "应用内Activity打开异常，没辙了，打不开 + " +e.getMessage());
			}
		}
	};

}
