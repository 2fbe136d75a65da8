/*
 * Plain holder of the note reply's code, message and note data.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

/**
 * Reply of the note request: message "OK" with the role's note in data, or "Data not exists".
 */
public class YuanShenGameInfoResponse {
    public int retcode;
    public String message;
    public YuanShenGameInfoBean data;
}
