/*
 * Passes the platform's asynchronous storage-free answer back to the waiting CleanTask by
 * releasing its latch, whatever the success flag.
 */
package com.torvolia.antivirus.security.android.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

final class CleanObserver extends IPackageDataObserver.Stub {
    final CleanTask owner;
    /**
     * CleanTask creates this latch with a count of 1, so this single callback ends its await.
     */
    private final CountDownLatch latch;

    CleanObserver(final CleanTask owner, final CountDownLatch countDownLatch) {
        this.owner = owner;
        this.latch = countDownLatch;
    }

    //region Overrides
    @Override
    public final void onRemoveCompleted(final String packageName, final boolean succeeded) {
        latch.countDown(); // Countdown latch to end task
    }
    //endregion
}
