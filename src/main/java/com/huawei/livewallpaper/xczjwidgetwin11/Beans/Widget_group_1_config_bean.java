/*
 * Holds preset values for the first home-page card group and tags itself as WIDGET_GROUP_1 in both
 * constructors, so code reading widgetType can tell it apart from other config beans.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.WIDGET_TYPE;

public class Widget_group_1_config_bean extends BaseConfigBean {
    public int clickEditStateTime = 0;
    public int apm = 0;
    public int year = 2021;
    public int month = 6;
    public int monthDay = 2;
    public int week = 3;
    public int hour = 0;

    public String myText = "路上春色正好，天上太阳正晴";

    public int[] wg_list = {29, 19, 1, 2, 18, 8, 0, 25, 28, 13, 27, 26, 3, 6};

    public int totalLifeDay = 29200;
    public int myBonthDayYear = 1995;
    public int myBonthDayMonth = 12;
    public int myBonthDayDay = 7;

    public int lifeGone = 57487;
    public int yearGone = 131;
    public int monthGone = 11;
    public int dayGone = 16;


    public int curFensLevel = 1;
    public int curBateryPercent = 80;

    public Widget_group_1_config_bean() {
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_1;
    }


    /**
     * appDesc is accepted but never stored; only imgId is kept, in the inherited layoutId.
     */
    public Widget_group_1_config_bean(String appDesc, int imgId) {
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_1;
        this.layoutId = imgId;
    }
}
