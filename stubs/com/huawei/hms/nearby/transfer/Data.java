/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.transfer;

/** What is sent: here bytes (type 2). */
public final class Data {
    public static final int TYPE_BYTES = 2;
    private final byte[] bytes;

    private Data(byte[] bytes) {
        this.bytes = bytes;
    }

    public static Data fromBytes(byte[] bytes) {
        return new Data(bytes.clone());
    }

    public int getType() {
        // Always bytes; SDK Data can also carry files or streams.
        return TYPE_BYTES;
    }

    public byte[] asBytes() {
        return bytes;
    }
}
