/*
 * Title entry with type code 5, holding the title text, a folder-title flag and an int titleType.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class MagentFloderTitle extends BaseBean{
    /**
     * Default title text, kept until setTitle is called.
     */
    public String title="重命名组";
    public boolean isFolderTitle=false;
    public int titleType=0;

    public MagentFloderTitle() {
        type=5;

    }

    @Override
    public String toString() {
        return "MagentFloderTitle{" +
                "type=" + type +
                ", title='" + title + '\'' +
                ", isFolderTitle=" + isFolderTitle +
                ", titleType=" + titleType +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFolderTitle() {
        return isFolderTitle;
    }

    public void setFolderTitle(boolean folderTitle) {
        isFolderTitle = folderTitle;
    }

    /**
     * Reads titleType, the same int that setFolderTitleSpace writes.
     */
    public int isFolderTitleSpace() {
        return titleType;
    }

    public void setFolderTitleSpace(int space) {
        this.titleType = space;
    }
}
