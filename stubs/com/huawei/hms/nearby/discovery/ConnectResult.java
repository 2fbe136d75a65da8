/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

import com.huawei.hms.support.api.client.Status;

public final class ConnectResult {
    private final Status status;

    public ConnectResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
