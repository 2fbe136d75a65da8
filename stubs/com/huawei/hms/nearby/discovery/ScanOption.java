/*
 * Stand-in for the vendor's Nearby SDK (not served): part of the small replacement whose devices
 * talk over an in-process bus, see discovery/internal/NearbyDevice.java.
 */
package com.huawei.hms.nearby.discovery;

public final class ScanOption {
    private ScanOption() {
    }

    public static class Builder {
        /** Only the star policy is offered. */
        public Builder setPolicy(Policy policy) {
            // Ignores the policy, which the SDK's builder keeps.
            return this;
        }

        public ScanOption build() {
            return new ScanOption();
        }
    }
}
