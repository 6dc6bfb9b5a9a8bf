/*
 * Stand-in for the ads SDK's AdListener (not served under the names the app calls).
 * Sends nothing; AdView and InterstitialAd of this folder call it.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** The ad loaded. */
    public void a() {
    }

    /** The ad closed. */
    public void c() {
    }

    /** The ad opened, after a click on it. */
    public void d() {
    }
}
