/*
 * Tests for the install check, the daily definition update and the scan reminder. `installed()`
 * delivers the package-added broadcast to the receiver declared in the manifest and returns the
 * text of the notification it posts. The update test serves version and blacklist files from a
 * temporary folder through a local VirusDbServer. HTTPS requests reach that server because the
 * proxy properties point at it, and `clearProxy` removes those properties after each test.
 * `update()` runs the definition service synchronously, so its result can be checked right after
 * the call.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.av.services.GetServerVirusDefsService;
import com.torvolia.antivirus.security.android.av.services.UpdateNotificationService;
import com.torvolia.antivirus.security.android.blacklist.BlacklistChecker;
import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import virusdb.VirusDbServer;

@RunWith(RobolectricTestRunner.class)
public class InstallAndUpdateTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every posted notification by id, which
     * `installed()` and the reminder test read.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void clearProxy() {
        // System properties are JVM-wide and would otherwise send later tests' HTTPS traffic to a
        // server that is already closed.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Sends the system's broadcast for an installed package; returns the notification's text. */
    private String installed(String packageName, String label) {
        // Cache size 0; the package gets the fixed code and data sizes from `TestSupport.stats`.
        TestSupport.install(context, packageName, label, 0);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        // The receiver that the manifest registers for the broadcast gets it as the system delivers it.
        shadowOf(context).getReceiversForIntent(added).get(0).onReceive(context, added);
        // Reads the notification posted under id 1; it is null if the receiver posted nothing
        // under that id.
        return shadowOf(notifications).getNotification(1).tickerText.toString();
    }

    @Test
    public void installCheckFlagsBlacklistedPackagesAndPassesOthers() {
        // The install check reads the blacklists from the copies in private storage.
        BlacklistLoader.copyAssets(context);
        // A package that is not blacklisted starts no activity but still leaves the status at
        // STATUS_WARNING.
        assertEquals("Scan completed: \npackage:com.example.notes is safe", installed("com.example.notes", "Notes"));
        assertEquals(null, shadowOf(context).getNextStartedActivity());
        assertEquals("STATUS_WARNING", AppPreferences.getInstance(context).getStatus());

        // A blacklisted package sets STATUS_ERROR and starts ThreatDialogActivity with the package
        // name as an extra.
        assertEquals("package:com.fakebank.stealer is malicious", installed("com.fakebank.stealer", "Bank"));
        assertEquals("STATUS_ERROR", AppPreferences.getInstance(context).getStatus());
        Intent threat = shadowOf(context).getNextStartedActivity();
        assertEquals(ThreatDialogActivity.class.getName(), threat.getComponent().getClassName());
        assertEquals("com.fakebank.stealer", threat.getStringExtra("EXTRA_PCK_NAME"));
    }

    private static void serve(Path folder, String version, String app) throws Exception {
        // The version is written as a single line followed by a newline.
        Files.write(folder.resolve("version.html"), (version + "\n").getBytes());
        Files.write(folder.resolve("blacklist_apps.xml"), ("<resources><string-array name=\"apps\"><item>" + app + "</item></string-array></resources>").getBytes());
        Files.write(folder.resolve("blacklist_files.xml"), "<resources><string-array name=\"files\"><item>new.exe</item></string-array></resources>".getBytes());
    }

    private void update() {
        // `handleIntent` calls the IntentService's handler directly on the test thread, so the
        // download and file writes are finished when this returns.
        Robolectric.buildIntentService(GetServerVirusDefsService.class, new Intent(context, GetServerVirusDefsService.class)).create().handleIntent();
    }

    @Test
    public void dailyAlarmUpdatesBlacklistsOnlyWhenTheServerHasANewVersion() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Opening MainActivity schedules an alarm. Sending its PendingIntent and idling the main
        // looper starts UpdateNotificationService first and GetServerVirusDefsService second, in
        // that order.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UpdateNotificationService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertEquals(GetServerVirusDefsService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

        Path folder = Files.createTempDirectory("virusdb");
        serve(folder, "1.0", "com.sameversion.app");
        // Port 0 lets the server pick a free port, which `port()` then reports for the proxy
        // setting.
        VirusDbServer server = VirusDbServer.start(folder.toFile(), 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(server.port()));
        // Version 1.0 does not count as new: the old lists stay, the bundled threat is still
        // found, and the served app is not added.
        update();
        assertTrue(BlacklistChecker.isBlacklisted(context, "com.fakebank.stealer"));
        assertTrue(!BlacklistChecker.isBlacklisted(context, "com.sameversion.app"));

        // With 1.1, the version is stored and both lists are replaced. For example, the files list
        // becomes exactly "[new.exe]" and no longer holds the bundled names.
        serve(folder, "1.1", "com.newthreat.app");
        update();
        assertEquals("1.1", AppPreferences.getVirusDbVersion(context));
        assertTrue(BlacklistChecker.isBlacklisted(context, "com.newthreat.app"));
        assertEquals("[new.exe]", BlacklistLoader.loadNames(context, "blacklist_files.xml").toString());
        // Pausing and resuming the home screen makes it show the new database version.
        home.pause().resume();
        assertEquals("Virus database 1.1", ((TextView) home.get().findViewById(R.id.tv_virusdb)).getText().toString());
        // The install check now uses the downloaded apps list.
        assertEquals("package:com.newthreat.app is malicious", installed("com.newthreat.app", "New"));

        // With the server closed, the update fails and leaves both the stored version and the
        // lists as they were.
        server.close();
        serve(folder, "1.2", "com.other.app");
        update();
        assertEquals("1.1", AppPreferences.getVirusDbVersion(context));
        assertTrue(BlacklistChecker.isBlacklisted(context, "com.newthreat.app"));
    }

    @Test
    public void reminderIsPostedOnlyWhenTheLastScanIsOlderThanTheRandomPeriod() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        // 71 hours ago gives no reminder but 145 hours ago gives one. The test passes only if
        // every period the service can draw is above 71 hours and at most 145 hours.
        prefs.setScanTime(System.currentTimeMillis() - 71L * 60 * 60 * 1000);
        // Flags 0 and start id 1, as the system would pass them for a first start.
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        prefs.setScanTime(System.currentTimeMillis() - 145L * 60 * 60 * 1000);
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        // The reminder is posted under id 0, apart from the install check's id 1.
        assertEquals("It is time to scan your device", shadowOf(notifications).getNotification(0).tickerText.toString());
        // Tapping it opens the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }
}
