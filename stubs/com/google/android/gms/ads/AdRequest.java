/*
 * Stand-in for the ads SDK's AdRequest and its Builder (the SDK is not served from Maven
 * Central). It only keeps the test devices it is given; nothing is requested from a network.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    /** The emulator's test device id. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    final List<String> testDevices;

    AdRequest(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final List<String> testDevices = new ArrayList<String>();

        public Builder addTestDevice(String device) {
            testDevices.add(device);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevices);
        }
    }
}
