/*
 * Static fields shared by the code that sends HID reports; period starts at 20 ms.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.HidContral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;

/**
 * The host that the reports go to, the HID proxy that sends them and how often (ms) the queue is
 * sent.
 */
public class HidSession {
    public static BluetoothDevice device;
    public static BluetoothHidDevice hidDevice;
    public static long period = 20;
}
