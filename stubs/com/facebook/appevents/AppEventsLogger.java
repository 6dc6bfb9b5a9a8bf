/*
 * Stand-in for the Facebook SDK's AppEventsLogger (not served under the names the app calls).
 * It logs the app events and sends nothing.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.d("AppEvents", "activate " + context.getClass().getSimpleName());
    }

    public static void deactivateApp(Context context) {
        Log.d("AppEvents", "deactivate " + context.getClass().getSimpleName());
    }
}
