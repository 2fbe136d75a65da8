/*
 * Describes one app icon as a bean with type code 3. It holds an ICON_TYPE, a resource id, a
 * folder flag, name strings, the package name and version details. MagentIcon wraps an instance
 * and matches icons by packageName, so that field acts as the identity key.
 * MagentIcon.beanIsEquals casts any bean with type 3 to this class.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import com.huawei.livewallpaper.xczjwidgetwin11.Enum.ICON_TYPE;

public class IconInfoBean extends BaseBean {
    /**
     * Starts as ICON_TYPE.NORMAL until set.
     */
    public ICON_TYPE iconType= ICON_TYPE.NORMAL;
    public int iconRes=0;
    public boolean isFolderIcon=false;
    public String appName="";
    public String pyFirstChar="";
    public String appPYName="";
    /**
     * Empty by default. MagentFloder and MagentIcon call equals on this value, so it must not be
     * set to null.
     */
    public String packageName="";
    public String versionName="";
    public int versionCode=0;

    /**
     * Type code 3 is the value MagentIcon.beanIsEquals checks before casting a BaseBean to this
     * class.
     */
    public IconInfoBean()
    {
        type=3;
    }
    public boolean isFolderIcon() {
        return isFolderIcon;
    }

    public void setFolderIcon(boolean folderIcon) {
        isFolderIcon = folderIcon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public ICON_TYPE getIconType() {
        return iconType;
    }

    public void setIconType(ICON_TYPE iconType) {
        this.iconType = iconType;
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

    /**
     * Prints the inherited groupId and type first, then every field declared here, with string
     * fields in single quotes.
     */
    @Override
    public String toString() {
        return "IconInfoBean{" +
                "groupId=" + groupId +
                ", type=" + type +
                ", iconType=" + iconType +
                ", iconRes=" + iconRes +
                ", isFolderIcon=" + isFolderIcon +
                ", appName='" + appName + '\'' +
                ", pyFirstChar='" + pyFirstChar + '\'' +
                ", appPYName='" + appPYName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                '}';
    }


}
