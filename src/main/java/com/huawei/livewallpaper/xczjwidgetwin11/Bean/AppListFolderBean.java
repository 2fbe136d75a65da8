/*
 * Describes an app-list entry with type code 11. It carries one app's display and package details,
 * an open flag and a nested list of child beans. The fields are public and are also exposed
 * through plain getters and setters. toString also prints the groupId and type inherited from
 * BaseBean.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.util.ArrayList;
import java.util.List;

public class AppListFolderBean extends BaseBean
{
    /**
     * Defaults to 0, which Android never assigns as a resource id.
     */
    public int iconRes=0;
    public String appName="";
    public String pyFirstChar="";
    public String appPYName="";
    public String packageName="";
    public String versionName="";
    public int versionCode=0;
    public boolean isOpen=false;
    /**
     * Nested child beans. getAppList returns this same list, so callers that modify the result
     * change this bean.
     */
    public List<BaseBean> appList=new ArrayList<>();

    /**
     * Sets the inherited type code to 11, which separates this bean from the other kinds that
     * share BaseBean (0, 1, 2, 3, 4, 5 and 9).
     */
    public AppListFolderBean() {
        type=11;
    }

    public boolean isOpen() {
        return isOpen;
    }
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPyFirstChar() {
        return pyFirstChar;
    }

    public void setPyFirstChar(String pyFirstChar) {
        this.pyFirstChar = pyFirstChar;
    }

    public String getAppPYName() {
        return appPYName;
    }

    public void setAppPYName(String appPYName) {
        this.appPYName = appPYName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public List<BaseBean> getAppList() {
        return appList;
    }

    /**
     * Replaces the list reference itself; nothing is copied.
     */
    public void setAppList(List<BaseBean> appList) {
        this.appList = appList;
    }

    @Override
    public String toString() {
        // Nested beans in appList are printed through their own toString, so a deep tree gives a
        // long string.
        return "AppListFolderBean{" +
                "iconRes=" + iconRes +
                ", appName='" + appName + '\'' +
                ", pyFirstChar='" + pyFirstChar + '\'' +
                ", appPYName='" + appPYName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", isOpen=" + isOpen +
                ", appList=" + appList +
                ", groupId=" + groupId +
                ", type=" + type +
                '}';
    }
}
