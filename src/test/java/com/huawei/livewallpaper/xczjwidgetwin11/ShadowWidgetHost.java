/*
 * Adds the provider-wide overload of updateAppWidget on top of Robolectric's widget shadow, so all
 * of a provider's widgets can be refreshed in tests.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Test-only home screen: Robolectric's widget host, plus the update of every widget of a provider,
 * which its own shadow leaves to the missing system service.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // Turns the provider into every widget id bound to it and reuses the shadow's per-id
        // update.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
