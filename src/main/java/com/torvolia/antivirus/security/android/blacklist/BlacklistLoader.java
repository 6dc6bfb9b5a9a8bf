/*
 * Reads blacklist lists from files in the app's private storage, and fills that storage from
 * bundled assets. copyAssets writes every asset under the blacklist folder to a private file of
 * the same bare name. That is what lets loadEntries and loadNames later open the file with
 * openFileInput. Both loaders catch any failure, such as a missing file or a parse error, and
 * return an empty list in its place.
 */
package com.torvolia.antivirus.security.android.blacklist;

import android.content.Context;
import android.content.res.AssetManager;

import com.torvolia.antivirus.security.android.helper.EntryXmlParser;
import com.torvolia.antivirus.security.android.helper.StringArrayParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class BlacklistLoader {

    /**
     * Returns only entries whose version range covers versionCode. EntryXmlParser already closes
     * the stream in its finally block, so the close below only repeats that.
     */
    public static List<BlacklistEntry> loadEntries(Context context, String filename, int versionCode) {
        List<BlacklistEntry> entries = new ArrayList<BlacklistEntry>();
        try {
            // Load entries from local xml file
            final FileInputStream fileInputStream = context.openFileInput(filename);
            entries = new EntryXmlParser().parseEntries(fileInputStream, versionCode);
            // Close resource stream
            try {
                fileInputStream.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    public static List<String> loadNames(Context context, String filename) {
        List<String> names = new ArrayList<String>();
        try {
            // Load names from local xml file
            final FileInputStream fileInputStream = context.openFileInput(filename);
            names = new StringArrayParser().parseItems(fileInputStream);
            // Close resource stream
            try {
                fileInputStream.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }

    public static void copyAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("blacklist");
        } catch (IOException e) {
        }
        for(String filename : files) {
            // The blacklist folder prefix is dropped from the output name, so the loaders open the
            // file by its bare name. An IOException on one file skips that file and the loop goes
            // on.
            try (InputStream in = assetManager.open("blacklist" + File.separator + filename);
                 OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                copyStream(in, out);
                out.flush();
            } catch(IOException e) {
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Writing only the bytes actually read keeps
     * a short final chunk from carrying stale buffer contents.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
