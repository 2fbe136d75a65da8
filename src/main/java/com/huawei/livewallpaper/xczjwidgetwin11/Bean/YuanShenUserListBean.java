/*
 * Serializable wrapper around a list of YuanShenUserBean entries. The list is null until set, and
 * the getter returns the stored reference, not a copy.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

import java.io.Serializable;
import java.util.List;

public class YuanShenUserListBean implements Serializable {

    public List<YuanShenUserBean> list;

    public List<YuanShenUserBean> getList() {
        return list;
    }

    public void setList(List<YuanShenUserBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "YuanShenUserListBean{" +
                "list=" + list +
                '}';
    }
}
