/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

/** How devices group: in a star, one device broadcasts and the others connect to it. */
public final class Policy {
    public static final Policy POLICY_STAR = new Policy();

    private Policy() {
    }
}
