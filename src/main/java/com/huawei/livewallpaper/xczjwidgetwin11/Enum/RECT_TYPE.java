/*
 * Enumerates two shape kinds, RECT and SQUARE, carrying no extra data.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Enum;

public enum RECT_TYPE {
    RECT,
    SQUARE,
}
