/*
 * Thin wrapper over the private preferences file xczj_widget_sp, holding strings only.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's string preferences, in one preferences file. getSP returns null for a key never put.
 */
public class SharedPreferencesUtil {
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        // Uses the application context, so this object keeps no screen alive.
        sp = context.getApplicationContext().getSharedPreferences("xczj_widget_sp", Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper: the system keeps one SharedPreferences per file, so each call shares it.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public String getSP(String key) {
        return sp.getString(key, null);
    }

    public void putSP(String key, String value) {
        // apply writes in the background, but a getSP right after it still sees the value in
        // memory.
        sp.edit().putString(key, value).apply();
    }

    public void removeSP(String key) {
        sp.edit().remove(key).apply();
    }
}
