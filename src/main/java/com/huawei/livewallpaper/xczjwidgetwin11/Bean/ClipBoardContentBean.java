/*
 * Pairs a piece of clipboard text with a source string, both empty by default.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class ClipBoardContentBean {
    public String text="";
    public String source="";
}
