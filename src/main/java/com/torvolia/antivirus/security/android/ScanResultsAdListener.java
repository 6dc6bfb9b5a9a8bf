/*
 * Handles banner ad callbacks for the results screen. Only the leave-application event is handled,
 * and it adds one to the BANNER_CLICKS count.
 */
package com.torvolia.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * Banner listener for ScanResultsActivity; a click on the banner records a banner click metric.
 */
final class ScanResultsAdListener extends AdListener {
	final ScanResultsActivity activity;

	ScanResultsAdListener(ScanResultsActivity activity) {
		this.activity = activity;
	}

	/**
	 * All other AdListener callbacks keep the base class's empty defaults.
	 */
	@Override
	public final void onAdLeftApplication() {
		// metrics
		AdsMetrics.trackBannerClick(activity);
	}
}
