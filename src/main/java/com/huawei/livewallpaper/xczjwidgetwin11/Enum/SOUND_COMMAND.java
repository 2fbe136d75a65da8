/*
 * What SoundContralServer.parse makes of a phrase; COMMAND_UNKNOW means the phrase holds neither
 * word.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * Voice commands: each taps one of the two targets placed in the voice-command editor.
 */
public enum SOUND_COMMAND {
    COMMAND_UNKNOW,
    /** "点赞": taps the dz target. */
    COMMAND_DZ,
    /** "收藏": taps the sc target. */
    COMMAND_SC,
}
