/*
 * Holds a message title, an int type and content, defaulting to empty strings and 0.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.Bean;

public class NearMsgBean {
    public String msgTitle="";
    public int msgType=0;
    public String msgContent="";
}
