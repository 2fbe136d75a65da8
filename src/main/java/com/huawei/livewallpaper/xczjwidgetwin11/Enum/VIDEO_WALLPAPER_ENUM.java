/*
 * Two pairs of choices in one enum: CROP or FITXY for fit, and AUTO or LONGTOUCH for play.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * Fit and play modes of the video wallpaper.
 */
public enum VIDEO_WALLPAPER_ENUM {
    VIDEO_FITMODEL_CROP,
    VIDEO_FITMODEL_FITXY,

    VIDEO_PLAYMODEL_AUTO,
    VIDEO_PLAYMODEL_LONGTOUCH,
}
