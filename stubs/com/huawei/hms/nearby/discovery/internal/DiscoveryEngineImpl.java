/*
 * Stand-in for the vendor's Nearby SDK (not served): the discovery engine of one device of the
 * in-process bus, see NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery.internal;

import android.content.Context;

import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.DiscoveryEngine;
import com.huawei.hms.nearby.discovery.ScanEndpointCallback;
import com.huawei.hms.nearby.discovery.ScanOption;
import com.huawei.hms.nearby.transfer.DataCallback;

public final class DiscoveryEngineImpl extends DiscoveryEngine {
    private final NearbyDevice device;

    /** The engine of this app's own phone. */
    public DiscoveryEngineImpl(Context context) {
        this(NearbyDevice.local());
    }

    DiscoveryEngineImpl(NearbyDevice device) {
        this.device = device;
    }

    @Override
    public void startBroadcasting(String name, String serviceId, ConnectCallback callback, BroadcastOption option) {
        // The broadcast option, and with it its policy, is ignored here; in the SDK it chooses how
        // devices group.
        device.startBroadcasting(name, serviceId, callback);
    }

    @Override
    public void stopBroadcasting() {
        device.stopBroadcasting();
    }

    @Override
    public void startScan(String serviceId, ScanEndpointCallback callback, ScanOption option) {
        // The scan option is ignored as well.
        device.startScan(serviceId, callback);
    }

    @Override
    public void stopScan() {
        device.stopScan();
    }

    @Override
    public void requestConnect(String name, String endpointId, ConnectCallback callback) {
        device.requestConnect(name, endpointId, callback);
    }

    @Override
    public void acceptConnect(String endpointId, DataCallback callback) {
        device.acceptConnect(endpointId, callback);
    }

    @Override
    public void disconnect(String endpointId) {
        device.disconnect(endpointId);
    }

    @Override
    public void disconnectAll() {
        device.disconnectAll();
    }
}
