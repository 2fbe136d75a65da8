/*
 * Answers WallpaperManager.getDrawable with a new BitmapDrawable wrapped around whatever bitmap
 * the tests last stored.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only stand-in for the device's wallpaper: Robolectric 4.18.1's own WallpaperManager shadow
 * needs a class of Android 16, so on SDK 35 the system wallpaper is this bitmap.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {
    /**
     * Set by tests before the code reads the wallpaper; it is static, so it carries over between
     * tests, and TestApps.reset does not clear it.
     */
    public static Bitmap wallpaper;

    @Implementation
    protected Drawable getDrawable() {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
