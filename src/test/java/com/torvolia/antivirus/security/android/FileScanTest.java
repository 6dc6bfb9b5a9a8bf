/*
 * Tests for the storage scan and its helpers. One test fills Robolectric's external storage, opens
 * the scan from MainActivity's menu, and checks the progress state while the walk runs and the
 * counts once it ends. Because the scan works in the background, `TestSupport.waitUntil` runs the
 * main looper until the results layout shows. The other tests cover unmounted storage,
 * `BlacklistLoader` on good, missing and broken files, and a ProgressWheel's saved state surviving
 * a Parcel round trip.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;
import com.torvolia.antivirus.security.android.helper.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileScanTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(ScanFilesActivity scan, int id) {
        // Throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void scanCountsFilesAndBlacklistedNames() throws Exception {
        // Without a mounted state, the scan takes its unmounted path, as the next test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        new File(root, "music").mkdirs();
        // These 3 files plus 30 photos make 33 files, one of them in a subfolder, so the walk must
        // recurse. Two of the names, autorun.inf and svchost.exe, are on the files blacklist,
        // giving 2 threats.
        for (String name : new String[] {"music/song.mp3", "music/autorun.inf", "svchost.exe"}) {
            new FileOutputStream(new File(root, name)).close();
        }
        // At 10 ms a file, 33 files take about a third of a second, so the scan is still running
        // when the assertions just below are made.
        for (int i = 0; i < 30; i++) {
            new FileOutputStream(new File(root, "photo" + i + ".jpg")).close();
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_scansdcard);
        // Only `create()` is called here, and the following assertions show that the scan is
        // already running after it.
        ScanFilesActivity scan = Robolectric.buildActivity(ScanFilesActivity.class,
                shadowOf(main).getNextStartedActivity()).create().get();
        // While the walk goes on (10 ms a file), the wheel spins and the back icon is hidden.
        assertEquals(View.GONE, scan.findViewById(R.id.iv_btnback).getVisibility());
        assertTrue(((ProgressWheel) scan.findViewById(R.id.pw_spinner)).isSpinning());
        // Waits until the results layout shows; after that, the spinner has stopped and the back
        // icon is visible again.
        TestSupport.waitUntil(() -> scan.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.iv_btnback).getVisibility());
        assertFalse(((ProgressWheel) scan.findViewById(R.id.pw_spinner)).isSpinning());
        assertEquals("33", text(scan, R.id.tv_appsscannedof));
        assertEquals("2", text(scan, R.id.tv_threats));

        // The back icon that reappeared finishes the screen.
        scan.findViewById(R.id.iv_btnback).performClick();
        assertTrue(scan.isFinishing());
    }

    @Test
    public void unmountedStorageFinishesWithItsErrorLogged() throws Exception {
        // With storage unmounted, the scan still shows its results, with 0 files counted, and logs
        // the error under the tag FILESCAN.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ScanFilesActivity scan = Robolectric.setupActivity(ScanFilesActivity.class);
        TestSupport.waitUntil(() -> scan.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        assertEquals("0", text(scan, R.id.tv_appsscannedof));
        assertTrue(ShadowLog.getLogsForTag("FILESCAN").get(0).msg.contains("External storage not available"));
    }

    @Test
    public void blacklistParsersReadNamesAndGiveEmptyListsForBadFiles() throws Exception {
        // `loadNames` reads the app's private files, which is also where `broken.xml` is written
        // with `openFileOutput`, so the assets are copied there first.
        BlacklistLoader.copyAssets(context);
        assertTrue(BlacklistLoader.loadNames(context, "blacklist_files.xml").containsAll(Arrays.asList("autorun.inf", "svchost.exe")));
        assertTrue(BlacklistLoader.loadNames(context, "blacklist_apps.xml").contains("com.fakebank.stealer"));
        // A missing file and malformed XML (an `<item>` that is never closed) both give an empty
        // list rather than an exception.
        assertTrue(BlacklistLoader.loadNames(context, "missing.xml").isEmpty());
        FileOutputStream out = context.openFileOutput("broken.xml", Context.MODE_PRIVATE);
        out.write("<resources><item>a</resources>".getBytes());
        out.close();
        assertTrue(BlacklistLoader.loadNames(context, "broken.xml").isEmpty());
    }

    @Test
    public void wheelStateSurvivesSaveAndRestore() {
        ProgressWheel wheel = new ProgressWheel(context, null);
        wheel.startSpinning();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(wheel.onSaveInstanceState(), 0);
        // Rewinds the parcel; otherwise the read would start after the data just written.
        parcel.setDataPosition(0);
        // The class loader of ProgressWheel is needed to find the nested `WheelSavedState` and its
        // CREATOR.
        Parcelable state = parcel.readParcelable(ProgressWheel.class.getClassLoader());
        assertTrue(state instanceof ProgressWheel.WheelSavedState);

        ProgressWheel restored = new ProgressWheel(context, null);
        restored.onRestoreInstanceState(state);
        assertTrue(restored.isSpinning());
    }
}
