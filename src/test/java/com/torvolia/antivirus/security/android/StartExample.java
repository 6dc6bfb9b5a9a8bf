/*
 * Prints, rather than asserts, the status texts of the screen that follows the splash, for a
 * person to read.
 */
package com.torvolia.antivirus.security.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity as the system
 * launcher would, lets the splash's 3 seconds pass and prints the screen that then shows.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity. If none is declared this is null, and
        // the next line throws NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // Robolectric's main looper is paused, so its clock must be moved on 3 seconds before the
        // splash's delayed start can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // This is null if the splash had not started a screen within those 3 seconds, and building
        // the next activity then fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // Each id must be a TextView on the next screen; otherwise the cast or `getText` throws.
        for (int id : new int[] {R.id.tv_status_title, R.id.tv_status_desc, R.id.tv_lastscan, R.id.tv_virusdb}) {
            System.out.println("  " + ((TextView) screen.findViewById(id)).getText());
        }
    }
}
