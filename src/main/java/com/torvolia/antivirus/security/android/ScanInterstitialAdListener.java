package com.torvolia.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

final class ScanInterstitialAdListener extends AdListener {
	final ScanActivity activity;

	ScanInterstitialAdListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLoaded() {
		// metrics
		AdsMetrics.markInterstitialLoaded(this.activity);
	}

	/**
	 * On this path ScanActivity's results open from here: the loaded mark is cleared first, then
	 * openResults runs with the scanned cache size.
	 */
	@Override
	public final void onAdClosed() {
		// Clear ad
		AdsMetrics.clearInterstitialLoaded(this.activity);
		// Display the collected scan results
		activity.openResults(activity.scannedCacheSize);
	}

	@Override
	public final void onAdLeftApplication() {

		// metrics
		AdsMetrics.trackInterstitialClick(activity);
	}
}
