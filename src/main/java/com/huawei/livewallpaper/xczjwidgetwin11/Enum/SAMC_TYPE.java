/*
 * Each value is the action of one menu item, passed to IconMenuListener.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * Actions chosen in the menus that DialogHelper shows.
 */
public enum SAMC_TYPE {
    TASK_BAR_REMOVE_APP,

    LIVE_WALLPAPER_DELALL,
    LIVE_WALLPAPER_RELOAD,
}
