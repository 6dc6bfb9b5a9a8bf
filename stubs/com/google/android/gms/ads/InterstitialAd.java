/*
 * Stand-in for the ads SDK's InterstitialAd (not served under the names the app calls). It
 * counts as loaded once loadAd was called, and tells its listener so on the main thread, as the
 * SDK does when a load ends; showing it closes it at once through its listener; nothing is
 * requested from a network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.a();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void b() {
        loaded = false;
        if (listener != null) listener.c();
    }
}
