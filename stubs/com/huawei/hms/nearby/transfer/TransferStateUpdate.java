/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.transfer;

/** How far a transfer has got. */
public final class TransferStateUpdate {
}
