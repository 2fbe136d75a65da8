/*
 * Stores one checkInTime as a long, 0 until set.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class MYSCheckInBean {
    public long checkInTime=0;

}
