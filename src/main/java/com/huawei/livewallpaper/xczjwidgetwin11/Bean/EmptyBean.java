/*
 * Bean with type code 0 whose only data is a folder-icon flag, which toString prints.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class EmptyBean extends BaseBean{
    public boolean isFolderIcon=false;

    /**
     * Type code 0 lets code that reads BaseBean.type tell this bean from the other kinds.
     */
    public EmptyBean() {
        type=0;
    }

    public boolean isFolderIcon() {
        return isFolderIcon;
    }

    public void setFolderIcon(boolean folderIcon) {
        isFolderIcon = folderIcon;
    }

    @Override
    public String toString() {
        return "EmptyBean{" +
                "type=" + type +
                ", isFolderIcon=" + isFolderIcon +
                '}';
    }
}
