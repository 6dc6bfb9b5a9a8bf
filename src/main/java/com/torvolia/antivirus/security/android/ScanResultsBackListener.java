/*
 * A click listener that closes the results screen directly with finish and does not go through
 * onBackPressed.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

/**
 * The back button of ScanResultsActivity: closes the screen.
 */
final class ScanResultsBackListener implements View.OnClickListener {
	final ScanResultsActivity activity;

	ScanResultsBackListener(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The scan test expects isFinishing to be true right after this click.
		activity.finish();
	}
}
