/*
 * Counters and markers are kept as keys in one private preferences file, and every recording
 * method reads, changes and commits it synchronously on the calling thread. The ACTIVITY_JUMP flag
 * ties the methods together: a screen sets it before it starts another, and sendPing reads it on
 * pause to count the ping as in-app or as leaving the app.
 */
package com.torvolia.antivirus.security.android.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Records the app's sessions, screen jumps, pings and ad events in the SharedPreferences file
 * metrics.preferences. No server is named for the pings: they stay on the device and are logged.
 */
public final class AdsMetrics {
	private static final String TAG = "METRICS";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("metrics.preferences", Context.MODE_PRIVATE);
	}

	/** An edit that adds one to the count under the key, for the caller to extend and commit. */
	private static SharedPreferences.Editor counted(Context context, String key) {
		SharedPreferences prefs = prefs(context);
		// A missing key reads as 0, so the first call stores 1; for example, SESSIONS at 2 becomes
		// 3. Nothing is saved until the caller commits the returned editor.
		return prefs.edit().putInt(key, prefs.getInt(key, 0) + 1);
	}

	/** Counts a new session and stores when it began. */
	public static void startSession(Context context) {
		// Runs once per splash start; after one splash the start test reads SESSIONS as 1.
		counted(context, "SESSIONS").putLong("SESSION_START", System.currentTimeMillis()).commit();
	}

	/** Counts a screen opened and remembers which one it was. */
	public static void onActivityCreate(Activity activity) {
		// Stores the screen's simple class name, for example "ScanActivity", and overwrites the
		// previous one.
		counted(activity, "SCREENS").putString("LAST_SCREEN", activity.getClass().getSimpleName()).commit();
	}

	/** Set before a screen opens another one, so that its pause counts as within the app. */
	public static void setActivityJump(boolean jump, Context context) {
		// The flag stays as written until another call changes it. sendPing only reads it.
		prefs(context).edit().putBoolean("ACTIVITY_JUMP", jump).commit();
	}

	/** A back press leaves a screen for another one of the app. */
	public static void markActivityJump(Context context) {
		setActivityJump(true, context);
	}

	public static void resetActivityJump(Context context) {
		setActivityJump(false, context);
	}

	/**
	 * Records a pause: within the app when a jump is set, else as leaving the app, with the time
	 * of the last user interaction.
	 */
	public static void sendPing(Context context, long lastInteraction) {
		// A missing flag reads as false, so a pause with no recorded jump counts as leaving the
		// app.
		boolean leaving = !prefs(context).getBoolean("ACTIVITY_JUMP", false);
		// One editor adds to the chosen count and stores both times, and all three are committed
		// together.
		counted(context, leaving ? "PINGS_LEAVING_APP" : "PINGS_IN_APP").putLong("LAST_PING", System.currentTimeMillis())
				.putLong("LAST_INTERACTION", lastInteraction).commit();
		// The ping also goes to the debug log under the METRICS tag, with the pausing class's
		// simple name.
		Log.d(TAG, "Ping from " + context.getClass().getSimpleName() + (leaving ? ", leaving the app" : ", within the app")
				+ ", last interaction " + lastInteraction);
	}

	/**
	 * Set when the interstitial loads and cleared when it closes, so after an ad has been shown
	 * and closed the flag reads false.
	 */
	public static void markInterstitialLoaded(Context context) {
		prefs(context).edit().putBoolean("INTERSTITIAL_LOADED", true).commit();
	}

	public static void clearInterstitialLoaded(Context context) {
		prefs(context).edit().putBoolean("INTERSTITIAL_LOADED", false).commit();
	}

	/**
	 * The show time comes from the caller rather than the clock; the metrics test compares it with
	 * SESSION_START.
	 */
	public static void onInterstitialShown(long time, Context context) {
		counted(context, "INTERSTITIALS_SHOWN").putLong("INTERSTITIAL_SHOWN_AT", time).commit();
	}

	/**
	 * These two methods only count; no time is stored for clicks.
	 */
	public static void trackBannerClick(Context context) {
		counted(context, "BANNER_CLICKS").commit();
	}

	public static void trackInterstitialClick(Context context) {
		counted(context, "INTERSTITIAL_CLICKS").commit();
	}
}
