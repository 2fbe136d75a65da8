/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.api;

/** An API key of the SDK, known by its name. */
public class Api<O> {
    public Api(String name) {
    }
}
