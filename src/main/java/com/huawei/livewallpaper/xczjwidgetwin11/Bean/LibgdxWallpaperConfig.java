/*
 * Holds one assetsPath string, empty by default, and prints it quoted in toString.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class LibgdxWallpaperConfig {
    public String assetsPath="";

    @Override
    public String toString() {
        return "LibgdxWallpaperConfig{" +
                "assetsPath='" + assetsPath + '\'' +
                '}';
    }
}
