/*
 * When the delete-cache row is tapped, clearing of the measured cache starts, guarded by the
 * activity's cleaning flag.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

/**
 * The "delete cache" row: clears the scanned cache unless cleaning is already under way.
 */
final class ScanResultsFixListener implements View.OnClickListener {
	final ScanResultsActivity activity;

	ScanResultsFixListener(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A second tap made while cleaning is true is ignored, so only one clear of the stored
		// cacheSize runs. The scan test taps twice to check this.
		if (!activity.cleaning) activity.cacheCleaner.startClear(activity.cacheSize);
	}
}
