/*
 * Holds preset values for the second home-page card group: battery, memory, disk and
 * remaining-time figures. Both constructors tag the bean as WIDGET_GROUP_2, and toString prints
 * the figures for logging.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.WIDGET_TYPE;

public class Widget_group_2_config_bean extends BaseConfigBean {
    public int curBateryPercent = 80;

    public float totalMemery = 0f;
    public float totalDisk = 0f;
    public float usedMemery = 0f;
    public float usedDisk = 0f;
    public float canuseMemery = 0f;
    public float canuseDisk = 0f;
    /**
     * 00 is an octal literal, which still equals zero, as do the other 00 initialisers.
     */
    public int leftDiskPercent = 00;
    public int leftMemePercent = 00;
    public float leftTime = 3.5f;
    public int leftTimePercent = 00;
    public float batteryTemp = 34.0f;
    public float batteryVoltag = 2.8f;
    public boolean isNightModel = false;

    public Widget_group_2_config_bean() {
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_2;
    }

    /**
     * appDesc is ignored; imgId becomes the inherited layoutId.
     */
    public Widget_group_2_config_bean(String appDesc, int imgId) {
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_2;
        this.layoutId = imgId;
    }

    /**
     * Prints each numeric field declared in this class. isNightModel and inherited fields are not
     * included, so the output does not show the night-mode flag.
     */
    @Override
    public String toString() {
        return "Widget_group_2_config_bean{" +
                "curBateryPercent=" + curBateryPercent +
                ", totalMemery=" + totalMemery +
                ", totalDisk=" + totalDisk +
                ", usedMemery=" + usedMemery +
                ", usedDisk=" + usedDisk +
                ", canuseMemery=" + canuseMemery +
                ", canuseDisk=" + canuseDisk +
                ", leftDiskPercent=" + leftDiskPercent +
                ", leftMemePercent=" + leftMemePercent +
                ", leftTime=" + leftTime +
                ", leftTimePercent=" + leftTimePercent +
                ", batteryTemp=" + batteryTemp +
                ", batteryVoltag=" + batteryVoltag +
                '}';
    }
}
