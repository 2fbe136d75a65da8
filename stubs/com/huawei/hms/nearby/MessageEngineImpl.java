/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.nearby.message.MessageEngine;
import com.huawei.hms.nearby.message.MessageOption;

/** The message engine: the app publishes no messages, so it has no operations here. */
final class MessageEngineImpl extends MessageEngine {
    MessageEngineImpl(Context context, MessageOption option) {
    }
}
