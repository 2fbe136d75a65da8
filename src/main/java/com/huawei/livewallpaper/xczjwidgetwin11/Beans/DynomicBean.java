/*
 * One app entry described by candidate package names, a display name and a layout resource id,
 * plus an added flag and an icon index that start at false and 0.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import java.util.Arrays;

public class DynomicBean {
    /**app的包名*/
    public String [] appPackages = null;
    /**app的名称*/
    public String appName = "";
    /**布局资源ID*/
    public int  layoutId = -1;

    public  boolean  isAdded = false;
    public int iconIndex = 0;
    /**
     * Stores the array reference passed in, so later changes to that array show here.
     */
    public  DynomicBean(String [] appPackages,String appName,int  layoutId){
        this.appPackages = appPackages;
        this.appName = appName;
        this.layoutId = layoutId;
    }

    /**
     * Arrays.toString prints each package name, or null when appPackages is null.
     */
    @Override
    public String toString() {
        return "DynomicBean{" +
                "appPackages=" + Arrays.toString(appPackages) +
                ", appName='" + appName + '\'' +
                ", layoutId=" + layoutId +
                ", isAdded=" + isAdded +
                ", iconIndex=" + iconIndex +
                '}';
    }
}
