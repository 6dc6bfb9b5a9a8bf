/*
 * A click listener for the Back row that finishes the vulnerabilities screen, returning to
 * whichever screen started it.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

/**
 * The Back row of VulnerabilitiesActivity: closes the screen.
 */
final class VulnerabilitiesBackListener implements View.OnClickListener {
	final VulnerabilitiesActivity activity;

	VulnerabilitiesBackListener(VulnerabilitiesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
