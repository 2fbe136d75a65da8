/*
 * Holds video wallpaper settings: a file path, fit and play modes from VIDEO_WALLPAPER_ENUM, and
 * repeat and sound flags.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.VIDEO_WALLPAPER_ENUM;

public class VideoWallpaperConfig {
    public String videoPath="";
    /**
     * Fit mode starts as VIDEO_FITMODEL_CROP and play mode as VIDEO_PLAYMODEL_AUTO.
     */
    public VIDEO_WALLPAPER_ENUM videoFitModel=VIDEO_WALLPAPER_ENUM.VIDEO_FITMODEL_CROP;
    public VIDEO_WALLPAPER_ENUM videoPlayModel=VIDEO_WALLPAPER_ENUM.VIDEO_PLAYMODEL_AUTO;
    /**
     * Repeat and sound are both off until set.
     */
    public boolean videoRepeatModel=false;
    public boolean videoPlaySound=false;

    @Override
    public String toString() {
        return "VideoWallpaperConfig{" +
                "videoPath='" + videoPath + '\'' +
                ", videoFitModel=" + videoFitModel +
                ", videoPlayModel=" + videoPlayModel +
                ", videoRepeatModel=" + videoRepeatModel +
                ", videoPlaySound=" + videoPlaySound +
                '}';
    }
}
