/*
 * Stand-in for the ads SDK's AdListener (the SDK is not served from Maven Central).
 * Sends nothing; AdView and InterstitialAd of this folder call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    /** A click on the ad takes the user out of the app. */
    public void onAdLeftApplication() {
    }
}
