/*
 * Turns the phone into a Bluetooth HID combo device when the user clicks. The click builds the SDP
 * record, starts a timer that runs HidReportTask, and asks for the HID_DEVICE profile proxy. When
 * the proxy arrives, the listener registers the app with that record and asks the user to make the
 * phone discoverable. Either the result of that request or the registration callback then connects
 * the host and records it in HidSession. State is shared through static fields of BluetoothState
 * and HidSession, which this class both reads and writes.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.HidContral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.livewallpaper.xczjwidgetwin11.R;

import java.util.Timer;
import java.util.concurrent.Executors;

import hid.BluetoothState;
import hid.HidDescriptor;
import hid.HidReportTask;

public class HidContralActivity extends Activity {


    public static final int DEFAULT_STATE = 0;

    // hid 设备处理类（发送报告给主设备）
    public BluetoothHidDevice hidDevice = null;

    // 蓝牙应用信息
    public BluetoothHidDeviceAppSdpSettings sdpSettings = null;

    /**
     * 用来定义读取 Bluetooth Profile 的接口程序
     */
    public BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Only the HID_DEVICE proxy is handled. It arrives asynchronously after
            // getProfileProxy, and by then viewClick has already set sdpSettings.
            if (profile == BluetoothProfile.HID_DEVICE) {
                if (!(proxy instanceof BluetoothHidDevice)) {
                    return;
                }

                hidDevice = (BluetoothHidDevice) proxy;

                // QoS settings are null in both directions. The callbacks run on a new cached
                // thread pool, so hidCallback runs off the main thread.
                hidDevice.registerApp(sdpSettings, null, null, Executors.newCachedThreadPool(), hidCallback);

                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                // Request code 1 is one of the two codes onActivityResult accepts.
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * 用来连接主设备的回调
     */
    @SuppressLint("NewApi")
    public final BluetoothHidDevice.Callback hidCallback = new BluetoothHidDevice.Callback() {

        @Override
        public void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
            if (registered) {// 注册成功
                hidDevice.getConnectionState(pluggedDevice);// 获取连接状态

                // A connection is tried only for a non-null host that is not already connected. It
                // is tried through both proxies, and then HidSession records the host and
                // BluetoothState's proxy.
                if (pluggedDevice != null && hidDevice.getConnectionState(pluggedDevice) != BluetoothProfile.STATE_CONNECTED) {
                    hidDevice.connect(pluggedDevice);// 连接主设备

                    BluetoothState.hidDevice.connect(pluggedDevice);
                    HidSession.device = pluggedDevice;
                    HidSession.hidDevice = BluetoothState.hidDevice;
                }
            }
        }

        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int state) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request codes 1 or 2 that were not cancelled (the discoverable request answers with
        // its duration and no data, so the host already known is used) go on; anything else is
        // ignored.
        if ((requestCode != 1 && requestCode != 2)
                || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // Without result data the stored BluetoothState.device is used. A null host gives a null
        // address, which checkBluetoothAddress rejects, so nothing connects.
        BluetoothDevice host = data == null ? BluetoothState.device : data.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        String btAddr = host == null ? null : host.getAddress();
        boolean isBondOK = false;
        boolean btAddrAvaiable = BluetoothAdapter
                .checkBluetoothAddress(btAddr);
        if (btAddrAvaiable) {
            try {
                BluetoothAdapter btAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                // A device that is already stored is kept even if btAddr names a different one.
                if (BluetoothState.device == null) {
                    BluetoothState.device = btAdapter.getRemoteDevice(btAddr);
                }
                // An unpaired device starts pairing but stays not OK, so this call makes no
                // connection. Only an already bonded device goes on to connect. Any other state,
                // such as bonding in progress, also leaves the flag false.
                if (BluetoothState.device.getBondState() == BluetoothDevice.BOND_NONE) {
                    BluetoothState.device.createBond();
                    isBondOK = false;
                } else if (BluetoothState.device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    isBondOK = true;
                } else {
                    BluetoothState.device.getBondState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isBondOK = false;
            }
        } else {
            isBondOK = false;
        }

        if (isBondOK && !TextUtils.isEmpty(btAddr)) {
            // 开始启动蓝牙连接
            BluetoothAdapter btAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (BluetoothState.device == null) {
                BluetoothState.device = btAdapter.getRemoteDevice(btAddr);
            }
            // The connection goes through the shared BluetoothState proxy, not this activity's
            // hidDevice.
            BluetoothState.hidDevice.connect(BluetoothState.device);// 连接主设备
            HidSession.device = BluetoothState.device;
            HidSession.hidDevice = BluetoothState.hidDevice;
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hid_contral);
    }

    /** Sends the queued reports; cancelled when the screen is destroyed. */
    public Timer reportTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportTimer != null) reportTimer.cancel();
    }

    public void viewClick(View view) {
        Context context = getApplicationContext();
        // Any earlier registration is undone first, so the app can register again with a fresh
        // record.
        if(BluetoothState.registered){
            BluetoothState.registered = false;
            BluetoothState.hidDevice.unregisterApp();
            BluetoothState.connected = false;
        }
        // 获取蓝牙设备报文服务
        BluetoothAdapter.getDefaultAdapter()
                .getProfileProxy(context, BluetoothState.profileListener, BluetoothProfile.HID_DEVICE);

        // 启动数据报文发送线程
        // Starts at once and repeats every HidSession.period ms; a click replaces the earlier timer.
        if (reportTimer != null) reportTimer.cancel();
        reportTimer = new Timer();
        reportTimer.scheduleAtFixedRate(new HidReportTask(), 0, HidSession.period);

        String name = "Demo Keyboard";
        String provider = "Demo for you";
        String subclass = "Demo";

        // The combo subclass declares the device as both a keyboard and a pointing device.
        byte protocol = BluetoothHidDevice.SUBCLASS1_COMBO;

        byte[] descriptor = HidDescriptor.descriptor;
        // SDP记录
        sdpSettings = new BluetoothHidDeviceAppSdpSettings(name, provider,subclass, protocol, descriptor);

        // sdpSettings must be assigned before this call, because the listener passes it to
        // registerApp once the proxy connects.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, profileListener, BluetoothProfile.HID_DEVICE);
    }

}
