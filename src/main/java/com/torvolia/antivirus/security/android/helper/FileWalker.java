package com.torvolia.antivirus.security.android.helper;

import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import b.a.a.a.a_2;
import b.a.a.a.b_2;

public final class FileWalker extends a_2<File> {
    final FileScanTask owner;

    public FileWalker(final FileScanTask owner) {
        this.owner = owner;
    }

    @Override
    protected final void a(final b_2 root) {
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
            a(root, matches);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return matches;
    }

    /**
     * Called once per visited file. On cancel it throws b_2 before the file is examined or
     * counted. The 10 ms pause means 10,000 files take at least 100 s.
     */
    @Override
    protected final void a(final File file, final int depth, final Collection<File> accumulator) throws b_2 {

        // Poor cancellation
        if( owner.isCancelled() ) throw new b_2(file, depth);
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
