/*
 * Reacts to package install and added broadcasts by posting a scanning notification, waiting two
 * seconds, then checking the new package against the blacklist. A blacklisted package sets the
 * error status in preferences, opens ThreatDialogActivity with the package name and replaces the
 * notification with a malicious-app message. Otherwise the notification reports the package as
 * safe. All notifications share id 1, so each replaces the last, and each opens MainActivity when
 * tapped. If the lookup or the check throws, the notification is cancelled.
 */
package com.torvolia.antivirus.security.android.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.MainActivity;
import com.torvolia.antivirus.security.android.ThreatDialogActivity;
import com.torvolia.antivirus.security.android.blacklist.BlacklistChecker;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

/**
 * Checks newly installed packages against the blacklist and notifies the user of the result
 */
public class InstallServiceReceiver extends BroadcastReceiver {
    /**
     * These fields are overwritten on every onReceive call and hold nothing between broadcasts.
     */
    String sourceDir;
    Intent intent;
    String notificationText;
    PendingIntent contentIntent;
    private AppPreferences prefs;

    public InstallServiceReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = AppPreferences.getInstance(context);
        // The data URI has the form package:name, so this string keeps the scheme prefix; the
        // notification texts show it as is, while installedPackage below strips it.
        String packageName = intent.getData().toString();
        String intentAction = intent.getAction();
        // Only install and added broadcasts are handled; removals and any other action fall
        // through and do nothing.
        if (!(intentAction.equals(Intent.ACTION_PACKAGE_REMOVED)) && (intentAction.equals(Intent.ACTION_PACKAGE_INSTALL) || intentAction.equals(Intent.ACTION_PACKAGE_ADDED))) {
            this.intent = new Intent(context, MainActivity.class);
            Resources res = context.getResources();
            // Notification manager
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification(R.drawable.ic_launcher,
                    res.getString(R.string.notifinstall_scanning) + " " + packageName, System.currentTimeMillis());
            contentIntent = PendingIntent.getActivity(context, 0,
                    this.intent, 0);
            notification.contentIntent = contentIntent;
            manager.notify(1, notification);
            // Blocks the calling thread for two seconds, so the scanning notification is shown at
            // least that long before the result replaces it under the same id.
            SystemClock.sleep(2000);
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo aInfo;
                // Keeps the text after the last colon: package:com.a.b becomes com.a.b.
                String installedPackage = packageName.substring(packageName.lastIndexOf(":") + 1);
                // Throws NameNotFoundException for an unknown package, which the outer catch turns
                // into cancelling the notification.
                aInfo = pm.getApplicationInfo(installedPackage, 0);
                sourceDir = aInfo.sourceDir;
                if (BlacklistChecker.isBlacklisted(context, installedPackage)) {
                    prefs.setStatus("STATUS_ERROR");
                    this.intent = new Intent(context, ThreatDialogActivity.class);
                    // Starting an activity from a receiver's context requires the new-task flag.
                    this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.intent.putExtra("EXTRA_PCK_NAME", installedPackage);
                    context.startActivity(this.intent);
                    this.intent = new Intent(context, MainActivity.class);
                    contentIntent = PendingIntent.getActivity(context, 0,
                            this.intent, 0);
                    notificationText = packageName + " " +
                            res.getString(R.string.notifinstall_is_malicious);
                    notification = new Notification(R.drawable.ic_launcher, notificationText,
                            System.currentTimeMillis());
                    try {
                        // Auto-cancel removes the malicious notification once it is tapped; the
                        // safe notification is posted without this flag.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentIntent = contentIntent;
                        manager.notify(1, notification);
                    } catch (Exception e) {
                    }
                } else {
                    this.intent = new Intent(context, MainActivity.class);
                    contentIntent = PendingIntent.getActivity(context, 0,
                            this.intent, 0);
                    notificationText = res.getString(R.string.notifinstall_scan_completed) + " \n" + packageName + " " +
                            res.getString(R.string.notifinstall_is_safe);
                    notification = new Notification(R.drawable.ic_launcher, notificationText,
                            System.currentTimeMillis());
                    notification.contentIntent = contentIntent;
                    manager.notify(1, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
                manager.cancel(1);
            }
        }
    }
}
