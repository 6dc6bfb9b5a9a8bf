/*
 * Holds a file scan's outcome in four final fields that the constructor sets once. The list is
 * stored as passed and is not copied.
 */
package com.torvolia.antivirus.security.android.helper;

import java.io.File;
import java.util.List;

/**
 * Outcome of a file scan: whether it ran, its message, the matched files and the scanned count.
 */
public final class FileScanResult {
	public final boolean success;
	public final String error;
	public final List<File> file;
	/**
	 * The number of files examined, which can be larger than the number of matches.
	 */
	public final int scannedCount;

	public FileScanResult(boolean success, String error, List<File> file, int scannedCount) {
		this.success = success;
		this.error = error;
		this.file = file;
		this.scannedCount = scannedCount;
	}
}
