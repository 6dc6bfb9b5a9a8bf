/*
 * Handles one package's stats answer from the platform, which may arrive on other threads,
 * updating the scan's shared totals. Each answer adds the package's cache size to the manager
 * total whether or not the request succeeded. It checks the package against the app blacklist and
 * publishes the processed count. Only a successful request adds an AppsListItem to the shared
 * list. All shared state is changed while holding the result list's lock, and the latch is counted
 * down last, so ScanTask sees every update before it returns.
 */
package com.torvolia.antivirus.security.android.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.torvolia.antivirus.security.android.adapter.AppsListItem;
import com.torvolia.antivirus.security.android.blacklist.BlacklistChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

final class StatsObserver extends IPackageStatsObserver.Stub {
    final ScanTask owner;
    private final CountDownLatch latch;
    private final ArrayList<AppsListItem> results;

    StatsObserver(final ScanTask owner, final ArrayList<AppsListItem> results, final CountDownLatch countDownLatch) {
        this.owner = owner;
        this.results = results;
        this.latch = countDownLatch;
    }

    /**
     * Records the stats of one package and counts down the latch
     *
     * @param stats         stats
     * @param succeeded     succeeded
     */
    @Override
    public final void onGetStatsCompleted(final PackageStats stats, final boolean succeeded) {
        boolean isSystemPackage = false;
        synchronized (this.results) {
            this.owner.owner.currentPackage = stats.packageName;            // Set current package for fancy progress output
            this.owner.owner.totalCacheSize += stats.cacheSize;
            // Rereads blacklist_apps.xml for each package, since BlacklistChecker loads the file
            // on every call.
            boolean isBlacklisted = BlacklistChecker.isBlacklisted(CacheManager.appContext, this.owner.owner.currentPackage);
            if (isBlacklisted) {
                this.owner.owner.suspiciousCount++;
            }

            // Pre-increment makes the first answer publish 1 and the last publish the package
            // count.
            this.owner.postProgress(++this.owner.processedCount);

            String packageVersion = "";
            try {
                // Is system package?
                final PackageInfo packageInfo = owner.owner.packageManager.getPackageInfo(stats.packageName, PackageManager.GET_META_DATA);
                // A package counts as system only if it has FLAG_SYSTEM and its source is not
                // under /data/app/, so a flagged app installed there counts as a user app.
                isSystemPackage = !packageInfo.applicationInfo.sourceDir.startsWith("/data/app/") && ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

                // Stays empty if the package is not found.
                packageVersion = packageInfo.versionName;
            } catch (final PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            if (succeeded) {
                try {
                    // Cache plus code plus data, for example 2 MB + 10 MB + 5 MB gives 17 MB.
                    final long totalSize = stats.cacheSize + stats.codeSize + stats.dataSize;

                    this.results.add(new AppsListItem(
                            stats.packageName,
                            this.owner.owner.packageManager.getApplicationLabel(this.owner.owner.packageManager.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA)).toString(),
                            stats.cacheSize, totalSize,
                            packageVersion,
                            isSystemPackage,
                            isBlacklisted));
                } catch (final PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            }
        }

        // Countdown latch to end task
        synchronized (this.latch) {
            // Counted down after the result lock is released, so a waiting ScanTask reads the list
            // only after this item is in it.
            this.latch.countDown();
        }
    }
}
