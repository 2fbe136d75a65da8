/*
 * Pairs an app name with its package name, both set by the constructor; toString prints them
 * quoted.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class OpenAppBean  {
    public String appName="";
    public String appPkg ="";

    public OpenAppBean(String name,String pkg)
    {
        appName =name;
        appPkg =pkg;
    }

    @Override
    public String toString() {
        return "OpenAppBEAN{" +
                "appName='" + appName + '\'' +
                ", appPkg='" + appPkg + '\'' +
                '}';
    }
}
