/*
 * Click handler that starts a new scan on ScanActivity only while its scanning flag is false, so
 * taps during a scan are ignored.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

final class ScanRescanClickListener implements View.OnClickListener {
	final ScanActivity activity;

	ScanRescanClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (!activity.scanning) activity.startScan();
	}
}
