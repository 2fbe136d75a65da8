/*
 * Declares an empty public class with no fields or methods.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.widgetViews;

public class BaseWidgetView {
}
