/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

public abstract class ScanEndpointCallback {
    public abstract void onFound(String endpointId, ScanEndpointInfo info);

    public abstract void onLost(String endpointId);
}
