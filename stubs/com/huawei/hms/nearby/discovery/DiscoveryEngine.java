/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

import com.huawei.hms.nearby.transfer.DataCallback;

/** Finding devices and connecting to them. */
public abstract class DiscoveryEngine {
    public abstract void startBroadcasting(String name, String serviceId, ConnectCallback callback, BroadcastOption option);

    public abstract void stopBroadcasting();

    public abstract void startScan(String serviceId, ScanEndpointCallback callback, ScanOption option);

    public abstract void stopScan();

    public abstract void requestConnect(String name, String endpointId, ConnectCallback callback);

    public abstract void acceptConnect(String endpointId, DataCallback callback);

    public abstract void disconnect(String endpointId);

    public abstract void disconnectAll();
}
