/*
 * Moves from the splash screen to MainActivity and marks the jump in the metrics first, so the
 * splash's pause counts as in-app.
 */
package com.torvolia.antivirus.security.android;

import android.content.Intent;

import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

/**
 * Leaves the splash screen for MainActivity.
 */
final class SplashNavigateRunnable implements Runnable {
	final SplashScreenActivity activity;

	SplashNavigateRunnable(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// metrics
		AdsMetrics.setActivityJump(true, activity);
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishing takes the splash off the back stack, so pressing back on home does not return
		// to it.
		activity.finish();
	}
}
