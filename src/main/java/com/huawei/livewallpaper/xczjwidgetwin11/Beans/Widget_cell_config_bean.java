/*
 * Cell-level widget config on top of BaseConfigBean, adding a cell type, a cell index and an
 * id-set flag that start at 0, 0 and false.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.WIDGET_TYPE;

public class Widget_cell_config_bean  extends  BaseConfigBean{

    public int cellType = 0;
    public  int cellIndex = 0;

    public  boolean  idSeted = false;
    /**
     * Prints only the three fields declared here; the inherited layoutId and widgetType are left
     * out.
     */
    @Override
    public String toString() {
        return "Widget_cell_config_bean{" +
                "cellType=" + cellType +
                ", cellIndex=" + cellIndex +
                ", idSeted=" + idSeted +
                '}';
    }

    public Widget_cell_config_bean(){
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_2;
    }

    /**
     * Sets widgetType to WIDGET_GROUP_2 like the no-argument form and also stores layoutId.
     */
    public Widget_cell_config_bean(String appPackge,int layoutId){
        this.widgetType = WIDGET_TYPE.WIDGET_GROUP_2;
        this.layoutId = layoutId;
    }

}
