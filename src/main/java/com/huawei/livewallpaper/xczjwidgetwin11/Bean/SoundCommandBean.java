/*
 * Pairs a SOUND_COMMAND with an untyped payload. The constructor always overwrites the
 * COMMAND_UNKNOW default, so passing a null command leaves the field null.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.SOUND_COMMAND;

public class SoundCommandBean
{
    public SOUND_COMMAND command=SOUND_COMMAND.COMMAND_UNKNOW;
    public Object data=null;

    public SoundCommandBean(SOUND_COMMAND command, Object data) {
        this.command = command;
        this.data = data;
    }

    @Override
    public String toString() {
        return "SoundCommandBean{" +
                "command=" + command +
                ", data=" + data +
                '}';
    }
}
