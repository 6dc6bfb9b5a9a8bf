/*
 * Stand-in for the analytics SDK's GoogleAnalytics (the SDK is not served from Maven
 * Central). It sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
