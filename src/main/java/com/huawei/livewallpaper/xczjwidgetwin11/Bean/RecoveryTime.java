/*
 * Serializable time left on the parametric transformer, split into days, hours and minutes;
 * toString lists all four fields for logs.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;

/**
 * Time left until the parametric transformer can be used again; reached is true once it can.
 */
public class RecoveryTime implements Serializable {
    public int day;
    public int hour;
    public int minute;
    public boolean reached;

    @Override
    public String toString() {
        return "RecoveryTime{" +
                "day=" + day +
                ", hour=" + hour +
                ", minute=" + minute +
                ", reached=" + reached +
                '}';
    }
}
