/*
 * Started by UpdateNotificationReceiver, it decides on each start whether to post a reminder to
 * scan, passing a randomly chosen interval to AppPreferences.shouldNotify. When shouldNotify
 * returns true, it posts an auto-cancelling notification with id 0 that brings up MainActivity. It
 * returns START_NOT_STICKY, so the system does not restart it after killing it.
 */
package com.torvolia.antivirus.security.android.av.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.MainActivity;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.util.Random;

/**
 * Notification Service class, used to notify the user to scan his apps
 * after a specific period of time
 */
public class UpdateNotificationService extends Service {
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * While the service is alive, check if it should notify the user
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Context self = getApplicationContext();
        // Random time between 72 and 144 hours
        int random = new Random().nextInt((144 - 72) + 1) + 72;
        // The hours are passed as seconds: 72 becomes 259200 and 144 becomes 518400.
        if (AppPreferences.shouldNotify(random * 60 * 60, self)) {
            // Notification manager
            notificationManager = (NotificationManager)
                    getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Intent for the notification's pending intent
            Intent iNotify = new Intent(self, MainActivity.class);
            Notification notificationInfo = new Notification(R.drawable.ic_launcher,
                    getResources().getString(R.string.notifscan_first_text),
                    System.currentTimeMillis());
            // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity at the top of its
            // task instead of stacking a new one.
            iNotify.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationInfo.contentIntent = PendingIntent.getActivity(self,
                    0, iNotify, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationInfo.flags = notificationInfo.flags | Notification.FLAG_AUTO_CANCEL;
            // Send the notification
            notificationManager.notify(0, notificationInfo);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
