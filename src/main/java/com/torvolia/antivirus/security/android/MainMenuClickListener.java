/*
 * Click handler that opens the options menu of the MainActivity it was built with.
 */
package com.torvolia.antivirus.security.android;

import android.view.View;

final class MainMenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainMenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.openOptionsMenu();
	}
}
