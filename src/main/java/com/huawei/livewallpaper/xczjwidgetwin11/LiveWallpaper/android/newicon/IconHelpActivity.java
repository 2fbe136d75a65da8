package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.newicon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import b7.StatusBarUtil;

import com.huawei.livewallpaper.xczjwidgetwin11.R;

public class IconHelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_3);

        StatusBarUtil.applyStyle(this);
        StatusBarUtil.setImmersive(this, false);

    }

    public void closeActivity(View view) {
        finish();
    }
}
