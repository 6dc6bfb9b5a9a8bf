/*
 * Robolectric tests that run the app scan end to end. Home starts the scan, the scan screen
 * finishes into the results screen, and the results, dialogs and cache cleaning are driven by
 * clicks on real views. Before each test, the same three fake packages are installed and the cache
 * manager's static instance is cleared, so one test's cache data does not carry over. Later tests
 * follow the metrics file through a full run, the cleaner service on its own, and the list
 * adapter's sorting and parcel round trip.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.adapter.AppsListAdapter;
import com.torvolia.antivirus.security.android.adapter.AppsListItem;
import com.torvolia.antivirus.security.android.helper.CacheManager;
import com.torvolia.antivirus.security.android.helper.CleanerService;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.FreeStorageShadow.class)
public class AppScanTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        // Clears the static instance by reflection, so each test builds a fresh cache manager and
        // does not reuse one left by an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
        TestSupport.addOwnStats(context);
        // The sizes are 1, 4 and 2 MB; the later assertions on "7 MB" and "7.3 MB" depend on these
        // values.
        TestSupport.install(context, "com.example.notes", "Notes", 1024 * 1024);
        TestSupport.install(context, "com.fakebank.stealer", "Zed Bank", 4 * 1024 * 1024);
        TestSupport.install(context, "com.freecoins.miner", "Coin Miner", 2 * 1024 * 1024);
    }

    /** Taps "check device" and runs the scan screen until it opens the results. */
    private ScanActivity scanFromHome() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first click's intent is kept for building the scan screen. The second click must
        // start nothing, which checks that a repeated tap is ignored.
        main.findViewById(R.id.btn_check_device).performClick();
        Intent scanIntent = shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.btn_check_device).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        // Polls until the scan screen is finishing, by which point it has started the results
        // screen whose intent is read next.
        TestSupport.waitUntil(scan::isFinishing);
        return scan;
    }

    private static void rowClick(ListView list, int position) {
        // Builds a fresh row view from the adapter and clicks it, so the row's own click handling
        // runs rather than the ListView's item click.
        list.getAdapter().getView(position, null, list).performClick();
    }

    @Test
    public void scanListsBlacklistedAppsWhichUninstallAndIgnoreRemove() throws Exception {
        ScanActivity scan = scanFromHome();
        // Four packages are scanned, though three are installed here, so one more package is
        // present in the shadow package manager.
        assertEquals("4 / 4", ((TextView) scan.findViewById(R.id.tv_appsscannedof)).getText().toString());
        // The two threats are the miner and bank packages, the two rows the results list shows
        // below.
        assertEquals("2", ((TextView) scan.findViewById(R.id.tv_threats)).getText().toString());
        // The meter got the layout's attributes and the scan's progress.
        View meter = scan.findViewById(R.id.meter);
        assertEquals("%", ReflectionHelpers.getField(meter, "label"));
        assertEquals(48f, ReflectionHelpers.<Float>getField(meter, "counterTextSize"), 0.1f);
        // A counterValue of 100 means the meter reached full progress before the scan screen
        // finished.
        assertEquals(100, (int) ReflectionHelpers.<Integer>getField(meter, "counterValue"));
        AppPreferences prefs = AppPreferences.getInstance(context);
        // A scan that finds threats stores STATUS_ERROR; the no-threat test expects STATUS_OK.
        assertEquals("STATUS_ERROR", prefs.getStatus());
        assertTrue(prefs.getScanTime() > 0);

        Intent resultsIntent = shadowOf(scan).getNextStartedActivity();
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class, resultsIntent).setup().get();
        ListView list = results.findViewById(R.id.blackappsList);
        assertEquals(2, list.getAdapter().getCount());
        // Sorted by name ignoring case, "Coin Miner" comes before "Zed Bank", so row 1 is the bank
        // package clicked next.
        assertEquals("Coin Miner", ((AppsListItem) list.getAdapter().getItem(0)).getName());
        assertEquals("7 MB", ((TextView) results.findViewById(R.id.tv_totalcache)).getText().toString());

        rowClick(list, 1);
        // The confirm button is uninstall: it starts ACTION_DELETE, and the row leaves the list
        // without waiting for the uninstall to finish.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent delete = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.fakebank.stealer", delete.getDataString());
        assertEquals(1, list.getAdapter().getCount());

        rowClick(list, 0);
        // The cancel button is ignore: it also drops the row but starts no activity, which the
        // null check below confirms.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(null, shadowOf(results).getNextStartedActivity());
    }

    @Test
    public void deleteCacheCleansAndVulnerabilitiesIconOpensTheirScreen() throws Exception {
        ScanActivity scan = scanFromHome();
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_scanresultsvulns).getVisibility());
        // The info icon of the visible vulnerabilities block must open VulnerabilitiesActivity.
        results.findViewById(R.id.iv_vulnsinfo).performClick();
        assertEquals(VulnerabilitiesActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        results.findViewById(R.id.ll_deletecache).performClick();
        assertEquals(View.VISIBLE, results.findViewById(R.id.progress_wheel).getVisibility());
        assertTrue(results.cleaning);
        // This second tap comes while cleaning is still true and must not start another clear.
        // waitUntil then polls until the flag drops.
        results.findViewById(R.id.ll_deletecache).performClick();
        TextView total = results.findViewById(R.id.tv_totalcache);
        TestSupport.waitUntil(() -> !results.cleaning);
        // When cleaning completes, the total label switches to a text message and the wheel is
        // hidden again.
        assertEquals("Cache is cleaned", total.getText().toString());
        assertEquals(View.GONE, results.findViewById(R.id.progress_wheel).getVisibility());

        results.findViewById(R.id.btn_back).performClick();
        // The back button finishes directly, so isFinishing is already true after the click.
        assertTrue(results.isFinishing());
    }

    @Test
    public void scanWithoutThreatsStoresOkAndMeterRescansWhenIdle() throws Exception {
        // With both flagged packages removed no threat is found, so the scan must store STATUS_OK
        // and the results screen shows the no-threats text.
        shadowOf(context.getPackageManager()).removePackage("com.fakebank.stealer");
        shadowOf(context.getPackageManager()).removePackage("com.freecoins.miner");
        ScanActivity scan = scanFromHome();
        assertEquals("STATUS_OK", AppPreferences.getInstance(context).getStatus());
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, results.findViewById(R.id.tv_nothreats).getVisibility());

        // Clicking the meter on the idle scan screen starts a new scan, and back stops it by
        // clearing scanning.
        scan.findViewById(R.id.meter).performClick();
        assertTrue(scan.scanning);
        scan.onBackPressed();
        assertFalse(scan.scanning);
    }

    @Test
    public void metricsRecordTheRunFromSplashToResultsAndALeavingPing() throws Exception {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Idling the main looper for three seconds runs the splash's delayed navigation, which
        // starts home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        home.get().findViewById(R.id.btn_check_device).performClick();
        // Each pause that follows a click opening another screen is expected as an in-app ping.
        // Home and scan give the two PINGS_IN_APP asserted below.
        home.pause();
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        TestSupport.waitUntil(scan.get()::isFinishing);
        scan.pause();
        ScanResultsActivity results = Robolectric.buildActivity(ScanResultsActivity.class, shadowOf(scan.get()).getNextStartedActivity()).setup().get();
        // The banner click adds one to BANNER_CLICKS.
        results.findViewById(R.id.scanresults_adView).performClick();

        SharedPreferences metrics = context.getSharedPreferences("metrics.preferences", 0);
        assertEquals(1, metrics.getInt("SESSIONS", 0));
        assertEquals(3, metrics.getInt("SCREENS", 0));
        assertEquals(2, metrics.getInt("PINGS_IN_APP", 0));
        assertEquals(0, metrics.getInt("PINGS_LEAVING_APP", 0));
        assertEquals(1, metrics.getInt("INTERSTITIALS_SHOWN", 0));
        assertTrue(metrics.getLong("INTERSTITIAL_SHOWN_AT", 0) >= metrics.getLong("SESSION_START", 0));
        // One interstitial was shown and closed during the run. The loaded flag is read with
        // default true, so a missing key also fails this check.
        assertFalse(metrics.getBoolean("INTERSTITIAL_LOADED", true));
        assertEquals(1, metrics.getInt("BANNER_CLICKS", 0));

        // With no screen opened in between, this pause of home is expected to count as leaving the
        // app.
        home.resume().pause();
        assertEquals(1, metrics.getInt("PINGS_LEAVING_APP", 0));
    }

    @Test
    public void cleanerServiceClearsSummedCacheToastsAndStops() throws Exception {
        // Starts the service with flags 0 and start id 1. The toast appears only once clearing is
        // done, so the test polls for it.
        ServiceController<CleanerService> controller = Robolectric.buildService(CleanerService.class).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast gives the summed cache size to one decimal, here 7.3 MB for the packages
        // installed before the test.
        assertEquals("Cache cleaned (7.3 MB)", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The service does not stop at once; it has stopped itself only after the main looper
        // idles for five seconds.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void listSortsBySizeWhenSetAndItemsSurviveTheParcel() {
        // A sort-by value of 1 selects size order, largest first, so Beta at 900 sorts before
        // Alpha at 100.
        context.getSharedPreferences("antivirus.preferences", 0).edit().putInt("SHARED_PREFS_SORT_BY", 1).commit();
        AppsListItem small = new AppsListItem("a.small", "Alpha", 10, 100, "1.0", true, false);
        AppsListItem big = new AppsListItem("b.big", "Beta", 20, 900, "2.0", false, true);
        AppsListAdapter adapter = new AppsListAdapter(context);
        adapter.setItems(new ArrayList<>(Arrays.asList(small, big)));
        assertEquals("Beta", ((AppsListItem) adapter.getItem(0)).getName());

        // Each item reads back all that it wrote, so the next one in the list reads right.
        Parcel parcel = Parcel.obtain();
        parcel.writeTypedList(Arrays.asList(small, big));
        // writeTypedList writes the items one after another; rewinding to 0 lets
        // createTypedArrayList read them back through CREATOR.
        parcel.setDataPosition(0);
        ArrayList<AppsListItem> copies = parcel.createTypedArrayList(AppsListItem.CREATOR);
        // Alpha was built with false as its last argument and Beta with true, and each copy must
        // read its own flag back.
        assertFalse(copies.get(0).isSelected());
        AppsListItem copy = copies.get(1);
        assertEquals("b.big", copy.getPackageName());
        assertEquals("Beta", copy.getName());
        assertEquals("2.0", copy.getVersion());
        assertEquals(900, copy.getSize());
        assertEquals(20, copy.getCacheSize());
        assertTrue(copy.isSelected());
    }
}
