/*
 * Runs one scan-then-clean cycle in the background. Each start command launches a cache scan
 * through the shared CacheManager. The cache sizes in the scan result are summed and passed to a
 * clear. The cleaned size is then logged and toasted, and the service stops itself five seconds
 * later. onCreate registers the service as the manager's callback before any start command
 * arrives, and START_STICKY asks the system to restart the service if it is killed.
 */
package com.torvolia.antivirus.security.android.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CacheCallback {
    private CacheManager cacheManager;

    //region Overrides
    @Override
    public IBinder onBind(Intent intent) {
        return null; // No binding
    }

    @Override
    public void onCreate() {
        // getInstance replaces the static context on each call but builds the manager only once,
        // so this package manager is used only on first creation.
        this.cacheManager = CacheManager.getInstance(this.getPackageManager(), this.getApplicationContext());
        this.cacheManager.setCallback(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        cacheManager.startScan();                         // Start scan
        return START_STICKY;
    }
    //endregion

    //region Callbacks
    @Override
    public final void onScanStart() { }

    @Override
    public final void onScanProgress(int progress, int totalSize, String currentAppName, long totalCacheSize, int suspiciousCount) { }

    @Override
    public final void onScanComplete(ArrayList<AppsListItem> statsList, long totalCacheSize, int suspiciousCount) {
        final CacheManager manager = this.cacheManager;
        long realCacheSize = 0L;

        // Sums the cache sizes of the listed items rather than using totalCacheSize. That total
        // also counts packages whose stats request failed, which have no item in the list.
        for( final AppsListItem item : statsList ) {
            realCacheSize += item.getCacheSize();
        }

        manager.startClear(realCacheSize);             // Start clearing
    }

    @Override
    public final void onCleanStart() { }

    @Override
    public final void onCleaned(long totallyCleaned) {

        final String msg = getString( R.string.cache_cleaned ) + " (" + Formatter.formatShortFileSize(this, totallyCleaned) + ")";

        Log.d("CleanerService", msg );                            // Log
        // Runs on the main thread, because CleanTask delivers onCleaned from onPostExecute.
        Toast.makeText(this, msg, Toast.LENGTH_LONG ).show();     // Toast

        // Stop the service after a delay
        new Handler().postDelayed( new StopServiceRunnable(this), 5000L );
    }
    //endregion
}
