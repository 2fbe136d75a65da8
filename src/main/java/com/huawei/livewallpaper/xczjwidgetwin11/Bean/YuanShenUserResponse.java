/*
 * Plain holder of the role-list reply's code, message and role list; toString prints all three for
 * logs.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

/**
 * Reply of the role-list request: message "OK" with the account's game roles in data.
 */
public class YuanShenUserResponse {
    public int retcode;
    public String message;
    public YuanShenUserListBean data;

    @Override
    public String toString() {
        return "YuanShenUserResponse{retcode=" + retcode + ", message='" + message + "', data=" + data + '}';
    }
}
