package com.torvolia.antivirus.security.android.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

/**
 * Asks the system to free storage and reports the cache size it was given. Runs once per
 * startClear.
 */
final class CleanTask extends AsyncTask<Long, Void, Long> {
    final CacheManager owner;

    CleanTask(final CacheManager owner) {
        this.owner = owner;
    }

    //region Executors
    @Override
    protected final void onPreExecute() {
        if( this.owner.callback != null ) this.owner.callback.onCleanStart(); // Fire callback
    }

    @Override
    protected final Long doInBackground(final Long... totalCacheSize) {
        return clearCache(totalCacheSize);
    }

    @Override
    protected final void onPostExecute(final Long totalSizeRemoved) {
        if( owner.callback != null ) owner.callback.onCleaned(totalSizeRemoved); // Fire callback
        this.owner.clearing = false;
    }
    //endregion

    //region Worker
    /**
     * Worker that clears cache using internal method
     * @param totalCacheSize		Cache size to clear
     * @return 						The cache size that was passed in, or 0 where the platform has
     * 								no such method
     */
    private Long clearCache(final Long... totalCacheSize) {
        if (this.owner.freeStorageMethod == null) return 0L;
        final CountDownLatch latch = new CountDownLatch(1); // Countdown before task ends
        final StatFs dataFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); }

        // Example: 100 MB of scanned cache and 500 MB free requests 2 × 100 + 500 = 700 MB. The
        // casts to long keep blocks × block size from overflowing int.
        try {
            // Request twice the cache size plus the currently free space
            this.owner.freeStorageMethod.invoke(owner.packageManager, (totalCacheSize[0] * 2) + ((long)dataFs.getFreeBlocks() * (long)dataFs.getBlockSize()), new CleanObserver(this, latch));
            // Blocks until CleanObserver reports. If invoke throws, the wait is skipped.
            latch.await();

        } catch (final InvocationTargetException e) {
            e.printStackTrace();

        } catch (final InterruptedException e) {
            e.printStackTrace();

        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }

        // Report the scanned cache size as cleaned
        return totalCacheSize[0];
    }
}
