/*
 * Static helpers for the tests in this package. `waitUntil` alternates running the main looper and
 * sleeping until a condition holds. `install` and `addOwnStats` register packages and sizes with
 * Robolectric's package manager through its shadow and a reflected static map. FreeStorageShadow
 * calls the observer of `freeStorageAndNotify` at once, and Robolectric uses it only in a test
 * that lists it as a shadow.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the tests. */
final class TestSupport {

    /** Runs the main looper until the condition holds, while background tasks work. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 1000 tries with a 20 ms sleep each give up after at least 20 seconds. The condition is
        // checked before sleeping, so a condition that already holds returns after a single idle.
        for (int i = 0; i < 1000; i++) {
            // Runs the tasks that background work has posted to the main thread, such as updates
            // to views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Installs an app with its sizes, as the package manager reports them. */
    static void install(Context context, String packageName, String label, long cacheSize) {
        // Every installed package gets version name "2.1" and a source path made from its name,
        // for example `/data/app/com.fakebank.stealer.apk`.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // The caller's cache size goes into the stats, next to the fixed code and data sizes.
        shadowOf(context.getPackageManager()).addPackage(info, stats(packageName, cacheSize));
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
    }

    /** Gives the app under test its own sizes, which the host leaves out. */
    static void addOwnStats(Context context) {
        // Reads a private static field of ShadowPackageManager by name, so this fails if that
        // field is renamed. The app under test is added to the same map that `addPackage` fills.
        Map<String, PackageStats> map = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageStatsMap");
        map.put(context.getPackageName(), stats(context.getPackageName(), 0));
    }

    /**
     * Code size is 1 MiB (1048576 bytes) and data 2 MiB, so a package with cache size 0 totals 3
     * MiB.
     */
    private static PackageStats stats(String packageName, long cacheSize) {
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        stats.codeSize = 1024 * 1024;
        stats.dataSize = 2 * 1024 * 1024;
        return stats;
    }

    /** The system reports freed storage to the observer; the host's package manager does not. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FreeStorageShadow extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                // The override cannot declare RemoteException, so it is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }
}
