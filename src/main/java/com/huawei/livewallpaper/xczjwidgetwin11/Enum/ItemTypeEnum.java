/*
 * Declaration order sets each constant's ordinal, so inserting or reordering constants changes
 * ordinal() values.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

/**
 * itemView 类型枚举
 */
public enum ItemTypeEnum {
    /** 磁贴布局*/
    EMPTY,
    MAGENT_ICON,
    MAGENT_FOLDER,

    /** applist布局*/
    APPLIST_ICON,
    APPLIST_FIRSTCHAR,
}
