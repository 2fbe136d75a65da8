/*
 * Base for configuration beans, holding a layout id that stays -1 until set.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class BaseConfigBean {
    public int layoutId=-1;
}
