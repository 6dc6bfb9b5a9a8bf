/*
 * Orders two list items by name with case ignored, giving the alphabetical order of the flagged
 * apps list.
 */
package com.torvolia.antivirus.security.android;

import com.torvolia.antivirus.security.android.adapter.AppsListItem;

import java.util.Comparator;

/**
 * Orders the flagged apps of ScanResultsActivity by app name, ignoring case.
 */
final class AppsNameComparator implements Comparator<AppsListItem> {
	final ScanResultsActivity activity;

	AppsNameComparator(ScanResultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(AppsListItem lhs, AppsListItem rhs) {
		// Names that differ only in case compare as 0. "Coin Miner" sorts before "Zed Bank", which
		// puts the miner in row 0 of the scan test.
		return lhs.getName().compareToIgnoreCase(rhs.getName());
	}
}
