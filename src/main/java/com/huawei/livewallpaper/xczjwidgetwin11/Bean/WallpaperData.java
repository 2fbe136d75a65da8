/*
 * A Bmob cloud row that inherits objectId from BmobObject. WallpaperAdapter labels it by type and
 * marks the downloaded ones, and toString prints every field for logs.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import cn.bmob.v3.BmobObject;

/**
 * One wallpaper of the online list (a row of the cloud table WallpaperData): its name, its type
 * (0 video, 1 libGDX scene, 2 icon wallpaper) and the address of its zip; downloaded is this phone's
 * mark that the zip has been unpacked.
 */
public class WallpaperData extends BmobObject {
    public String name;
    public int type;
    public String assetsPath;
    public boolean downloaded;

    @Override
    public String toString() {
        return "WallpaperData{objectId='" + objectId + "', name='" + name + "', type=" + type
                + ", assetsPath='" + assetsPath + "', downloaded=" + downloaded + '}';
    }
}
