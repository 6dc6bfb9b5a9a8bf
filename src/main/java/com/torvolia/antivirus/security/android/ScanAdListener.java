package com.torvolia.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * Banner listener for ScanActivity; a click on the banner only records a banner click metric.
 */
final class ScanAdListener extends AdListener {
	final ScanActivity activity;

	ScanAdListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLeftApplication() {
		// metrics
		AdsMetrics.trackBannerClick(activity);
	}
}
