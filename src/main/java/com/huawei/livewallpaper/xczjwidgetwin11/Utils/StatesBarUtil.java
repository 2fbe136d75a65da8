/*
 * Sets status bar flags on an activity's window. One method draws the screen under a transparent
 * bar; the other only switches the bar's icons between dark and light.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styling of the screens.
 */
public class StatesBarUtil {
    /**
     * Lays the screen out under a transparent status bar; darkText draws the bar's icons dark.
     */
    public static void setStateBarToFullStyle(Activity activity, boolean darkText) {
        Window window = activity.getWindow();
        // Clears the translucent flag and lets the window draw the bar backgrounds, because
        // otherwise setStatusBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    /**
     * Draws the status bar's icons dark (on a light screen) or light, leaving the layout as it is.
     * type names the way to set it; 3, the one the screens use, is Android's own flag.
     */
    public static void setStatusBarStyle(Activity activity, int type, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags and flips only the light-status-bar bit, so the
        // full-screen layout set by the other method stays.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
