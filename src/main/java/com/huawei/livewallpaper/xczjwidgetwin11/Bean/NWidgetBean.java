/*
 * Describes a widget entry with a set of package names, a display name, an image id and a
 * RES_TYPE. The three-argument constructor keeps resType at IMAGE, while the four-argument one
 * sets it.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.RES_TYPE;

public class NWidgetBean {
    public String[] appPackages=null;
    public String appName ="";
    public int imgId =-1;
    public RES_TYPE resType=RES_TYPE.IMAGE;

    public NWidgetBean(String[] pkg,String name,int img)
    {
        // Keeps the caller's array reference without copying it.
        appPackages=pkg;
        appName =name;
        imgId =img;
    }

    public NWidgetBean(String[] pkg,String name,int img, RES_TYPE type)
    {
        appPackages=pkg;
        appName =name;
        imgId =img;
        resType=type;
    }
}
