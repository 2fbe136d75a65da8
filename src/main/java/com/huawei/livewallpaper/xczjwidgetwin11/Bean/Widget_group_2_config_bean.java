/*
 * Holds settings and readings for widget group 2, extending BaseConfigBean with battery, memory,
 * disk and time values as public fields that callers write directly. The int constructor only sets
 * the inherited layoutId. The no-argument constructor leaves every field at its default value.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class Widget_group_2_config_bean extends BaseConfigBean {
    /**
     * batteryPercent, leftTime, batteryTemp and batteryVoltage start at non-zero sample values.
     * The memory, disk and remaining percent fields start at zero until a caller sets them.
     */
    public int batteryPercent = 80;
    public float totalMemory = 0;
    public float totalDisk = 0;
    public float usedMemory = 0;
    public float usedDisk = 0;
    public float canuseMemory = 0;
    public float canuseDisk = 0;
    public int leftDiskPercent = 0;
    public int leftMemePercent = 0;
    public float leftTime = 3.5f;
    public int leftTimePercent = 0;
    public float batteryTemp = 34.0f;
    public float batteryVoltage = 2.8f;

    public Widget_group_2_config_bean()
    {
    }
    public Widget_group_2_config_bean(int layoutId){
        this.layoutId = layoutId;
    }


    @Override
    public String toString() {
        return "Widget_group_2_config_bean{" +
                "curBateryPercent=" + batteryPercent +
                ", totalMemery=" + totalMemory +
                ", totalDisk=" + totalDisk +
                ", usedMemery=" + usedMemory +
                ", usedDisk=" + usedDisk +
                ", canuseMemery=" + canuseMemory +
                ", canuseDisk=" + canuseDisk +
                ", leftDiskPercent=" + leftDiskPercent +
                ", leftMemePercent=" + leftMemePercent +
                ", leftTime=" + leftTime +
                ", leftTimePercent=" + leftTimePercent +
                ", batteryTemp=" + batteryTemp +
                ", batteryVoltag=" + batteryVoltage +
                '}';
    }
}
