/*
 * Kinds of app icon; NORMAL is the only one.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * Kind of an app icon.
 */
public enum ICON_TYPE {
    NORMAL,
}
