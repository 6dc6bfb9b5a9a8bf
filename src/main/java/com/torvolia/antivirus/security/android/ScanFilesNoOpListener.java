/*
 * A click listener with an empty body: a view that has it takes taps, and the taps change nothing.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

/**
 * Takes clicks on the scan wheel and does nothing with them.
 */
final class ScanFilesNoOpListener implements View.OnClickListener {
	final ScanFilesActivity activity;

	ScanFilesNoOpListener(ScanFilesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
