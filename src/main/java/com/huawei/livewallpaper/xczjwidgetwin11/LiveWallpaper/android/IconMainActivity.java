/*
 * Activity that runs the same IconRenderer in the foreground and stacks an inflated native panel
 * over the libGDX view. Panel buttons route through viewClick: one calls DialogHelper.showDialog,
 * and the other opens the system live wallpaper picker preselected on IconLiveWallpaper. Renderer
 * callbacks open the settings screen or PyIconJumpActivity, and launch() starts this screen.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.livewallpaper.xczjwidgetwin11.Activitys.DialogHelper;
import com.huawei.livewallpaper.xczjwidgetwin11.R;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import icon.IconRenderer;

/**
 * icon 首页
 */

public class IconMainActivity extends AndroidApplication {

	public IconRenderer wallpaper = null;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		wallpaper = new IconRenderer();
		config.getTouchEventsForLiveWallpaper = true;
		wallpaper.enabled = true;

		wallpaper.setIconListener(iconListener);

		initialize(wallpaper, config);

		// initialize() sets the GL surface as the content view, so the overlay must be added
		// afterwards with addContentView to sit on top instead of being replaced.
		initContentView();
	}

	public void initContentView(){
		RelativeLayout layout = new RelativeLayout(this);

		//二级界面
		View view = LayoutInflater.from(this).inflate(R.layout.xczj_layout_package_icon, null);
		view.setVisibility(View.VISIBLE);
		view.findViewById(R.id.id_package_top_bg).setVisibility(View.GONE);

		layout.addView(view);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		// BOTTOM already contains the vertical-axis bits that CENTER sets, so the combination
		// places children at the bottom edge, centred horizontally.
		layout.setGravity(Gravity.BOTTOM|Gravity.CENTER);
		addContentView(layout, layoutParams);
	}

	public void viewClick(View view){
		switch(view.getId()){
			case R.id.btn_save://确认
				DialogHelper.showDialog(this);
				break;
			case R.id.id_package_back_btn:
				// The panel's back button does not finish this activity; it opens the live
				// wallpaper picker instead.
				changeLiveWallpaper();

				break;
			default:
				break;
		}
	}
	/**
	 * 应用“动态壁纸”
	 */
	public final void changeLiveWallpaper(){
		try{
			Intent intent = new Intent();
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			// getCanonicalName gives the fully qualified class name, which equals the service's
			// class name because IconLiveWallpaper is a top-level class.
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(getApplicationContext().getPackageName(), IconLiveWallpaper.class.getCanonicalName()));
			startActivityForResult(intent, 1);
		}catch(Exception localException){
			// If no activity handles the picker action, the exception is printed and the method
			// returns with no message to the user.
			localException.printStackTrace();
		}
	}
	public IconRenderer.IconListener iconListener = new IconRenderer.IconListener() {
		@Override
		public void openSettings() {
			MLog.i("openSetActivity");
			Intent launchIntent = new Intent(IconMainActivity.this, OldSetActivity.class);
			startActivity(launchIntent);
		}
		@Override
		public void openIcon(String s, String packageName) {
			try{
				MLog.i("openIcon = " + s + ", " + packageName);

				Intent launchIntent = new Intent(getContext(), PyIconJumpActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.putExtra("packageName", packageName);
				launchIntent.putExtra("appName", s);
				startActivity(launchIntent);
			}catch (Exception e){
				e.printStackTrace();
				MLog.i( "应用内Activity打开异常，没辙了，打不开 + " +e.getMessage());
			}
		}
	};

	/**
	 * No FLAG_ACTIVITY_NEW_TASK is added, so the caller's context must be able to start activities
	 * without it, for example an Activity.
	 */
	public static void launch(Context context) {
		Intent launchIntent = new Intent(context, IconMainActivity.class);
		context.startActivity(launchIntent);
	}
}
