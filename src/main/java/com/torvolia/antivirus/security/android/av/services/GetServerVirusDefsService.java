/*
 * Runs on the IntentService worker thread to update the local blacklists from a server. It reads a
 * version string from the first line of a version file and compares it with the stored virus
 * database version. Only when they differ does it download the apps and files blacklists. Each
 * list is first written to a .part file in app-private storage, and both are renamed over the live
 * files only after both downloads finish. The new version is stored last, so a failed run leaves
 * the old lists and version in place and the next run tries again.
 */
package com.torvolia.antivirus.security.android.av.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class GetServerVirusDefsService extends IntentService {

    private static String TAG = "DB_DOWNLOAD";

    public GetServerVirusDefsService() {
        super(GetServerVirusDefsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        URL url = null;
        try {
            //check the current app db version
            url = new URL("https://virusdb.example/antivirus/virusdb/version.html");

            URLConnection conn = url.openConnection();
            // With two-second timeouts a slow server fails quickly as an IOException, which is
            // logged and otherwise ignored.
            conn.setReadTimeout(2000);
            conn.setConnectTimeout(2000);

            String versionInServer;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                // Only the first line counts; an empty response gives null, which ends the run
                // below.
                versionInServer = in.readLine();
            }

            Log.d(TAG, "Version in server: " + versionInServer);
            // Matching versions mean the lists are current, so nothing is downloaded.
            if (versionInServer == null || versionInServer.equals(AppPreferences.getVirusDbVersion(getApplicationContext())))
                return;
            downloadBlacklists(versionInServer);

        } catch (MalformedURLException e) {
            Log.d(TAG, "Malformed URL: " + url);
        } catch (IOException e) {
            Log.d(TAG, "Error connecting: " + url);
        }


    }

    private void downloadBlacklists(String versionInServer) {
        try {
            URL apps = new URL("https://virusdb.example/antivirus/virusdb/blacklist_apps.xml");
            //open a URL connection
            HttpURLConnection urlConnection = (HttpURLConnection) apps.openConnection();
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);

            urlConnection.connect();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int bufferLength;

            // The .part name keeps a half-written download apart from the live file. MODE_PRIVATE
            // overwrites any .part left by an earlier failed run.
            try (FileOutputStream fileOutput = openFileOutput("blacklist_apps.xml.part", MODE_PRIVATE);
                 InputStream inputStream = urlConnection.getInputStream()) {
                // Copies in chunks of up to 1024 bytes until read reports the end of the stream.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                // Disconnect runs even if the copy throws. The exception still reaches the outer
                // catch, which skips the second download, the renames and the version update.
                urlConnection.disconnect();
            }
            Log.d(TAG, "Apps file saved: " + "blacklist_apps.xml");


            URL files = new URL("https://virusdb.example/antivirus/virusdb/blacklist_files.xml");
            //open a URL connection
            urlConnection = (HttpURLConnection) files.openConnection();
            urlConnection.setReadTimeout(2000);
            urlConnection.setConnectTimeout(2000);

            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);

            urlConnection.connect();

            buffer = new byte[bufferSize];

            try (FileOutputStream fileOutput = openFileOutput("blacklist_files.xml.part", MODE_PRIVATE);
                 InputStream inputStream = urlConnection.getInputStream()) {
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
            } finally {
                urlConnection.disconnect();
            }
            Log.d(TAG, "Files file saved: " + "blacklist_files.xml");

            // Both lists are complete: only now do they replace the ones in use.
            getFileStreamPath("blacklist_apps.xml.part").renameTo(getFileStreamPath("blacklist_apps.xml"));
            getFileStreamPath("blacklist_files.xml.part").renameTo(getFileStreamPath("blacklist_files.xml"));

            SharedPreferences prefs = getApplicationContext().getSharedPreferences("antivirus.preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // The version is saved only after both renames, so an interrupted run leaves the
            // stored version stale and the next run sees a difference and downloads again.
            editor.putString("SHARED_PREFS_VIRUSDB_VERSION", versionInServer);
            editor.commit();

        } catch (IOException e) {
            Log.d(TAG, "Error:" + e);
        }


    }

}
