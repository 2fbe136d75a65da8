package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.WIDGET_TYPE;

public class Widget_group_1_config_bean extends BaseConfigBean{
    public int selectedPosition = 0;
    /**
     * Fourteen icon indices in display order; selectedPosition starts at 0, the first entry.
     */
    public int[] iconOrder = {29,19,1,2,18,8,0,25,28,13,27,26,3,6};
    public Widget_group_1_config_bean()
    {
        WIDGET_TYPE type = WIDGET_TYPE.WIDGET_GROUP_1;
    }
    public Widget_group_1_config_bean(int layoutId){
        WIDGET_TYPE type = WIDGET_TYPE.WIDGET_GROUP_1;
        // layoutId is inherited from BaseConfigBean; the no-argument constructor leaves it at its
        // inherited default.
        this.layoutId = layoutId;
    }
}
