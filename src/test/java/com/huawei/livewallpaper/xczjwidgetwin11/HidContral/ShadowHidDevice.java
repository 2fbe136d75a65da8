/*
 * Replaces BluetoothHidDevice for Robolectric. registerApp keeps the SDP settings and, through the
 * caller's executor, reports host as the app-status device. connect adds to connected, which then
 * answers getConnectionState and getDevicesMatchingConnectionStates. sendReport appends one text
 * line per report. The fields are public so tests can set host before registration and read what
 * was recorded.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.HidContral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Test-only shadow of the HID Device profile, which Robolectric lacks: registration succeeds and
 * reports the host set in the test; connections and sent reports are recorded.
 */
@Implements(BluetoothHidDevice.class)
public class ShadowHidDevice {
    public BluetoothDevice host;
    public BluetoothHidDeviceAppSdpSettings sdp;
    /**
     * Copy-on-write lists, because the activity's threads add entries while the test thread polls
     * them.
     */
    public final List<BluetoothDevice> connected = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
            BluetoothHidDeviceAppQosSettings outQos, Executor executor, BluetoothHidDevice.Callback callback) {
        this.sdp = sdp;
        // The callback runs on the caller's executor, so it may arrive after registerApp returns.
        // host is null if the test set none.
        executor.execute(() -> callback.onAppStatusChanged(host, true));
        return true;
    }

    @Implementation
    protected boolean unregisterApp() {
        return true;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        connected.add(device);
        return true;
    }

    @Implementation
    protected int getConnectionState(BluetoothDevice device) {
        return connected.contains(device) ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    @Implementation
    protected List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
        // The requested states are ignored: every connected device is returned, in a copy so
        // callers cannot change the record.
        return new ArrayList<>(connected);
    }

    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // Formatter prints a byte as two unsigned hex digits, so (byte) 0x80 gives "80". The
            // line reads address, then " #" and the id, then the hex, for example
            // "00:11:22:33:44:55 #1 0000040000000000".
            hex.append(String.format("%02x", b));
        }
        reports.add(device.getAddress() + " #" + id + " " + hex);
        return true;
    }
}
