/*
 * A click listener for the file scan screen's back icon that sends the tap through the activity's
 * own back handling.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

/**
 * The back icon of ScanFilesActivity: leaves the screen for the home screen as back does.
 */
final class ScanFilesHomeListener implements View.OnClickListener {
	final ScanFilesActivity activity;

	ScanFilesHomeListener(ScanFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Calling onBackPressed instead of finish lets any back behaviour the activity defines
		// also run for the icon.
		activity.onBackPressed();
	}
}
