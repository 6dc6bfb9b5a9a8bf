/*
 * Screen that lists the apps handed over by the scan, shows the scanned cache size and lets the
 * user clear that cache. onCreate reads the app list and the cache size from the intent. It keeps
 * only apps whose icon can still be loaded, sorts them by name and fills the list, or shows a
 * no-threats text when none are left. It registers itself as the CacheManager callback, so
 * cleaning reports back through onCleanStart and onCleaned. Those swap the delete button for a
 * spinner and then for a cleaned message. The vulnerability block appears only when
 * vulnerabilities.xml yields at least one entry, and the background follows the stored status.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.adapter.AppsListAdapter;
import com.torvolia.antivirus.security.android.adapter.AppsListItem;
import com.torvolia.antivirus.security.android.blacklist.BlacklistEntry;
import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;
import com.torvolia.antivirus.security.android.helper.CacheCallback;
import com.torvolia.antivirus.security.android.helper.CacheManager;
import com.torvolia.antivirus.security.android.helper.ProgressWheel;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class ScanResultsActivity extends Activity implements CacheCallback {

	private AppPreferences prefs;
	// Cache
	CacheManager cacheCleaner;
	/**
	 * True only between onCleanStart and onCleaned.
	 */
	boolean cleaning;
	/**
	 * Size in bytes taken from the intent; it is 0 when the extra is missing.
	 */
	long cacheSize;
	// Apps
	private AppsListAdapter appsAdapter = null;
	// UI Components
	private LinearLayout vulnerabilitiesLayout;
	private LinearLayout deleteCacheLayout;
	private ListView appsList;
	private TextView noThreatsText;
	private TextView totalCacheText;
	private ImageView deleteCacheIcon;
	private ImageView vulnsInfoIcon;
	private ProgressWheel progressWheel;
	private LinearLayout vulnsLayout;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdsMetrics.onActivityCreate(this);

		setContentView(R.layout.activity_sresults);
		prefs = AppPreferences.getInstance(this);

		// parse data from intent
		Intent mIntent = getIntent();
		// The parcelled items carry no icons, so each one is looked up again below.
		ArrayList<AppsListItem> itemsList = mIntent.getParcelableArrayListExtra(ScanActivity.blackAppsExtra);
		this.cacheSize = mIntent.getLongExtra(ScanActivity.appsCacheExtra, 0);

		// Use intent + package manager to set icons for each AppsListItem()
		ArrayList<AppsListItem> outputList = new ArrayList<AppsListItem>();
		AppsListItem item;
		for(int i = 0; i < itemsList.size(); i++) {
			item = itemsList.get(i);
			Drawable icon;
			try {
				// getApplicationIcon throws for a package that is no longer installed. Such items
				// are skipped, so outputList can be shorter than itemsList.
				icon = getPackageManager().getApplicationIcon(item.getPackageName());
				item.setIcon(icon);
				outputList.add(item);
			} catch (PackageManager.NameNotFoundException e) {}
		}

		// Banner ad
		AdView adView= (AdView) findViewById(R.id.scanresults_adView);

		// The emulator and one listed device get test ads instead of live ones.
		AdRequest adRequest= new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("BFA14212C976C5333BAAE3223E87AA7B").build();

		adView.loadAd(adRequest);
		// Set Listener
		adView.setAdListener(new ScanResultsAdListener(this));

		// Update status color
		vulnerabilitiesLayout = (LinearLayout) this.findViewById(R.id.vulnerabilities_layout);
		// vulnerabilitiesLayout must be found first, because applyStatusBackground draws on it.
		applyStatusBackground();
		// Get references
		this.appsList = (ListView)findViewById(R.id.blackappsList);
		this.noThreatsText = (TextView)findViewById(R.id.tv_nothreats);
		this.totalCacheText = (TextView)findViewById(R.id.tv_totalcache);
		this.deleteCacheIcon = (ImageView)findViewById(R.id.iv_deletecache);
		this.vulnsInfoIcon = (ImageView)findViewById(R.id.iv_vulnsinfo);
		this.vulnsLayout = (LinearLayout)findViewById(R.id.ll_scanresultsvulns);
		this.vulnsLayout.setVisibility(View.GONE);

		// APPS
		cacheCleaner = CacheManager.getInstance(getPackageManager(), this);
		// Only onCleanStart and onCleaned act on these callbacks; the scan callbacks do
		// nothing.
		cacheCleaner.setCallback(this);
		// - delete cache layout and listener
		this.deleteCacheLayout = (LinearLayout)findViewById(R.id.ll_deletecache);
		this.deleteCacheLayout.setOnClickListener(new ScanResultsFixListener(this));
		this.vulnsLayout.setVisibility(View.GONE);

		// Whole megabytes by integer division: 5,242,880 bytes shows 5 MB, and anything under
		// 1,048,576 bytes shows 0 MB.
		this.totalCacheText.setText(Integer.toString((int)(cacheSize / (1024*1024))) + " MB");

		// vulnerability info layout + listener
		vulnsInfoIcon.setOnClickListener(new ScanResultsVulnerabilitiesListener(this));

		// Tests the filtered list, so if every icon lookup failed the screen reports no threats.
		if (outputList.size()==0) {
			// Show 'No threats detected'
			appsList.setVisibility(View.GONE);
			noThreatsText.setVisibility(View.VISIBLE);
		} else {
			// Threats found
			noThreatsText.setVisibility(View.GONE);
			appsList.setVisibility(View.VISIBLE);
			appsAdapter = new AppsListAdapter(this);
			appsList.setAdapter(appsAdapter);

			// List sorting
			Collections.sort(outputList,new AppsNameComparator(this));
			// The list is sorted with AppsNameComparator before the adapter gets it, so rows
			// appear in that order.
			appsAdapter.setItems(outputList);

			// Repaints the background after the list is filled, reading the status from
			// preferences again.
			applyStatusBackground();
		}

		// onCleanStart and onCleaned show, spin and hide this wheel, so it must be found during
		// onCreate.
		progressWheel = (ProgressWheel)findViewById(R.id.progress_wheel);

		// Loads vulnerabilities.xml for the running SDK level; vulnsLayout must already be found,
		// since it is shown or hidden here.
		updateVulnerabilityVisibility();

		vulnerabilitiesLayout = (LinearLayout) this.findViewById(R.id.vulnerabilities_layout);

		// Back button
		Button scanResultsBackBtn = (Button) findViewById(R.id.btn_back);
		// Draws a grey glow of radius 5 around the button text, with no offset.
		scanResultsBackBtn.setShadowLayer(5, 0.0f, 0.0f, Color.parseColor("#A8A8A8"));
		scanResultsBackBtn.setOnClickListener(new ScanResultsBackListener(this));
	}

	/**
	 * Picks bg_normal for STATUS_OK, bg_warning for STATUS_WARNING and bg_error for any other
	 * status. The drawable replaces the transparent color set just before it.
	 */
	private void applyStatusBackground() {
		// Get the current status
		String status = prefs.getStatus();
		// Apply status color
		vulnerabilitiesLayout.setBackgroundColor(Color.TRANSPARENT);
		Resources res = getResources();
		if (status.equals("STATUS_OK")) {
			vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
		} else if (status.equals("STATUS_WARNING")) {
			vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
		} else {
			vulnerabilitiesLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
		}
	}

	// ===========================================================
	//
	// CACHE CLEANUP
	//
	// ===========================================================

	@Override
	public final void onScanStart() {
		//NOP
	}

	/**
	 * Only the clean callbacks matter to this screen; the scan callbacks that CacheCallback
	 * requires do nothing.
	 */
	@Override
	public final void onScanProgress(int progress, int totalSize, String currentAppName, long totalCacheSize, int suspiciousCount) {
		//NOP
	}

	@Override
	public final void onScanComplete(ArrayList<AppsListItem> payload, long cacheSize, int threats) {
		//NOP
	}

	@Override
	public final void onCleanStart(){
		// Cleaning started: swap the delete button for the progress wheel
		this.cleaning = true;
		deleteCacheLayout.setVisibility(View.GONE);
		progressWheel.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();
	}

	/**
	 * The total text switches to the cleaned message at 16 sp instead of showing a size, and the
	 * delete icon is hidden so only that message remains.
	 */
	@Override
	public final void onCleaned(long cacheSize) {
		progressWheel.setVisibility(View.GONE);
		this.deleteCacheLayout.setVisibility(View.VISIBLE);
		this.deleteCacheIcon.setVisibility(View.GONE);
		this.totalCacheText.setTextSize(16.0f);
		this.totalCacheText.setText(getResources().getString(R.string.cache_is_cleaned));
		this.progressWheel.stopSpinning();
		this.cleaning = false;
	}

	// ===========================================================
	//
	// VULNERABILITIES
	//
	// ===========================================================

	private boolean updateVulnerabilityVisibility() {
		// The loop counts every entry, so vCount equals the list size. An empty list hides the
		// block and returns true.
		int vCount = 0;
		boolean allFixed = false;
		java.util.List<BlacklistEntry> loadEntries = BlacklistLoader.loadEntries(this, "vulnerabilities.xml",
				android.os.Build.VERSION.SDK_INT);
		for (int i = 0; i < loadEntries.size(); i++) {
			vCount+=1;
		}
		if(vCount==0){
			vulnsLayout.setVisibility(View.GONE);
			allFixed = true;
		}else{
			vulnsLayout.setVisibility(View.VISIBLE);
		}
		return allFixed;
	}
}
