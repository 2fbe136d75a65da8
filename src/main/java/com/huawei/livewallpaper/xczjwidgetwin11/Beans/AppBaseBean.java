/*
 * Base of the row beans; the adapter reads type to pick each row's layout.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

public class AppBaseBean {

    public String pyChar = "";
    public int type = 0;   //0 app名称及图标  ，1： 首字母

}
