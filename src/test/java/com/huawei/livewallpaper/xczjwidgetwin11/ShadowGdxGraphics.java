/*
 * Answers true for every AndroidGraphics that Robolectric routes through this shadow, without
 * looking at the device, so libGDX setup passes its GL check.
 */
package com.huawei.livewallpaper.xczjwidgetwin11;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 is answered yes and its
 * initialize() returns (the GL thread never draws; tests call a listener's own methods).
 */
@Implements(AndroidGraphics.class)
public class ShadowGdxGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
