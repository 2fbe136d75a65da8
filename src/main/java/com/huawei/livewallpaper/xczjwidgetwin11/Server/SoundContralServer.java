package com.huawei.livewallpaper.xczjwidgetwin11.Server;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service; the settings screen needs it enabled for "task bar only on the
 * home screen".
 */
public class SoundContralServer extends AccessibilityService {
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
