/*
 * Receives the phases of an app cache scan and clean. ScanTask reports start, per-package progress
 * and the finished list; CleanTask reports clean start and the size cleaned.
 */
package com.torvolia.antivirus.security.android.helper;

import com.torvolia.antivirus.security.android.adapter.AppsListItem;

import java.util.ArrayList;

public interface CacheCallback {
	public void onScanStart();
	/**
	 * progress is the count of packages answered so far, out of totalSize.
	 */
	public void onScanProgress(int progress, int totalSize, String currentAppName, long totalCacheSize, int suspiciousCount);
	public void onCleaned(long totallyCleaned);
	public void onScanComplete(ArrayList<AppsListItem> statsList, long totalCacheSize, int suspiciousCount);
	public void onCleanStart();
}
