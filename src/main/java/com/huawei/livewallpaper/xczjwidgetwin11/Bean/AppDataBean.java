/*
 * Bundles three lists of beans and a set of first-character strings into one Serializable object
 * that carries a version number.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppDataBean implements Serializable {
    /**
     * Version number stored inside the serialized object; 5 by default.
     */
    public int version=5;
    public List<BaseBean> taskBarList=new ArrayList<>();
    public List<BaseBean> appList=new ArrayList<>();
    public List<BaseBean> magentList=new ArrayList<>();

    /**
     * A HashSet, so duplicate strings collapse and iteration order is unspecified.
     */
    public Set<String> firstCharSet=new HashSet<>();

    @Override
    public String toString() {
        return "AppDataBean{" +
                "appList=" + appList +
                ", magentList=" + magentList +
                ", firstCharSet=" + firstCharSet +
                '}';
    }

    public List<BaseBean> getAppList() {
        return appList;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show up here.
     */
    public void setAppList(List<BaseBean> appList) {
        this.appList = appList;
    }

    public List<BaseBean> getMagentList() {
        return magentList;
    }

    public void setMagentList(List<BaseBean> magentList) {
        this.magentList = magentList;
    }

    public Set<String> getFirstCharSet() {
        return firstCharSet;
    }

    public void setFirstCharSet(Set<String> firstCharSet) {
        this.firstCharSet = firstCharSet;
    }
}
