/*
 * Provides three string tags for hour, minute and second as public static fields.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class TimeTAG {
    public static String HOUR_TAG="HOUR";
    public static String MINUTE_TAG="MINUTE";
    public static String SECOND_TAG="SECOND";
}
