/*
 * Opens an app named by the "appName" or "packageName" extras and then finishes at once, so the
 * activity never stays on screen.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.LiveWallpaper.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.livewallpaper.xczjwidgetwin11.Beans.AppPkgs;
import com.huawei.livewallpaper.xczjwidgetwin11.Utils.OSUtils;

public class PyIconJumpActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("packageName")) {
            String packageName = intent.getStringExtra("packageName");
            String appName = intent.getStringExtra("appName");
            // A name found in AppPkgs wins and opens with its mapped value. Otherwise a non-empty
            // package name is opened, and otherwise nothing is opened.
            if (AppPkgs.appPkgs.containsKey(appName)) {
                OSUtils.openApp(this, appName, AppPkgs.appPkgs.get(appName));
            } else if (!TextUtils.isEmpty(packageName)) {
                launchPackage(packageName);
            }
            closeActivity();
        } else {
            closeActivity();
        }
    }

    public void launchPackage(String appPkg) {
        OSUtils.openApp(this, appPkg);
    }

    public void closeActivity() {
        finish();
    }
}
