/*
 * Sets the wallpaper-setting layout as the content view and then looks up its GLSurfaceView by id,
 * keeping the result only in a local variable within findSurfaceView.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.huawei.livewallpaper.xczjwidgetwin11.R;

import base.BaseActivity;

public class WallpaperSetActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaperset);

        findSurfaceView();
    }

    public final void findSurfaceView() {
        GLSurfaceView gls = findViewById(R.id.gls);
    }

}
