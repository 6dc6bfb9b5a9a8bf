/*
 * Starts two services on every broadcast it receives. One may remind the user to scan, and the
 * other checks the server for a newer virus database and downloads it. The intent's action is not
 * examined.
 */
package com.torvolia.antivirus.security.android.av.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvolia.antivirus.security.android.av.services.GetServerVirusDefsService;
import com.torvolia.antivirus.security.android.av.services.UpdateNotificationService;

/**
 * Custom BroadcastReceiver that calls the {@link GetServerVirusDefsService}
 * and the {@link UpdateNotificationService}.
 *
 * @see GetServerVirusDefsService
 * @see UpdateNotificationService
 */
public class UpdateNotificationReceiver extends BroadcastReceiver {
    /**
     * Default constructor
     */
    public UpdateNotificationReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, UpdateNotificationService.class));
        context.startService(new Intent(context, GetServerVirusDefsService.class));
    }
}
