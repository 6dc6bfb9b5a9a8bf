/*
 * Stops the given service when run, letting CleanerService end itself after a delay posted to a
 * Handler.
 */
package com.torvolia.antivirus.security.android.helper;

final class StopServiceRunnable implements Runnable {
    final CleanerService service;

    StopServiceRunnable(final CleanerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.stopSelf();
    }
}
