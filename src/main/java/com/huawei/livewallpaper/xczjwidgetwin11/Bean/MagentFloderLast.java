/*
 * Marker bean with no data beyond its type code 9, which toString prints.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class MagentFloderLast extends BaseBean{
    public MagentFloderLast() {
        type=9;
    }

    @Override
    public String toString() {
        return "MagentFloderTitleLast{" +
                "type=" + type +
                '}';
    }
}
