/*
 * Models a folder of child beans with a name, an open flag and a list of children. Only beans with
 * type 1 can be added. Removal and lookup cast each type-1 child to MagentIcon and match on
 * iconInfo.packageName, skipping children of other types. The package name therefore serves as
 * identity, and each removal stops at the first match, so one call removes at most one duplicate.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MagentFloder extends BaseBean{
    /**
     * Default display name, kept until setFolderName is called.
     */
    public String folderName="文件夹";
    public boolean isOpen=false;
    /**
     * May also hold non-icon beans. Every scan here skips entries whose type is not 1 before
     * casting.
     */
    public List<BaseBean> folderIcons=new ArrayList<>();

    public MagentFloder() {
        type=2;
    }

    /**
     * Appends only beans with type 1. A null bean or any other type returns false and leaves the
     * list unchanged. No duplicate check is made, so the same package can be added twice.
     */
    public boolean addIcon(BaseBean bean){
        if (bean==null)return false;
        if (bean.type!=1)return false;
        folderIcons.add(bean);
        return true;
    }

    /**
     * A null or empty pkg returns false. Otherwise removes the first type-1 child whose package
     * equals pkg. For example, with children [icon a, title, icon b] and pkg b, index 1 is skipped
     * and index 2 is removed.
     */
    public boolean remove(String pkg){
        if (pkg==null||TextUtils.isEmpty(pkg))return false;
        boolean have=false;
        for (int i=0;i<folderIcons.size();i++)
        {
            if (folderIcons.get(i).type!=1)continue;
            if (((MagentIcon)folderIcons.get(i)).iconInfo.packageName.equals(pkg))
            {
                have=true;
                long groupId=folderIcons.get(i).groupId;
                // Breaking right after removal stops the loop before it reads the shifted indices.
                folderIcons.remove(i);
                break;
            }
        }
        return have;
    }

    /**
     * Matches by package name, not by object identity, so a different MagentIcon for the same
     * package removes the stored one. A null bean or one whose type is not 1 returns false.
     */
    public boolean remove(BaseBean bean){
        if (bean==null)return false;
        if (bean.type!=1)return false;
        MagentIcon fmagentIcon=(MagentIcon) bean;
        boolean have=false;
        for (int i=0;i<folderIcons.size();i++)
        {
            if (folderIcons.get(i).type!=1)continue;
            if (((MagentIcon)folderIcons.get(i)).iconInfo.packageName.equals(fmagentIcon.iconInfo.packageName))
            {
                have=true;
                folderIcons.remove(i);
                break;
            }
        }
        return have;
    }

    /**
     * Checks the index against all children, not only icons, so an index counted with
     * getMagentCount can point at a different entry.
     */
    public boolean remove(int index){
        if (index<0||index>=folderIcons.size())return false;
        folderIcons.remove(index);
        return true;
    }

    /**
     * Counts only children with type 1. For example, [icon, title, icon] gives 2 here but 3 from
     * getItemCount.
     */
    public int getMagentCount()
    {
        if (folderIcons==null||folderIcons.isEmpty())return 0;
        int count=0;
        for (int i=0;i<folderIcons.size();i++)
        {
            if (folderIcons.get(i).type==1){
                count++;
            }
        }
        return count;
    }

    /**
     * A bean whose type is not 1 returns false without scanning; otherwise the scan compares
     * package names.
     */
    public boolean containerBean(BaseBean bean){
        boolean have=false;
        if (bean.type==1)
        {
            MagentIcon fmagentIcon=(MagentIcon) bean;
            for (BaseBean b:folderIcons) {
                if (b.type!=1)continue;
                MagentIcon fmagentIcon1=(MagentIcon) b;
                if (fmagentIcon1.iconInfo.packageName.equals(fmagentIcon.iconInfo.packageName))
                {
                    have=true;
                    break;
                }
            }
        }
        return have;
    }

    /**
     * A null or empty pkg returns false without scanning the list.
     */
    public boolean containerBean(String pkg){
        boolean have=false;
        if (pkg!=null&&!TextUtils.isEmpty(pkg)){
            for (BaseBean b:folderIcons) {
                if (b.type!=1)continue;
                MagentIcon fmagentIcon1=(MagentIcon) b;
                if (fmagentIcon1.iconInfo.packageName.equals(pkg))
                {
                    have=true;
                    break;
                }
            }
        }
        return have;
    }

    @Override
    public String toString() {
        return "MagentFloder{" +
                "groupId=" + groupId +
                ", type=" + type +
                ", folderName='" + folderName + '\'' +
                ", isOpen=" + isOpen +
                ", folderIcons=" + folderIcons +
                '}';
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public List<BaseBean> getFolderIcons() {
        return folderIcons;
    }

    /**
     * getMagentCount and getItemCount treat a null list as empty and return 0.
     */
    public void setFolderIcons(List<BaseBean> folderIcons) {
        this.folderIcons = folderIcons;
    }

    public int getItemCount()
    {
        if (folderIcons==null||folderIcons.isEmpty())return 0;
        return folderIcons.size();
    }
}
