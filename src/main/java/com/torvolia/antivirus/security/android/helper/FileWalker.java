package com.torvolia.antivirus.security.android.helper;

import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.DirectoryWalker;

public final class FileWalker extends DirectoryWalker<File> {
    final FileScanTask owner;

    public FileWalker(final FileScanTask owner) {
        this.owner = owner;
    }

    @Override
    protected final void handleCancelled(final File root, final Collection<File> results, final CancelException cancel) {
        // Not needed now
    }

    /**
     * Walks through the directory tree and collects blacklisted files
     *
     * @param root Search root
     *
     * @return matches list
     */
    public final List<File> walk(final File root) {
        final List<File> matches = new ArrayList<File>();

        // An IOException is logged, and the matches found before it are still returned.
        try {
            walk(root, matches);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return matches;
    }

    /**
     * Called once per visited file. On cancel it throws CancelException before the file is examined or
     * counted. The 10 ms pause means 10,000 files take at least 100 s.
     */
    @Override
    protected final void handleFile(final File file, final int depth, final Collection<File> accumulator) throws CancelException {

        // Poor cancellation
        if( owner.isCancelled() ) throw new CancelException(file, depth);
        // The blacklist file is reread for each file. Matching uses the exact file name only, not
        // the path.
        boolean isBlacklisted = BlacklistLoader.loadNames(FileScanManager.appContext, "blacklist_files.xml").contains(file.getName());


        if (isBlacklisted) {
            accumulator.add(file);                                      // Add match
            this.owner.owner.progress.matchCount++;
        }

        // Sleep a bit to keep UI thread show smooth animation
        try { Thread.sleep(10); } catch (InterruptedException ignored) {}
        this.owner.owner.progress.scannedCount++;
        this.owner.owner.progress.currentPath = file.toString();

        this.owner.postProgress(this.owner.owner.progress);                // On progress
    }


}
