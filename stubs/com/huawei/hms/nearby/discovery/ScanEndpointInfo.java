/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

/** A broadcasting device found by a scan. */
public final class ScanEndpointInfo {
    private final String name;

    /**
     * Drops the serviceId that the SDK reports.
     */
    public ScanEndpointInfo(String serviceId, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
