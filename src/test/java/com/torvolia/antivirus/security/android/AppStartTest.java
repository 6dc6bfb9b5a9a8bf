/*
 * Robolectric tests for app start and the home screen. They cover the splash's timed jump to home,
 * what a first run of home writes and shows, how the stored status and scan time are drawn, and
 * where the options menu items lead. Each test starts from empty preferences, so defaults such as
 * the warning status and virus database 1.0 show unless a test stores something else.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void splashAppliesFontsAndOpensHomeAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        assertNotNull(((TextView) splash.findViewById(R.id.tv_app_title_top)).getTypeface());
        // Creating the splash starts exactly one metrics session.
        assertEquals(1, context.getSharedPreferences("metrics.preferences", 0).getInt("SESSIONS", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // After 2900 ms nothing has started, and 100 ms more fires the navigation, which pins the
        // splash delay at three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartCopiesBlacklistsAndShowsWarningAndSchedulesUpdate() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (String name : new String[] {"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            // On the first run each of these assets must be copied, with content, into the app's
            // files directory.
            assertTrue(name, new File(context.getFilesDir(), name).length() > 0);
        }
        assertEquals("Warning", text(main, R.id.tv_status_title));
        assertEquals("Virus database 1.0", text(main, R.id.tv_virusdb));
        // A device that was never scanned shows an empty last-scan label.
        assertEquals("", text(main, R.id.tv_lastscan));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first run schedules exactly one alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void storedThreatStaysThreatWhenTheScanHasExpired() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.markFirstTimeRunDone();
        // Four days back is past the three-day expiry, yet the stored error status must still show
        // as Threat.
        prefs.setScanTime(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
        // A value read back from the file is another String object than the literal.
        context.getSharedPreferences("antivirus.preferences", 0).edit()
                .putString("SHARED_PREFS_STATUS", new String("STATUS_ERROR")).commit();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Threat", text(main, R.id.tv_status_title));
        assertTrue(text(main, R.id.tv_lastscan).startsWith("Last scanned on "));
    }

    @Test
    public void homeRedrawsEachChangeOfTheStoredStatusOnReturn() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setStatus("STATUS_ERROR");
        // Pausing and resuming makes home read the stored status again, so each change shows
        // without recreating the activity.
        home.pause().resume();
        assertEquals("Threat", text(home.get(), R.id.tv_status_title));
        prefs.setStatus("STATUS_WARNING");
        home.pause().resume();
        assertEquals("Warning", text(home.get(), R.id.tv_status_title));
    }

    @Test
    public void menuIconOpensMenuWhoseItemsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.iv_menu).performClick();
        // The looper is idled so the open request runs; the panel's open state and its menu are
        // then read by reflection on the window.
        shadowOf(Looper.getMainLooper()).idle();
        Object panel = ReflectionHelpers.callInstanceMethod(main.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        assertTrue(ReflectionHelpers.<Boolean>getField(panel, "isOpen"));
        Menu menu = ReflectionHelpers.getField(panel, "menu");
        assertEquals(2, menu.size());
        // performIdentifierAction runs each item as if it were chosen, and each item must start
        // its own screen.
        menu.performIdentifierAction(R.id.menu_scansdcard, 0);
        assertEquals(ScanFilesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.menu_checkvulnerabilities, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VulnerabilitiesActivity.class.getName(), next.getComponent().getClassName());
    }
}
