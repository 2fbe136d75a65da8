/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

/** A connection: set up (both sides then accept), its result, and its end. */
public abstract class ConnectCallback {
    public abstract void onEstablish(String endpointId, ConnectInfo connectInfo);

    public abstract void onResult(String endpointId, ConnectResult result);

    public abstract void onDisconnected(String endpointId);
}
