/*
 * Holds the keyboard's Bluetooth HID state in static fields shared by the whole process.
 * profileListener keeps hidDevice in step with the HID_DEVICE proxy as the system connects and
 * drops it; registered, connected and device are not touched here.
 */
package hid;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;

/**
 * The Bluetooth keyboard's state: whether the HID app is registered and a host connected, the
 * HID_DEVICE proxy (which profileListener receives) and the host.
 */
public class BluetoothState {
    public static boolean registered = false;
    public static boolean connected = false;
    public static BluetoothHidDevice hidDevice;
    public static BluetoothDevice device;

    public static final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Other profiles, and proxies of another class, are ignored, so hidDevice only ever
            // holds a BluetoothHidDevice or null.
            if (profile == BluetoothProfile.HID_DEVICE && proxy instanceof BluetoothHidDevice) {
                hidDevice = (BluetoothHidDevice) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HID_DEVICE) {
                hidDevice = null;
            }
        }
    };
}
