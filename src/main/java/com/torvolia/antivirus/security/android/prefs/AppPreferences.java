/*
 * Wraps one private preferences file with typed getters and setters. Each getter has a fixed
 * default and each write is committed synchronously. getInstance and the static helpers build a
 * new wrapper on every call, so no state is held beyond the file. The stored scan time feeds both
 * the expiry check and the notification check.
 */
package com.torvolia.antivirus.security.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file antivirus.preferences.
 */
public final class AppPreferences {
    private static final String FILE = "antivirus.preferences";
    /** A scan older than three days has expired. */
    private static final long SCAN_EXPIRY_MS = 3L * 24 * 60 * 60 * 1000;

    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // A new object on every call rather than a shared one. All of them read the same named
        // file, so a write through one is seen by the others.
        return new AppPreferences(context);
    }

    /** STATUS_OK, STATUS_WARNING or STATUS_ERROR; a device never scanned is a warning. */
    public final String getStatus() {
        return prefs.getString("SHARED_PREFS_STATUS", "STATUS_WARNING");
    }

    public final void setStatus(String status) {
        prefs.edit().putString("SHARED_PREFS_STATUS", status).commit();
    }

    public final boolean isFirstTimeRun() {
        // True until markFirstTimeRunDone commits false.
        return prefs.getBoolean("SHARED_PREFS_FIRST_TIME_RUN", true);
    }

    public final void markFirstTimeRunDone() {
        prefs.edit().putBoolean("SHARED_PREFS_FIRST_TIME_RUN", false).commit();
    }

    /** Time of the last finished scan in milliseconds, or 0 if there was none. */
    public final long getScanTime() {
        return prefs.getLong("SHARED_PREFS_SCAN_TIME", 0L);
    }

    public final void setScanTime(long time) {
        prefs.edit().putLong("SHARED_PREFS_SCAN_TIME", time).commit();
    }

    /** True when the last scan is older than three days; a device never scanned has not expired. */
    public final boolean isScanExpired() {
        long scanTime = getScanTime();
        // The comparison is strictly greater, so a scan exactly three days old has not expired. A
        // scan 4 days ago gives 345,600,000 > 259,200,000, so it has expired.
        return scanTime != 0 && System.currentTimeMillis() - scanTime > SCAN_EXPIRY_MS;
    }

    public final int getInt(String key) {
        // Reads any int key, with 0 when the key is absent.
        return prefs.getInt(key, 0);
    }

    public static String getVirusDbVersion(Context context) {
        // The default "1.0" is what home shows as "Virus database 1.0" until a version is stored.
        return new AppPreferences(context).prefs.getString("SHARED_PREFS_VIRUSDB_VERSION", "1.0");
    }

    public static boolean isVulnerabilityFixed(Context context, String name) {
        // One boolean per vulnerability name under a shared prefix; unknown names read as not
        // fixed. Nothing here clears a flag once it is set.
        return new AppPreferences(context).prefs.getBoolean("SHARED_PREFS_FIXED_" + name, false);
    }

    public static void setVulnerabilityFixed(Context context, String name) {
        new AppPreferences(context).prefs.edit().putBoolean("SHARED_PREFS_FIXED_" + name, true).commit();
    }

    /** True when more than the given seconds have passed since the last scan. */
    public static boolean shouldNotify(int seconds, Context context) {
        // A device never scanned has scan time 0, so the difference is the whole current time and
        // the result is true. seconds * 1000L is worked out in long, so 86400 seconds gives
        // 86,400,000 ms without int overflow.
        return System.currentTimeMillis() - new AppPreferences(context).getScanTime() > seconds * 1000L;
    }
}
