/*
 * Holds the single file-scan controller whose fields FileScanTask and FileWalker read and change
 * directly. These are the callback, one ScanProgress reused across scans, and the context used to
 * load the file blacklist. stop detaches the callback before cancelling, so no later event reaches
 * it.
 */
package com.torvolia.antivirus.security.android.helper;

import android.content.Context;
import android.os.AsyncTask;

/**
 * File Scan Manager
 */
public final class FileScanManager {
	
	//region Fields
	boolean scanning = false;
	FileScanCallback callback = null;

    ScanProgress progress = null;
    /**
     * Static and replaced on each getInstance call; FileWalker reads it to load
     * blacklist_files.xml.
     */
    static Context appContext = null;

    private AsyncTask scanTask = null;
    private static FileScanManager instance = null; // Singleton
	//endregion
	
	//region Constructor
	/**
	 * Private for Singleton pattern
	 */
    private FileScanManager() {
		progress = new ScanProgress("");
    }

    public static FileScanManager getInstance(Context context) {
        FileScanManager.appContext = context;
        if( FileScanManager.instance == null ) {
            FileScanManager.instance = new FileScanManager();
        }
        return FileScanManager.instance;
    }
	//endregion
	
	//region Controls
    public final void startScan() {
        this.scanning = true;
        // Each call overwrites scanTask, so stop cancels only the most recent task.
        this.scanTask = new FileScanTask( this ).execute(null, null);
    }

    public final void setCallback(FileScanCallback callback) {
        this.callback = callback;
    }

	public final void stop() {
		this.callback = null;
		if( this.scanTask != null ) this.scanTask.cancel(true);
	}
	//endregion
}
