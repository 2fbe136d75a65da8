/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.nearby.discovery.internal.NearbyDevice;
import com.huawei.hms.nearby.transfer.Data;
import com.huawei.hms.nearby.transfer.TransferEngine;

/** Sends data from this app's device. */
final class TransferEngineImpl extends TransferEngine {
    TransferEngineImpl(Context context) {
    }

    @Override
    public void sendData(String endpointId, Data data) {
        NearbyDevice.local().send(endpointId, data);
    }
}
