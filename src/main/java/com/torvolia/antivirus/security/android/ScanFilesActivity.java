/*
 * Screen that runs a file scan through the shared FileScanManager and shows its progress under a
 * status header taken from AppPreferences. onCreate loads a banner and an interstitial ad, paints
 * the header from the stored status, registers itself as the scanner's callback and starts the
 * scan. The scanner then drives the screen through onScanStart, onScanProgress and onScanComplete.
 * The scanning flag is set on start and cleared on completion, and it decides whether onDestroy
 * must stop the scanner. On completion the results are shown directly unless a loaded interstitial
 * is shown instead.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.helper.FileScanCallback;
import com.torvolia.antivirus.security.android.helper.FileScanManager;
import com.torvolia.antivirus.security.android.helper.FileScanResult;
import com.torvolia.antivirus.security.android.helper.ProgressWheel;
import com.torvolia.antivirus.security.android.helper.ScanProgress;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

@SuppressWarnings("deprecation")
public class ScanFilesActivity extends Activity implements FileScanCallback {

	// UI
	private LinearLayout scanLayout;
	private ImageView statusIcon;
	private TextView statusTitle;
	private TextView statusDesc;
	private LinearLayout progressLayout;
	private LinearLayout resultsLayout;
	private ImageView backButton;
	// Progress
	private ProgressWheel spinner;
	private TextView scanElementText;
	private TextView scannedCountText;
	private TextView threatsText;
	// Scan
	private FileScanManager scanner = null;
	private boolean scanning = false;
	private AppPreferences prefs;
	private InterstitialAd interstitialAd;
	public static String BLACK_APPS_LIST_EXTRA = "AV_BLACK_APPS_LIST";
	public static String APPS_CACHE_SIZE_EXTRA = "AV_APPS_CACHE";
	// Metrics
	long lastInteractionTime = 0;

	@Override
	public void onUserInteraction() {
		// Each touch or key event stamps the time, so the ping sent in onPause tells how recently
		// the user acted.
		lastInteractionTime = System.currentTimeMillis();
		super.onUserInteraction();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Reports lastInteractionTime, which is still 0 when the user has not touched this screen.
		AdsMetrics.sendPing(this,lastInteractionTime);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdsMetrics.onActivityCreate(this);

		setContentView(R.layout.activity_scanfiles);
		prefs = AppPreferences.getInstance(this);

		// Banner ad
		AdView adView= (AdView) findViewById(R.id.scan_adView);

		// The emulator and one listed device are marked as test devices, so they receive test ads
		// instead of live ones.
		AdRequest bannerRequest= new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("BFA14212C976C5333BAAE3223E87AA7B").build();

		adView.loadAd(bannerRequest);
		// Set Listener
		adView.setAdListener(new ScanFilesAdListener(this));

		// Create the interstitial
		interstitialAd = new InterstitialAd(this);

		// The unit id has to be set before loadAd, and loading starts now so the ad may be ready
		// by the time onScanComplete runs.
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

		// Create ad request.
		AdRequest.Builder interstitialRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("BFA14212C976C5333BAAE3223E87AA7B");

		// Begin loading your interstitial.
		interstitialAd.loadAd(interstitialRequest.build());

		// Set Listener
		interstitialAd.setAdListener(new ScanFilesInterstitialAdListener(this));
		// Get references
		scanLayout = (LinearLayout) this.findViewById(R.id.scan_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		statusTitle = (TextView) findViewById(R.id.tv_status_title);
		statusDesc = (TextView) findViewById(R.id.tv_status_desc);
		progressLayout = (LinearLayout) this.findViewById(R.id.ll_progresswheel);
		resultsLayout = (LinearLayout) findViewById(R.id.ll_results);
		backButton = (ImageView) this.findViewById(R.id.iv_btnback);
		backButton.setOnClickListener(new ScanFilesHomeListener(this));

		// Is "Time since last scan" still valid?
		if (prefs.isScanExpired() && !"STATUS_ERROR".equals(prefs.getStatus())) {
			// An expired scan turns the stored status into a warning, but a stored STATUS_ERROR is
			// never overwritten by this age check.
			prefs.setStatus("STATUS_WARNING");
		}
		// Get the current status
		String status = prefs.getStatus();
		// Apply status to views
		scanLayout.setBackgroundColor(Color.TRANSPARENT);
		Resources res = getResources();
		// Only STATUS_OK and STATUS_WARNING have their own branch; STATUS_ERROR or any other value
		// falls through to the threat look.
		if (status.equals("STATUS_OK")) {
			// All OK
			scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
			statusTitle.setText(res.getString(R.string.status_ok));
			statusDesc.setText(res.getString(R.string.no_threats_found));
		} else if (status.equals("STATUS_WARNING")) {
			// Warning, time since last scan expired
			scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
			statusTitle.setText(res.getString(R.string.status_warning));
			// First run takes priority over expiry. If neither holds, for example a warning stored
			// earlier while the last scan is still fresh, the description keeps the layout's own
			// text.
			if (prefs.isFirstTimeRun()) {
				statusDesc.setText(res.getString(R.string.never_scanned));
			} else if (prefs.isScanExpired()) {
				statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
			}
		} else {
			// Threat
			scanLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
			statusTitle.setText(res.getString(R.string.status_threat));
			statusDesc.setText(res.getString(R.string.status_threats_found));
		}
		// Scan progress sub-layout+listener
		spinner = (ProgressWheel) findViewById(R.id.pw_spinner);
		spinner.setOnClickListener(new ScanFilesNoOpListener(this));
		scanElementText = (TextView)findViewById(R.id.tv_scanelement);
		scannedCountText = (TextView)findViewById(R.id.tv_appsscannedof);
		threatsText = (TextView)findViewById(R.id.tv_threats);

		// These texts start empty and are filled only by the scan callbacks.
		scanElementText.setText("");
		scannedCountText.setText("");
		threatsText.setText("");

		// Start SCANNING
		if (!scanning) {
			// scanning is still false on a new instance, so every onCreate reaches this block. The
			// callback is set before startScan so the scan's first events have a target.
			scanner = FileScanManager.getInstance(this);
			scanner.setCallback(this);
			// Start!
			scanner.startScan();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Stop scan
		this.scanning = false;
		// The scanner is stopped even if the scan has already finished; onCreate always assigns it
		// before this can run.
		this.scanner.stop();

		// metrics
		AdsMetrics.markActivityJump(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A scan still running stops with this screen, so the scanner keeps no hold on it.
		if (scanning) this.scanner.stop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// metrics
		AdsMetrics.resetActivityJump(this);
	}

	// ===========================================================
	//
	// FILE SCAN CALLBACKS
	//
	// ===========================================================

	@Override
	public final void onScanStart() {

		// The flag becomes true only once the scanner reports that it has started, not when
		// startScan is called.
		scanning = true;

		// UI
		backButton.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		// The back button stays hidden until showResults. During a scan, the system back key,
		// which also stops the scanner, is the only way out of the screen.
		spinner.startSpinning();
	}

	@Override
	public final void onScanProgress(ScanProgress p) {

		// The path is refreshed only when the count is a multiple of 16, for example at 0, 16 and
		// 32 files. Both counters update on every call.
		if (p.scannedCount % 16 == 0) {
			// Update current element name
			scanElementText.setText(p.currentPath);
		}

		String scanresult = Integer.toString(p.scannedCount);
		String threatcount = Integer.toString(p.matchCount);
		scannedCountText.setText(scanresult);
		threatsText.setText(threatcount);
	}

	@Override
	public final void onScanComplete(FileScanResult result) {

		// Update scanning status
		scanning = false;

		// Only the log line depends on success; the display and ad steps below run for failed
		// scans too.
		if (result.success) {
			Log.d("FILESCAN","file: " +result.file.toString());
		}else{
			Log.d("FILESCAN", "ERROR SCANNING "+ result.error);
		}
		// Display
		scannedCountText.setText(Integer.toString(result.scannedCount));
		scanElementText.setText("");
		spinner.stopSpinning();

		// Now show the ad (if loaded)
		if (interstitialAd.isLoaded()) {
			// When the ad is shown, showResults is not called here, so the progress block stays in
			// place. The show time is passed to the metrics.
			interstitialAd.show();
			AdsMetrics.onInterstitialShown(System.currentTimeMillis(), this);
		} else {
			// Ad wasn't loaded yet, just show results
			showResults();
		}
	}

	// ===========================================================
	//
	// Show RESULTS
	//
	// ===========================================================

	final void showResults() {
		// Swaps the progress block for the results block and brings back the back button that
		// onScanStart hid.
		progressLayout.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
	}
}
