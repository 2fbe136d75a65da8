package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * Voice commands.
 */
public enum SOUND_COMMAND {
    COMMAND_UNKNOW,
}
