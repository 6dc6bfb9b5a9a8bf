/*
 * Opens the vulnerabilities screen from the results screen, flagging the jump first so that the
 * results screen's coming pause is counted as staying in the app.
 */
package com.torvolia.antivirus.security.android;

import android.content.Intent;
import android.view.View;

import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * The vulnerabilities info icon: opens VulnerabilitiesActivity.
 */
final class ScanResultsVulnerabilitiesListener implements View.OnClickListener {
	final ScanResultsActivity activity;

	ScanResultsVulnerabilitiesListener(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// metrics
		AdsMetrics.setActivityJump(true, activity);
		// The flag is written before startActivity because sendPing reads ACTIVITY_JUMP when this
		// screen pauses.
		activity.startActivity(new Intent(activity, VulnerabilitiesActivity.class));
	}
}
