/*
 * One app entry keyed to an image resource id, with candidate package names, a display name, an
 * animation flag, an added flag, an icon index and a resource type.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.RES_TYPE;

public class NWidgetBean {
    /**app的包名*/
    public String [] appPackages = null;
    /**app的名称*/
    public String appName = "";
    /**图片资源ID*/
    public int imgId = -1;
    public boolean haveAnim = false;
    public  boolean  isAdded = false;
    public int iconIndex = 0;

    public RES_TYPE resType = RES_TYPE.IMAGE;


    /**
     * Leaves resType at RES_TYPE.IMAGE and haveAnim false; use the four-argument form for any
     * other resource type.
     */
    public  NWidgetBean(String [] appPackages,String appName,int imgId){
        this.appPackages = appPackages;
        this.appName = appName;
        this.imgId = imgId;
    }


    /**
     * Same as the three-argument form but sets resType; passing null leaves it null instead of
     * IMAGE.
     */
    public  NWidgetBean(String [] appPackages,String appName,int imgId,RES_TYPE  resType){
        this.appPackages = appPackages;
        this.appName = appName;
        this.imgId = imgId;
        this.resType = resType;
    }


}
