/*
 * Handles ad callbacks for the file scan interstitial. Loading sets a loaded flag in the metrics
 * preferences and closing clears it, and closing is also what moves the screen on to its results.
 */
package com.torvolia.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * Interstitial listener for ScanFilesActivity; when the ad closes the results show.
 */
final class ScanFilesInterstitialAdListener extends AdListener {
	final ScanFilesActivity activity;

	ScanFilesInterstitialAdListener(ScanFilesActivity activity) {
		this.activity = activity;
	}

	/**
	 * The flag set here stays true only until onAdClosed clears it.
	 */
	@Override
	public final void onAdLoaded() {
		// metrics
		AdsMetrics.markInterstitialLoaded(this.activity);
	}

	@Override
	public final void onAdClosed() {
		// Clear ad
		AdsMetrics.clearInterstitialLoaded(this.activity);
		// Display the results
		activity.showResults();
	}

	/**
	 * Called when a tap on the ad takes the user out of the app; it is counted as an interstitial
	 * click.
	 */
	@Override
	public final void onAdLeftApplication() {
		// metrics
		AdsMetrics.trackInterstitialClick(activity);
	}
}
