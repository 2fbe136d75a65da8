/*
 * App row bean wrapping an AppInfo; isEqile matches two rows by package name.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.globale.AppInfo;

public class AppIconBean  extends AppBaseBean{
    public AppInfo appInfo = null;

    /**
     * A null source, a null appInfo on either side or a null packageName on source throws inside
     * the try, so the trace is printed and the result is false.
     */
    public boolean isEqile(AppIconBean source){
        try {
            return  source.appInfo.packageName.equals(this.appInfo.packageName);
        }catch (Exception e){
            e.printStackTrace();
            return  false;
        }

    }
}
