/*
 * Collects storage stats for every installed app through the size-info method CacheManager found
 * by reflection. It reports progress and the final list to the manager's callback. onPreExecute
 * lists the packages and resets the manager's running totals on the UI thread. doInBackground then
 * sends one asynchronous request per package. Each request is answered by a StatsObserver that
 * appends to a shared list and counts down a latch sized to the package count. Waiting on that
 * latch makes sure the list is complete before onPostExecute hands it over.
 */
package com.torvolia.antivirus.security.android.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.torvolia.antivirus.security.android.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class ScanTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final CacheManager owner;
    private List<ApplicationInfo> packages;
    /**
     * Incremented by observers while they hold the result-list lock, and published as the progress
     * value 1, 2, and so on up to the package count.
     */
    int processedCount = 0;

    ScanTask(final CacheManager owner) {
        this.owner = owner;
    }

    //region Executors
    @Override
    protected final void onPreExecute() {
        // Read on the UI thread before the background work starts; the latch is sized from this
        // list.
        this.packages = owner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);    // Get all installed packages
        this.owner.totalCacheSize = 0L;
        this.owner.suspiciousCount = 0;
        if (owner.callback != null) owner.callback.onScanStart();                   // Fire callback
    }

    @Override
    protected final ArrayList<AppsListItem> doInBackground(final Void... params) {
        return collectStats();
    }

    @Override
    protected final void onProgressUpdate(final Integer... values) {
        // The other figures are read from the manager when the update arrives, so they may already
        // include packages answered after the published count.
        if (owner.callback != null)
            owner.callback.onScanProgress(values[0], this.packages.size(), owner.currentPackage, owner.totalCacheSize, owner.suspiciousCount); // On progress

    }

    @Override
    protected final void onPostExecute(final ArrayList<AppsListItem> statsList) {

        if (owner.callback != null)
            owner.callback.onScanComplete(statsList, owner.totalCacheSize, owner.suspiciousCount);                   // Fire callback

        // Not reached on cancel, because AsyncTask then calls onCancelled instead of
        // onPostExecute.
        this.owner.scanning = false;
    }
    //endregion

    // Lets the stats observer publish progress
    void postProgress(final Integer... values) {
        publishProgress(values);
    }

    @SuppressWarnings("ConstantConditions")
    private ArrayList<AppsListItem> collectStats() {
        // One count per package, so await returns only after every StatsObserver has answered.
        final CountDownLatch latch = new CountDownLatch(this.packages.size());         // Countdown before task ends
        final ArrayList<AppsListItem> thisList = new ArrayList<>();
        // Where the platform has no such method, no package can be asked for its sizes.
        if (this.owner.sizeInfoMethod == null) return thisList;

        // Requests are spaced 150 ms apart, so 200 packages take at least 30 s just to send.
        try {
            // Iterate through all packages
            for (final ApplicationInfo packageInfo : this.packages) {
                // Throttle the requests
                Thread.sleep(150);
                // Grab stats
                this.owner.sizeInfoMethod.invoke(owner.packageManager, packageInfo.packageName, new StatsObserver(this, thisList, latch));
            }

            latch.await();     // Wait for all tasks to be done
        }
        catch (final InvocationTargetException e) {
            e.printStackTrace();
        }
        catch (final InterruptedException e) {
            e.printStackTrace();
        }
        catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
        // After an exception the list may hold only the answers received so far.
        return thisList;
    }
}
