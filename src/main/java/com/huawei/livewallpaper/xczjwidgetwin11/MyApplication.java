/*
 * Process-wide setup run once when the app starts. It loads the stored AppConfig into the static
 * AppState for other components to read, then initializes the Bmob and UMeng SDKs. Each SDK call
 * sits in its own try block, so a failure in one is logged and doesn't stop the other.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import android.app.Application;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.AppConfig;

import utils.AppDataStore;

import cn.bmob.v3.Bmob;

import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    public static AppConfig AppState;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded before the SDK calls, so AppState is set even if both initializations fail.
        AppState = AppDataStore.loadAppConfig(this);

        //Bmob初始化
        try {
            Bmob.initialize(this, "YOUR_BMOB_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //友盟统计初始化
        try {
            // The last two arguments are a device type of 1 and no push secret.
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY","USER_DOWN_BYSELF", 1, null);
            // Turns off the analytics SDK's own logging.
            UMConfigure.setLogEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
