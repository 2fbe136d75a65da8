/*
 * Applies the result of writing the blurred background. A non-empty blurPath turns the setting on,
 * and an empty or null one turns it off; the value goes into AppState, the screen's checkbox and
 * the saved config, and then an event is posted.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Activitys;

import android.text.TextUtils;

import com.huawei.livewallpaper.xczjwidgetwin11.Bean.EventBean;
import com.huawei.livewallpaper.xczjwidgetwin11.Enum.EVENT_TYPE;
import com.huawei.livewallpaper.xczjwidgetwin11.MyApplication;

import org.greenrobot.eventbus.EventBus;

import utils.AppDataStore;

/**
 * Runs on the settings screen's UI thread once the blurred tile background is written to blurPath:
 * turns the blurred background on, saves it and tells the other screens.
 */
public class CoverPathUpdater implements Runnable {
    private final SettingActivity activity;
    private final String blurPath;

    public CoverPathUpdater(SettingActivity activity, String blurPath) {
        this.activity = activity;
        this.blurPath = blurPath;
    }

    @Override
    public void run() {
        boolean saved = !TextUtils.isEmpty(blurPath);
        MyApplication.AppState.showBlurBg = saved;
        activity.blurBgCheck.setChecked(saved);
        AppDataStore.saveAppConfig(activity, MyApplication.AppState);
        // Posted last, so screens that read AppState on this event see the saved value.
        EventBus.getDefault().post(new EventBean(EVENT_TYPE.BLUR_BG_CHANGED));
    }
}
