/*
 * Scan screen that shows the last stored status, runs a CacheManager scan with itself as callback,
 * and animates a CircularCounter while apps are checked. onCreate loads a banner and an
 * interstitial ad, draws the previous status and starts the scan. onScanProgress updates the meter
 * and counters. onScanComplete stores the new status and scan time, then shows the interstitial if
 * it has loaded, or otherwise opens the results screen. openResults passes the selected apps and
 * the cache size to ScanResultsActivity and closes this screen.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.adapter.AppsListItem;
import com.torvolia.antivirus.security.android.helper.CacheCallback;
import com.torvolia.antivirus.security.android.helper.CacheManager;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.util.ArrayList;

public class ScanActivity
  extends Activity
  implements CacheCallback
{
  private AppPreferences scanStatus;
  private CacheManager appScanner = null;
  private ArrayList<AppsListItem> scannedApps = new ArrayList<>();
  private CircularCounter meter;
  private ImageView statusIcon;
  private TextView scanElementView;
  private TextView appsScannedView;
  private TextView statusTitleView;
  private TextView statusDescView;
  private TextView cacheTotalView;
  private TextView threatsView;
  private LinearLayout scanLayout;
  private String[] colorPalette;
  /**
   * True from onScanStart until completion or a back press; progress only moves the meter while it
   * is set, and onDestroy uses it to decide whether to stop the scanner.
   */
  boolean scanning = false;
  long lastInteraction = 0L;
  /**
   * Intent extra keys used by openResults for the selected app list and the total cache size.
   */
  public static String blackAppsExtra = "AV_BLACK_APPS_LIST";
  public static String appsCacheExtra = "AV_APPS_CACHE";
  /**
   * Cache total from the finished scan, kept for the call to openResults.
   */
  long scannedCacheSize;
  private InterstitialAd interstitialAd;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AdsMetrics.onActivityCreate(this);
    setContentView(R.layout.activity_scan);

    //Get preferences
    scanStatus = AppPreferences.getInstance(this);

    //Prepare banner
    AdView adView = (AdView) findViewById(R.id.scan_adView);
    adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build());
    adView.setAdListener(new ScanAdListener(this));
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
    adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
    adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
    AdRequest adRequest = adRequestBuilder.build();
    interstitialAd.loadAd(adRequest);
    interstitialAd.setAdListener(new ScanInterstitialAdListener(this));

    //Assign views
    scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
    statusIcon = (ImageView) findViewById(R.id.iv_status);
    statusTitleView = (TextView) findViewById(R.id.tv_status_title);
    statusDescView = (TextView) findViewById(R.id.tv_status_desc);

    //Check if last scan has expired
    if (scanStatus.isScanExpired() && !"STATUS_ERROR".equals(scanStatus.getStatus())) {
      scanStatus.setStatus("STATUS_WARNING");
    }

    //Set previous status
    String status = scanStatus.getStatus();
    scanLayout.setBackgroundColor(Color.TRANSPARENT);
    Resources res = getResources();
    if (status.equals("STATUS_OK")) {
      scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
      statusTitleView.setText(res.getString(R.string.status_ok));
      statusDescView.setText(res.getString(R.string.no_threats_found));
    }
    else if (status.equals("STATUS_WARNING")) {
      scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
      statusTitleView.setText(res.getString(R.string.status_warning));
      if (scanStatus.isFirstTimeRun()) {
        statusDescView.setText(res.getString(R.string.never_scanned));
      } else if (scanStatus.isScanExpired()) {
        statusDescView.setText(res.getString(R.string.long_time_since_last_scan));
      }
    }
    else {
      scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
      statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
      statusTitleView.setText(res.getString(R.string.status_threat));
      statusDescView.setText(res.getString(R.string.status_threats_found));
    }

    //Chart
    colorPalette = getResources().getStringArray(R.array.colors);

    meter = (CircularCounter) findViewById(R.id.meter);

    // Ring settings must be applied here, before the counter attaches and builds its paints.
    // setBackgroundColor returns void, so it ends the chain. The palette needs at least four
    // parseable colour strings.
    meter.setOuterStrokeWidth(getResources().getDimension(R.dimen.first))
		.setOuterColor(Color.parseColor(colorPalette[0]))
		.setMiddleStrokeWidth(getResources().getDimension(R.dimen.second))
		.setMiddleColor(Color.parseColor(colorPalette[1]))
		.setInnerStrokeWidth(getResources().getDimension(R.dimen.third))
		.setInnerColor(Color.parseColor(colorPalette[2]))
		.setBackgroundColor(Color.parseColor(colorPalette[3]));

    meter.setOnClickListener(new ScanRescanClickListener(this));

    scanElementView = (TextView) findViewById(R.id.tv_scanelement);
    appsScannedView = (TextView) findViewById(R.id.tv_appsscannedof);
    cacheTotalView = (TextView) findViewById(R.id.tv_appscachetotal);
    threatsView = (TextView) findViewById(R.id.tv_threats);
    // Placeholders until the first progress callback.
    scanElementView.setText("");
    appsScannedView.setText("-- / --");
    cacheTotalView.setText("--");
    threatsView.setText("");

    // scanning is still false on first creation, so the scan starts here.
    if (!scanning)
      startScan();
  }

  @Override
  public void onUserInteraction()
  {
    super.onUserInteraction();

    lastInteraction = System.currentTimeMillis();
  }

  @Override
  public void onPause()
  {
    super.onPause();

    AdsMetrics.sendPing(this, lastInteraction);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    AdsMetrics.resetActivityJump(this);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();

    scanning = false;
    // Stops the scanner before leaving so no further callbacks arrive; scanning is cleared first
    // so a late progress call leaves the meter alone.
    appScanner.stop();

    AdsMetrics.markActivityJump(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // A scan still running stops with this screen, so the scanner keeps no hold on it.
    if (scanning)
      appScanner.stop();
  }

  final void startScan()
  {
    // The callback is set before startScan so the first onScanStart reaches this activity.
    appScanner = CacheManager.getInstance(getPackageManager(), this);
    appScanner.setCallback(this);
    appScanner.startScan();
  }

  final void openResults(long cacheSize)
  {
    AdsMetrics.setActivityJump(true, this);

    Intent i = new Intent().setClass(getBaseContext(), ScanResultsActivity.class);
    ArrayList<AppsListItem> blackApps = new ArrayList<>();
    // Only apps marked selected by the scan are passed on, not the full list.
    for (int j = 0; j < scannedApps.size(); j++) {
      AppsListItem app = scannedApps.get(j);
      if (app.isSelected()) {
        blackApps.add(app);
      }
    }
    i.putParcelableArrayListExtra(blackAppsExtra, blackApps);
    i.putExtra(appsCacheExtra, cacheSize);
    startActivity(i);
    // finish removes the scan screen so Back from the results does not return to it.
    finish();
  }

  @Override
  public final void onScanStart()
  {
    scanning = true;
  }

  @Override
  public final void onScanProgress(int appsScanned, int appsTotal, String appScanning, long appCache, int appsInfected) {
    // Percentage of apps scanned, rounded: 3 of 12 gives 25, and the meter gets 25, 50 and 75 so
    // the inner rings fill faster, with setProgress capping each at a full ring. With 0 of 0 apps
    // the float division gives NaN and Math.round returns 0.
    int percentage = Math.round(100.0F * ((float) appsScanned / appsTotal));
    if (meter != null && scanning) {
      meter.setProgress(percentage, percentage * 2, percentage * 3);
    }
    scanElementView.setText(appScanning);
    appsScannedView.setText(Integer.toString(appsScanned) + " / " + Integer.toString(appsTotal));
    // Bytes to whole megabytes, truncated: 15.9 MB shows as 15 MB. Above 10 MB the text turns
    // orange and is not reset later in the scan.
    int cacheMB = (int)(appCache / 1048576L);
    cacheTotalView.setText(Integer.toString(cacheMB) + " MB");
    if (cacheMB > 10) {
      cacheTotalView.setTextColor(getResources().getColor(R.color.textorangecolor));
    }
    // The threat count is shown only once it is above zero, so the view stays blank on a clean
    // scan.
    if (appsInfected > 0) {
      threatsView.setTextColor(getResources().getColor(R.color.textlightredcolor));
      threatsView.setText(Integer.toString(appsInfected));
    }
  }

  @Override
  public final void onScanComplete(ArrayList<AppsListItem> appList, long appCache, int appsInfected) {
    scannedApps = appList;
    scanElementView.setText("");
    scannedCacheSize = appCache;
    // Any infected app sets the stored status to error, otherwise to OK, which the home screen
    // picks up on resume.
    if (appsInfected > 0)
      scanStatus.setStatus("STATUS_ERROR");
    else {
      scanStatus.setStatus("STATUS_OK");
    }
    scanning = false;
    // If the interstitial is not loaded yet, results open at once; otherwise the ad is shown and
    // its time reported to AdsMetrics.
    if (interstitialAd.isLoaded()) {
      interstitialAd.show();
      AdsMetrics.onInterstitialShown(System.currentTimeMillis(), this);
    } else {
      openResults(scannedCacheSize);
    }
    // Saved after the results screen is started or the ad shown, since openResults only calls
    // finish and does not end this method.
    scanStatus.setScanTime(System.currentTimeMillis());
  }

  @Override
  public final void onCleanStart()
  {
  }

  @Override
  public final void onCleaned(long cleanedSize)
  {
    // Formatter renders the cleaned byte count as a short, localised size for the toast.
    Toast.makeText(this, getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, cleanedSize) + ")", Toast.LENGTH_LONG).show();
  }
}
