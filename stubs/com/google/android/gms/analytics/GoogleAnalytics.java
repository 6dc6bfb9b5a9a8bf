/*
 * Stand-in for the analytics SDK's GoogleAnalytics (not served under the names the app calls).
 * It sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    /** The shared instance. */
    public static GoogleAnalytics a(Context context) {
        return instance;
    }

    /** A tracker for the tracking id. */
    public Tracker a(String trackingId) {
        return new Tracker(trackingId);
    }
}
