/*
 * Shared widget config: a layout resource id that stays -1 until assigned, and a WIDGET_TYPE that
 * is null until a subclass or caller sets it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.WIDGET_TYPE;

public class BaseConfigBean {
    /**Widget的布局ID*/
    public int layoutId = -1;
    /**Widget的类型*/
    public WIDGET_TYPE widgetType ;
}
