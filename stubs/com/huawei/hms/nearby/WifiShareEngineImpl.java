/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.nearby.wifishare.WifiShareEngine;

/** The Wi-Fi share engine: the app shares no Wi-Fi, so it has no operations here. */
final class WifiShareEngineImpl extends WifiShareEngine {
    WifiShareEngineImpl(Context context) {
    }
}
