/*
 * Home screen that shows the device's protection status from stored preferences and launches scans
 * from a button or the options menu. onCreate makes sure the blacklist files exist and downgrades
 * the stored status to warning on first run or when the last scan is old. It then renders the
 * matching background, icon, button and texts, and schedules a daily broadcast for update
 * notifications. onResume re-reads the stored status and redraws only when it differs from
 * lastStatus, so a scan finished on another screen shows on return. Interaction time is recorded
 * and sent to AdsMetrics when the screen pauses.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.av.receivers.UpdateNotificationReceiver;
import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity {
    private ImageView menuIcon;
    private ImageView checkImage;
    private ImageView statusIcon;
    private ImageView checkAnimImage;
    private AppPreferences scanStatus;
    private TextView lastScanView;
    private TextView statusTitleView;
    private TextView statusDescView;
    private TextView virusDbView;
    private LinearLayout mainLayout;
    private Animation pulseAnimation;

    /**
     * Shared flag for the click listeners, reset to false in onCreate and on every onResume.
     */
    boolean scanPending;
    /**
     * Status last rendered on screen; onResume compares the stored status against it to decide
     * whether to redraw.
     */
    private String lastStatus;

    /** Marks a scan as requested, so that further taps do nothing until onResume. */
    static void onScanRequested(MainActivity activity) {
        activity.scanPending = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsMetrics.onActivityCreate(this);
        setContentView(R.layout.activity_main);

        //Prepare preferences
        scanStatus = AppPreferences.getInstance(this);
        lastStatus = "STATUS_OK";

        scanPending = false;

        //Prepare blacklists
        try{
            // Each file is opened and closed at once only to test that it exists. The first
            // missing one throws, the rest are not checked, and copyAssets runs once to supply
            // them.
            openFileInput("blacklist_apps.xml").close();
            openFileInput("blacklist_files.xml").close();
            openFileInput("vulnerabilities.xml").close();
        } catch (IOException e){
            e.printStackTrace();
            Log.d("tag", "File not found");
            BlacklistLoader.copyAssets(this);
        }

        //Apply layout and assign views
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitleView = (TextView) findViewById(R.id.tv_status_title);
        statusDescView = (TextView) findViewById(R.id.tv_status_desc);
        checkImage = (ImageView) findViewById(R.id.img_check);
        lastScanView = (TextView) findViewById(R.id.tv_lastscan);
        virusDbView = (TextView) findViewById(R.id.tv_virusdb);

        lastScanView.setText("");
        //Set Virus DB version
        virusDbView.setText(getResources().getString(R.string.virus_database) + " " + AppPreferences.getVirusDbVersion(this));

        //Check if it's the first time the app is run
        if(scanStatus.isFirstTimeRun()) {
            scanStatus.setStatus("STATUS_WARNING");
        }

        //Check if last scan has expired
        if (scanStatus.isScanExpired() && !"STATUS_ERROR".equals(scanStatus.getStatus())) {
            scanStatus.setStatus("STATUS_WARNING");
        }

        //Show last scan time and date (if scanned before)
        if (scanStatus.getScanTime() != 0) {
            lastScanView.setText(getResources().getString(R.string.last_scanned_on) + " " + new SimpleDateFormat("dd-MM-yyyy").format(new Date(scanStatus.getScanTime())));
        }

        //Set home screen information depending on last scan result and time
        String status = scanStatus.getStatus();
        // Clears any colour first, then the branch below sets the status drawable; any status
        // other than OK or warning is drawn as an error.
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if(status.equals("STATUS_OK")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
            statusTitleView.setText( res.getString(R.string.status_ok) );
            statusDescView.setText( res.getString(R.string.no_threats_found) );

            lastStatus = "STATUS_OK";
        } else if(status.equals("STATUS_WARNING")) {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
            statusTitleView.setText( res.getString(R.string.status_warning) );
            // First run takes precedence over expiry for the description; if neither holds, the
            // description keeps its layout text.
            if (scanStatus.isFirstTimeRun()) {
                statusDescView.setText( res.getString(R.string.never_scanned) );
            } else if (scanStatus.isScanExpired()) {
                statusDescView.setText( res.getString(R.string.long_time_since_last_scan) );
            }

            lastStatus = "STATUS_WARNING";
        } else {
            mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
            checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
            statusTitleView.setText( res.getString(R.string.status_threat) );
            statusDescView.setText( res.getString(R.string.status_threats_found) );

            lastStatus = "STATUS_ERROR";
        }
        // Cleared only after the screen has been drawn, so the first-run checks above still see
        // the first launch; onResume and later screens see it as done.
        scanStatus.markFirstTimeRunDone();

        //Set 'check device' button listener
        LinearLayout checkDeviceButton = (LinearLayout) findViewById(R.id.btn_check_device);
        checkDeviceButton.setOnClickListener(
                new MainStartScanListener(this));

        //Pulse check alert
        checkAnimImage = (ImageView) findViewById(R.id.img_check);
        pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
        checkAnimImage.startAnimation(pulseAnimation);

        //Build menu
        menuIcon = (ImageView)findViewById(R.id.iv_menu);
        menuIcon.setOnClickListener(new MainMenuClickListener(this));

        // Obtain the shared Tracker instance.
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(getResources().getString(R.string.analytics_tracking_id));
        tracker.setScreenName("Main screen");
        tracker.send(new HitBuilders.AppViewBuilder().build());

        //Set daily alarm for update notifications
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The alarm fires first right away and then about once a day, without waking the device
        // since RTC is used. The PendingIntent matches the same one on each onCreate, so
        // AlarmManager replaces the earlier alarm rather than adding another.
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(this, 0, new Intent(this, UpdateNotificationReceiver.class), 0));
    }

    /**
     * Time of the latest touch or key event, passed to AdsMetrics.sendPing on pause; it is 0 if
     * the user never interacted.
     */
    long lastInteraction = 0;
    @Override
    public void onUserInteraction(){
        lastInteraction = System.currentTimeMillis();
        super.onUserInteraction();
    }

    //Send analytics ping before exiting
    @Override
    public void onPause() {
        super.onPause();

        AdsMetrics.sendPing(this, lastInteraction);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the scan guard so the check button works again after returning from another
        // screen.
        scanPending = false;
        AdsMetrics.resetActivityJump(this);
        // Refreshed on every resume, not just in onCreate, so the label shows the currently stored
        // version.
        virusDbView.setText(getResources().getString(R.string.virus_database) + " " + AppPreferences.getVirusDbVersion(this));

        //Check if status has changed and update accordingly
        String status = scanStatus.getStatus();
        // lastStatus is updated before redrawing, so a repeated resume with the same status skips
        // this block.
        if(!lastStatus.equals(status)) {
            lastStatus = status;
            mainLayout.setBackgroundColor(Color.TRANSPARENT);
            Resources res = getResources();
            if(status.equals("STATUS_OK")) {
                mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
                statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
                checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
                statusTitleView.setText( res.getString(R.string.status_ok) );
                statusDescView.setText( res.getString(R.string.no_threats_found) );
            } else if(status.equals("STATUS_WARNING")) {
                mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
                statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
                checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
                statusTitleView.setText( res.getString(R.string.status_warning) );
                if (scanStatus.isFirstTimeRun()) {
                    statusDescView.setText( res.getString(R.string.never_scanned) );
                } else if (scanStatus.isScanExpired()) {
                    statusDescView.setText( res.getString(R.string.long_time_since_last_scan) );
                }
            } else {
                mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
                statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
                checkImage.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
                statusTitleView.setText( res.getString(R.string.status_threat) );
                statusDescView.setText( res.getString(R.string.status_threats_found) );
            }
        }
    }

    //Build menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Both items flag an activity jump in AdsMetrics before starting the next screen, and
            // onResume resets it on return.
            case R.id.menu_scansdcard:
                AdsMetrics.setActivityJump(true, this);
                startActivity(new Intent(this, ScanFilesActivity.class));
                return true;
            case R.id.menu_checkvulnerabilities:
                AdsMetrics.setActivityJump(true, this);
                startActivity(new Intent(this, VulnerabilitiesActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
