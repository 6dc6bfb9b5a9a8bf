/*
 * Click handler that acts only while the activity has no scan pending: it notifies MainActivity of
 * the request, records the activity jump for metrics and opens ScanActivity, so taps while a scan
 * is pending do nothing.
 */
package com.torvolia.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

final class MainStartScanListener implements View.OnClickListener {
	final MainActivity activity;

	MainStartScanListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (!activity.scanPending) {
			MainActivity.onScanRequested(activity);
			// metrics
			AdsMetrics.setActivityJump(true, this.activity);
			// Start scan
			activity.startActivity(new Intent(activity, ScanActivity.class));
		}
	}

}
