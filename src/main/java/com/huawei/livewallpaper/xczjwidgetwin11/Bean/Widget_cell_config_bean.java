/*
 * Extends BaseConfigBean with a cell type, a cell index and an idSeted flag.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class Widget_cell_config_bean extends BaseConfigBean{
    public int cellType=0;
    public int cellIndex=0;
    public boolean idSeted=false;

    /**
     * Leaves the inherited layoutId at -1.
     */
    public Widget_cell_config_bean(){
    }

    /**
     * Sets the inherited layoutId; the cell fields keep their zero and false defaults.
     */
    public Widget_cell_config_bean(int layoutId)
    {
        this.layoutId=layoutId;
    }

    @Override
    public String toString() {
        return "Widget_cell_config_bean{" +
                "cellType=" + cellType +
                ", cellIndex=" + cellIndex +
                ", idSeted=" + idSeted +
                '}';
    }
}
