/*
 * Shows a help screen about adding widgets. onCreate picks the status bar style from the app's
 * theme type before inflating the layout, and launch opens the screen from any Context. Two
 * handlers that take a View, the signature layout click handlers use, open an external page
 * through OSUtils or close the screen.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;


import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;
import com.huawei.livewallpaper.xczjwidgetwin11.R;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.StatesBarUtil;

public class AddWidgetHelpActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only themeType 1 (light) passes true to the status bar style. Every other value passes false.
        if (MyApplication.AppState.themeType == 1) {
            StatesBarUtil.setStatusBarStyle(this, 3, true);
        } else {
            StatesBarUtil.setStatusBarStyle(this, 3, false);
        }
        setContentView(R.layout.activity_add_widget_help);
    }

    /**
     * Static entry point, so callers only need a Context and never build the Intent themselves.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, AddWidgetHelpActivity.class);
        context.startActivity(intent);
    }


    public void openTheme(View view) {
        // OSUtils.openUrl receives this activity as its Context together with a fixed address.
        OSUtils.openUrl(
                this,
                "https://url.cloud.huawei.com/fsRQx8kges"
        );
    }

    /**
     * Finishing returns to whatever screen launched this help page.
     */
    public void goBack(View view) {
        finish();
    }
}
