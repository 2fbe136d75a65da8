/*
 * Header row bean; its inherited type stays 0 unless set to 1.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

public class AppCharBean  extends  AppBaseBean{
    public  String firstChar = "A";

}
