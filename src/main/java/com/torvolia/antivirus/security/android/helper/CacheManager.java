package com.torvolia.antivirus.security.android.helper;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

/**
 * Scans the cache sizes of installed apps and clears the cache
 */
public final class CacheManager {

	//region Fields
	PackageManager packageManager = null;
    static Context appContext = null;
	CacheCallback callback = null;

    /**
     * Both flags are set when a task starts and reset in that task's onPostExecute.
     */
    boolean scanning = false;
    boolean clearing = false;
	String currentPackage = "";

    long totalCacheSize = 0L;
    int suspiciousCount = 0;

    Method sizeInfoMethod = null;
    Method freeStorageMethod = null;

    private AsyncTask scanTask = null;
    private AsyncTask clearTask = null;

    private static CacheManager instance = null; // Singleton
	//endregion
	
	//region Constructor

    public static CacheManager getInstance(final PackageManager packageManager, Context context) {
        CacheManager.appContext = context;
        if( CacheManager.instance == null ) {
            CacheManager.instance = new CacheManager(packageManager);
        }
        return CacheManager.instance;
    }

	/**
	 * Create new CacheManager instance, grab needed hidden method through reflection
	 * @param manager			An instance of PackageManager class, will be used to scan for apps
	 */
    private CacheManager(final PackageManager manager) {
		this.packageManager = manager;

        totalCacheSize = 0L;
		suspiciousCount = 0;

		// Get reflection methods for scaning and clearing cache
		try {
            sizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			freeStorageMethod = packageManager.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	//endregion
	
	//region Controls
    public final void startScan() {
        this.scanning = true;
        this.scanTask = new ScanTask( this ).execute();
    }

    //region Clearing task
    public final void startClear(final long cacheSize) {
        this.clearing = true;
        this.clearTask = new CleanTask(this).execute(cacheSize);
    }
    //endregion

    public final void setCallback(final CacheCallback callback) {
        this.callback = callback;
    }

	/**
	 * Detaches the callback first, so running tasks stop reporting, then cancels both tasks with
	 * interruption.
	 */
	public final void stop() {
		this.callback = null;
		if( this.scanTask != null ) this.scanTask.cancel(true);
		if( this.clearTask != null ) this.clearTask.cancel(true);
	}
	//endregion
}
