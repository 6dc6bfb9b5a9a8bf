package com.torvolia.antivirus.security.android;

import com.google.android.gms.ads.AdListener;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * Banner listener for ScanFilesActivity, same as ScanAdListener; a click on the banner records a
 * banner click metric.
 */
final class ScanFilesAdListener extends AdListener {
	final ScanFilesActivity activity;

	ScanFilesAdListener(ScanFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdLeftApplication() {
		// metrics
		AdsMetrics.trackBannerClick(activity);
	}
}
