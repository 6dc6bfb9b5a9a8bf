/*
 * Receives the start, progress snapshots and final result of an external-storage file scan.
 */
package com.torvolia.antivirus.security.android.helper;

public interface FileScanCallback {
	public void onScanStart();
	public void onScanProgress(ScanProgress progress);
	public void onScanComplete(FileScanResult result);
}
