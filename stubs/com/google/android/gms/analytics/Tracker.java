/*
 * Stand-in for the analytics SDK's Tracker (not served under the names the app calls). It logs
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
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Records a hit. */
    public void a(Map<String, String> hit) {
        Log.d("Analytics", trackingId + " " + screenName + " " + hit);
    }
}
