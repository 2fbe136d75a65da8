/*
 * Enumerates widget kinds, including both home-page card groups the config beans use.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

public enum WIDGET_TYPE {
    DYNOMIC_ICON_2X1,           //动态图标类型

    IMAGE_5X2,        //固态图片类型

    WIDGET_GROUP_1,//主页卡片组1
    WIDGET_GROUP_2,//主页卡片组2

    WIDGET_CELL,
    WIDGET_NXN,
}
