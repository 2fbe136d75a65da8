/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class ThemeValue
{
}
