/*
 * Plain holder of version update data: public fields with non-null defaults, getter and setter
 * pairs, and a toString that prints every field.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Beans;

public class AppVersion {
    public String objectId = "";
    /**
     * Starts at 0 until set.
     */
    public int app_version = 0;
    public String new_version_info = "";
    public String TAG = "";
    public String title = "";
    public boolean force_show = false;
    public String new_version_url = "";

    /**
     * Prints all seven fields in declaration order; strings are single-quoted and the int and
     * boolean are not, e.g. app_version=3, force_show=true, and a string set to null prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AppVersion{" +
                "objectId='" + objectId + '\'' +
                ", app_version=" + app_version +
                ", new_version_info='" + new_version_info + '\'' +
                ", TAG='" + TAG + '\'' +
                ", title='" + title + '\'' +
                ", force_show=" + force_show +
                ", new_version_url='" + new_version_url + '\'' +
                '}';
    }

    /**
     * Accessor names keep the underscores of the fields, e.g. getApp_version, and the boolean uses
     * isForce_show.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getApp_version() {
        return app_version;
    }

    public void setApp_version(int app_version) {
        this.app_version = app_version;
    }

    public String getNew_version_info() {
        return new_version_info;
    }

    public void setNew_version_info(String new_version_info) {
        this.new_version_info = new_version_info;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isForce_show() {
        return force_show;
    }

    public void setForce_show(boolean force_show) {
        this.force_show = force_show;
    }

    public String getNew_version_url() {
        return new_version_url;
    }

    public void setNew_version_url(String new_version_url) {
        this.new_version_url = new_version_url;
    }
}
