/*
 * Mutable progress snapshot: scanned and matched counts plus the last visited path, updated in
 * place during a scan.
 */
package com.torvolia.antivirus.security.android.helper;

public final class ScanProgress {
	public int scannedCount;
	public int matchCount;
	public String currentPath;
	
	/**
	 * Constructor
	 * @param path		Current path
	 */
	public ScanProgress(String path) {
		currentPath = path;
		scannedCount = 0;
		matchCount = 0;
	}
}
