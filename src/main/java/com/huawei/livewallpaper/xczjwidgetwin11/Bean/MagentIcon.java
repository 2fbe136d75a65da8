/*
 * Wraps an IconInfoBean as a bean with type code 1, together with display options: text color,
 * background image path, icon and name visibility, and ws and hs values that both start at 1.
 * MagentFloder stores these beans and compares them through iconInfo.packageName.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import android.graphics.Color;

public class MagentIcon extends BaseBean
{
    /**
     * Null until set. While it is null, beanIsEquals always returns false.
     */
    public IconInfoBean iconInfo=null;
    public boolean isFolderIcon=false;
    /**
     * Packed ARGB color int, defaulting to Color.WHITE.
     */
    public int textColor=Color.WHITE;
    public String bgImgPath="";
    public boolean showIcon=true;
    public boolean showName=true;
    public int ws=1;
    public int hs=1;

    public MagentIcon() {
        type=1;
    }

    /**
     * Returns true only when both beans are non-null, the argument has type 3 and its packageName
     * equals this icon's. Passing a MagentIcon gives false, because its type is 1.
     */
    public boolean beanIsEquals(BaseBean bean){
        if (bean!=null&&iconInfo!=null)
        {
            if (bean.type!=3)return false;
            IconInfoBean iconInfoBean=(IconInfoBean) bean;
            if (iconInfoBean.packageName.equals(this.iconInfo.packageName))
            {
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

    public IconInfoBean getIconInfo() {
        return iconInfo;
    }

    public void setIconInfo(IconInfoBean iconInfo) {
        this.iconInfo = iconInfo;
    }

    public boolean isFolderIcon() {
        return isFolderIcon;
    }

    public void setFolderIcon(boolean folderIcon) {
        isFolderIcon = folderIcon;
    }

    @Override
    public String toString() {
        return "MagentIcon{" +
                "groupId=" + groupId +
                ", type=" + type +
                ", iconInfo=" + iconInfo +
                ", isFolderIcon=" + isFolderIcon +
                ", textColor=" + textColor +
                ", bgImgPath='" + bgImgPath + '\'' +
                ", showIcon=" + showIcon +
                ", showName=" + showName +
                ", ws=" + ws +
                ", hs=" + hs +
                '}';
    }
}
