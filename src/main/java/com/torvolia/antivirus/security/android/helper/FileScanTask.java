/*
 * Runs the external storage scan off the UI thread and passes its events to the manager's
 * callback. doInBackground walks the storage root with FileWalker, which reports each visited file
 * back through postProgress. Each update publishes the manager's shared ScanProgress, so the
 * callback receives the same mutable instance every time. The result bundles a success flag, a
 * message, the matched files and the scanned count.
 */
package com.torvolia.antivirus.security.android.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

final class FileScanTask extends AsyncTask<String, ScanProgress, FileScanResult> {
    final FileScanManager owner;

    private FileWalker walker = null;

    FileScanTask(final FileScanManager owner) {
        this.owner = owner;
    }

    //region Executors
    @Override
    protected final void onPreExecute() {
        if( this.owner.callback != null ) this.owner.callback.onScanStart(); // Fire callback
    }

    @Override
    protected final FileScanResult doInBackground(final String... nothing) {
        return scanFiles();
    }

    @Override
    protected final void onProgressUpdate(final ScanProgress... values) {
        if( owner.callback != null )  owner.callback.onScanProgress(values[0]); // On progress
    }

    @Override
    protected final void onPostExecute(final FileScanResult result) {
        if( owner.callback != null )  owner.callback.onScanComplete(result); // Fire callback
        this.owner.scanning = false;
    }

    @Override
    protected final void onCancelled() {
        // On cancel, AsyncTask calls this instead of onPostExecute, so the callback gets no
        // onScanComplete and scanning stays true.
        super.onCancelled();
    }
    //endregion

    // Lets the file walker publish progress
    void postProgress(final ScanProgress... values) {
        // publishProgress is protected in AsyncTask; this package-level wrapper lets FileWalker
        // deliver updates to the UI thread.
        publishProgress(values);
    }

    //region Worker
    @SuppressWarnings("deprecation")
    private FileScanResult scanFiles() {

        // Resets the shared counters so a rerun does not add to the totals of the previous scan.
        owner.progress.scannedCount = 0;
        owner.progress.matchCount = 0;

        boolean result = false;
        String msg = "";

        List<File> matches = null;

        final String storageState = Environment.getExternalStorageState();

        // On any failure, matches stays null. An exception from the walk ends up in msg.
        if ( storageState.equals(Environment.MEDIA_MOUNTED) ) {
            msg = "Scan error";
            try {
                walker = new FileWalker( this );
                // walk catches IOException itself, and a cancel ends it early with the matches so
                // far, so only runtime exceptions reach the catch below.
                matches = walker.walk(Environment.getExternalStorageDirectory());
                msg = "ok";
                result = true;
            }
            catch (final Exception e) {
                msg = "Scan error: " + e;
                result = false;
            }
        }
        else {
            msg = "External storage not available";
            result = false;
        }

        return new FileScanResult(result, msg, matches, this.owner.progress.scannedCount);
    }
    //endregion
}
