/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby;

import com.huawei.hms.nearby.message.Messages;

final class MessagesHolder {
    static final Messages INSTANCE = new Messages() {
    };
}
