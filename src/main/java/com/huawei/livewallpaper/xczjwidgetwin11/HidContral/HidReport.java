/*
 * Holds one HID report, an ID byte plus its payload, with enums for device type and send state.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.HidContral;

public class HidReport {
    public static final int DEFAULT_STATE = 0;

    public enum DeviceType{
        None,Mouse,Keyboard
    }
    public enum State {
        None,Sending,Sended,Failded
    }
    public byte reportId;
    public byte[] data;
}
