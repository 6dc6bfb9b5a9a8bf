/*
 * Stand-in for the analytics SDK's Tracker (the SDK is not served from Maven Central). It logs
 * the hits it is given and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    final String trackingId;
    String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name of the next hits. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records a hit. */
    public void send(Map<String, String> hit) {
        Log.d("Analytics", trackingId + " " + screenName + " " + hit);
    }
}
