/*
 * Enumerates four resource kinds: image, animation, layout and bitmap.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

public enum RES_TYPE {
    IMAGE,

    ANIM,

    LAYOUT,

    BITMAP
}
