/*
 * Shows a help screen with the status bar set to a full-screen style, and closes it when
 * closeActivity is called.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android.newicon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

public class IconHelpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_3);

        StatesBarUtil.setStatusBarStyle(this, 3, true);
        StatesBarUtil.setStateBarToFullStyle(this, false);

    }

    /**
     * Takes a View so its signature fits a click handler named in a layout.
     */
    public void closeActivity(View view) {
        finish();
    }
}
