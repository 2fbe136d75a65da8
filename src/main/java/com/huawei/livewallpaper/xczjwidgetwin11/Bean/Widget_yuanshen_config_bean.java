/*
 * Has the same fields as the group 2 bean but is a separate BaseConfigBean subclass for the
 * yuanshen widget. Callers write readings straight into its public fields, and the int constructor
 * only sets the inherited layoutId.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class Widget_yuanshen_config_bean extends BaseConfigBean{
    public int batteryPercent = 80;
    public float totalMemory = 0;
    public float totalDisk = 0;
    public float usedMemory = 0;
    public float usedDisk = 0;
    public float canuseMemory = 0;
    public float canuseDisk = 0;
    public int leftDiskPercent = 0;
    public int leftMemePercent = 0;
    /**
     * Nothing in this bean checks ranges or links fields to each other. A percent and its matching
     * used and total amounts stay consistent only if callers keep them so.
     */
    public float leftTime = 3.5f;
    public int leftTimePercent = 0;
    public float batteryTemp = 34.0f;
    public float batteryVoltage = 2.8f;

    public Widget_yuanshen_config_bean()
    {
    }
    public Widget_yuanshen_config_bean(int layoutId){
        this.layoutId = layoutId;
    }


    @Override
    public String toString() {
        // Joins every field into one line. Floats use Java's default float formatting, so the
        // defaults print as 3.5, 34.0 and 0.0.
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
