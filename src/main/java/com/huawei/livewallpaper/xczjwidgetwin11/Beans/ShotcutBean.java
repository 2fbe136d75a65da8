/*
 * Holds a capped list of AppIconBean items whose capacity comes from the type passed to the
 * constructor. canAdd compares the list size with that capacity and containerIns checks membership
 * by package name through isEqile. add itself does not check the cap, so callers ask canAdd first.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

import com.huawei.livewallpaper.xczjwidgetwin11.Utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ShotcutBean {

    public List<AppIconBean> itemList = new ArrayList<>();

    /**
     * 快捷入口类型
     */
    public  int type = 1;
    /**排序*/
    public int sort = 0;

    /**
     * Stays 0 for the no-argument constructor and for any type outside 1 to 6, so canAdd returns
     * false until it is set.
     */
    public int iconCount = 0;

    public  ShotcutBean(){

    }
    public ShotcutBean(int type){
        this.type = type;
        // Worked case: type 5 gives iconCount 4, so canAdd holds while the list has 0 to 3 items
        // and turns false at 4.
        switch (type){
            case 1:
            case 2:
            case 3:
                iconCount = 2;
                break;
            case 4:
            case 5:
                iconCount = 4;
                break;
            case 6:
                iconCount = 3;
                break;
        }
    }

    public  boolean canAdd(){
        MLog.i("ShotcutBaseBean = " + itemList.size());
        return  itemList.size() < iconCount ;
    }

    public  boolean containerIns(AppIconBean source){
        for (int i = 0; i < itemList.size(); i++) {
            if(itemList.get(i).isEqile(source)){
                return  true;
            }
        }

        return  false;
    }

    public  void add(AppIconBean bean){
        itemList.add(bean);
    }

    /**
     * Out-of-range indexes, negatives included, are ignored instead of throwing.
     */
    public  void remove(int index){
        if(index >= 0 && index < itemList.size()){
            itemList.remove(index);
        }
    }


    /**
     * Compares appInfo.packageName with equals; an empty list returns at once.
     */
    public void removeByPck(String pck){
        if(itemList == null || itemList.isEmpty()){
            return;
        }
        for (int i = 0; i < itemList.size(); i++) {
            if(itemList.get(i).appInfo.packageName.equals(pck)){
                itemList.remove(i);
            }
        }
    }



}
