/*
 * Stand-in for the ads SDK's InterstitialAd (the SDK is not served from Maven Central). It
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

    /**
     * The request is ignored and no ad unit ID is needed here, unlike the SDK, which throws
     * IllegalStateException when loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
