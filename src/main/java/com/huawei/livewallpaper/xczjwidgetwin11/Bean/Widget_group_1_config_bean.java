/*
 * Settings for widget group 1: a selected position and a fixed default icon order. The int
 * constructor sets the inherited layoutId.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class Widget_group_1_config_bean extends BaseConfigBean{
    public int selectedPosition = 0;
    public int[] iconOrder = {29,19,1,2,18,8,0,25,28,13,27,26,3,6};
    public Widget_group_1_config_bean()
    {
    }
    public Widget_group_1_config_bean(int layoutId){
        this.layoutId = layoutId;
    }
}
