/*
 * Screen that builds one card at run time for each unfixed vulnerability and ends with a back
 * button. onCreate loads the entries from vulnerabilities.xml for the running SDK level and passes
 * them to showVulnerabilities, which first asks allVulnerabilitiesFixed. That method loads the
 * file again, counts the entries that AppPreferences marks as fixed, and shows the
 * no-vulnerabilities layout when every entry is fixed. Each card has a fix button whose
 * VulnerabilitySaveListener receives the card's layout id and entry, and showFixedDialog finds the
 * card again by that same id. All sizes are given in dp and converted with dpToPx.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.blacklist.BlacklistEntry;
import com.torvolia.antivirus.security.android.blacklist.BlacklistLoader;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

@SuppressWarnings("deprecation")
public class VulnerabilitiesActivity extends Activity {

	/**
	 * Parent for every card and, added last, for the back button row.
	 */
	private LinearLayout vulnerabilitiesLayout;
	private LinearLayout noVulnerabilitiesLayout;
	Context context;

	// Success dialog; its confirm listener gets the layout of the fixed vulnerability
	static void showFixedDialog(VulnerabilitiesActivity activity, int layoutId) {
		// The card is looked up while the dialog is built, so layoutId must be one of the
		// 2001-based card ids still in the view tree, or findViewById returns null. The activity
		// is passed both as activity and as context.
		new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
		.setTitleText(activity.getString(R.string.success))
		.setContentText(activity.getString(R.string.app_short_name) + " " + activity.getString(R.string.successfully_fixed))
		.setConfirmText(activity.getString(R.string.ok))
		.setConfirmClickListener(new VulnerabilityFixedListener(activity, activity, (LinearLayout) activity.findViewById(layoutId)))
		.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdsMetrics.onActivityCreate(this);
		setContentView(R.layout.activity_vulnerabilities_dynamic);

		// Get references
		vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
		noVulnerabilitiesLayout = (LinearLayout) findViewById(R.id.ll_novulnerabilities);

		// Get all vulnerabilities
		// Loaded here, and allVulnerabilitiesFixed loads the same file again.
		java.util.List<BlacklistEntry> loadEntries = BlacklistLoader.loadEntries(this, "vulnerabilities.xml",
				android.os.Build.VERSION.SDK_INT);

		// Populate
		showVulnerabilities(loadEntries);

		// The back row is built after the cards, so it is appended below them in
		// vulnerabilitiesLayout.
		LinearLayout correctLayout = new LinearLayout(this);
		correctLayout.setGravity(Gravity.BOTTOM);
		correctLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams correctParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each margin is 10 dp; at a density of 2.0, dpToPx turns that into 20 px.
		correctParams.leftMargin = dpToPx(10);
		correctParams.rightMargin = dpToPx(10);
		correctParams.topMargin =dpToPx(10);
		correctParams.bottomMargin =dpToPx(10);
		correctLayout.setLayoutParams(correctParams);

		Button correctButton = new Button(this);
		correctButton.setBackgroundResource(R.drawable.btn_vulnfix_shape);
		correctButton.setShadowLayer(5, 0.0f, 0.0f, Color.parseColor("#A8A8A8"));
		correctButton.setText(getResources().getString(R.string.back));
		correctButton.setTextColor(Color.parseColor("#FFFFFF"));
		// setTextSize(24) is in sp, while the button height set just below is a fixed 40 dp.
		correctButton.setTextSize(24);
		correctButton.setOnClickListener(new VulnerabilitiesBackListener(this));
		LinearLayout.LayoutParams correctButtonParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dpToPx(40));
		correctButtonParams.gravity = Gravity.BOTTOM;
		correctButtonParams.bottomMargin = dpToPx(5);
		correctButtonParams.leftMargin = dpToPx(10);
		correctButtonParams.rightMargin = dpToPx(10);
		correctButtonParams.topMargin =dpToPx(8);
		correctButton.setLayoutParams(correctButtonParams);
		correctLayout.addView(correctButton);
		vulnerabilitiesLayout.addView(correctLayout);

	}

	/**
	 * Builds nothing when every entry is already fixed. Otherwise each entry not marked fixed in
	 * AppPreferences gets a card, in file order.
	 */
	@SuppressWarnings("deprecation")
	private void showVulnerabilities(java.util.List<BlacklistEntry> loadEntries) {

		if(allVulnerabilitiesFixed()){
			// NOP
		}else{
			for (int i = 0; i < loadEntries.size(); i++) {
				BlacklistEntry blacklistEntry = loadEntries.get(i);
				String vTitle = blacklistEntry.getName();
				boolean fixed = false;
				Log.d("PREFS","Vulnerability title: "+vTitle);
				// The entry name is the preference key for its fixed flag.
				fixed = AppPreferences.isVulnerabilityFixed(this, vTitle);
				if(!fixed){
					// View ids
					int layoutId = 2001;
					int vulnerabilityFixId = 1001;
					// Vulnerability layout
					LinearLayout thisParent = vulnerabilitiesLayout;
					// Ids come from the entry's index in the full list, not from a count of cards.
					// Entry 2 always gets layout 2003 and button 1003, and fixed entries leave
					// gaps.
					layoutId = layoutId+i;
					vulnerabilityFixId = vulnerabilityFixId+i;
					String vulnTitle = "";
					String vulnText = "";
					vulnTitle = blacklistEntry.getName();
					vulnText = blacklistEntry.getValue();
					LinearLayout vulnerabilityLayout = new LinearLayout(this);
					vulnerabilityLayout.setBackgroundResource(R.drawable.layout_bg_vulnerabilities);
					vulnerabilityLayout.setGravity(Gravity.BOTTOM);
					vulnerabilityLayout.setOrientation(LinearLayout.VERTICAL);
					vulnerabilityLayout.setId(layoutId);
					LinearLayout.LayoutParams vulnerabilityLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					vulnerabilityLayoutParams.leftMargin = dpToPx(10);
					vulnerabilityLayoutParams.rightMargin = dpToPx(10);
					vulnerabilityLayoutParams.topMargin =dpToPx(5);
					vulnerabilityLayoutParams.bottomMargin =dpToPx(10);
					vulnerabilityLayout.setLayoutParams(vulnerabilityLayoutParams);

					// Vulnerability & alert icon
					LinearLayout vulnerabilityDescLayout = new LinearLayout(this);
					vulnerabilityDescLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					vulnerabilityDescLayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams vulnerabilityDescLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					vulnerabilityDescLayout.setLayoutParams(vulnerabilityDescLayoutParams);
					//
					ImageView alertIconImgView = new ImageView(this);
					// This id and the two text ids are shared by every card, so only the numeric
					// card and button ids tell the cards apart.
					alertIconImgView.setId(R.id.img_alert1);
					alertIconImgView.setImageResource(R.drawable.ic_dialog_alert_holo_dark);
					LinearLayout.LayoutParams alertIconImgViewParams = new LinearLayout.LayoutParams(
							(dpToPx(32)),
							(dpToPx(32)));
					alertIconImgViewParams.gravity = Gravity.CENTER;
					alertIconImgView.setLayoutParams(alertIconImgViewParams);
					vulnerabilityDescLayout.addView(alertIconImgView);
					//
					TextView vulnerabilityTitle = new TextView(this);
					vulnerabilityTitle.setId(R.id.tv_vulnerability_title1);
					vulnerabilityTitle.setGravity(Gravity.CENTER_VERTICAL);
					vulnerabilityTitle.setText(vulnTitle);
					vulnerabilityTitle.setTextColor(getResources().getColor(R.color.textwhitecolor));
					vulnerabilityTitle.setTextSize(14);
					LinearLayout.LayoutParams vulnerabilityTitleParams = new LinearLayout.LayoutParams(
							(LinearLayout.LayoutParams.WRAP_CONTENT),
							(dpToPx(32)));
					vulnerabilityTitle.setLayoutParams(vulnerabilityTitleParams);
					vulnerabilityDescLayout.addView(vulnerabilityTitle);
					vulnerabilityLayout.addView(vulnerabilityDescLayout);
					//

					TextView vulnerabilityText = new TextView(this);
					vulnerabilityText.setId(R.id.tv_vulnerability_desc1);
					vulnerabilityText.setText(vulnText);
					vulnerabilityText.setTextColor(getResources().getColor(R.color.textwhitecolor));
					vulnerabilityText.setTextSize(12);
					LinearLayout.LayoutParams vulnerabilityTextParams = new LinearLayout.LayoutParams(
							(LinearLayout.LayoutParams.MATCH_PARENT),
							(LinearLayout.LayoutParams.WRAP_CONTENT));
					vulnerabilityTextParams.leftMargin = dpToPx(20);
					vulnerabilityTextParams.rightMargin = dpToPx(20);
					vulnerabilityTextParams.topMargin =dpToPx(5);
					vulnerabilityTextParams.bottomMargin =dpToPx(5);
					vulnerabilityText.setLayoutParams(vulnerabilityTextParams);
					vulnerabilityLayout.addView(vulnerabilityText);

					// Fix button
					Button vulnerabilityFixButton = new Button(this);
					vulnerabilityFixButton.setId(vulnerabilityFixId);
					vulnerabilityFixButton.setBackgroundResource(R.drawable.btn_vulnfix_shape);
					vulnerabilityFixButton.setShadowLayer(5, 0.0f, 0.0f, Color.parseColor("#A8A8A8"));
					vulnerabilityFixButton.setText(getResources().getString(R.string.defend));
					vulnerabilityFixButton.setTextColor(Color.parseColor("#FFFFFF"));
					vulnerabilityFixButton.setTextSize(24);
					LinearLayout.LayoutParams vulnerabilityFixButtonParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							dpToPx(40));
					vulnerabilityFixButtonParams.gravity = Gravity.BOTTOM;
					vulnerabilityFixButtonParams.bottomMargin = dpToPx(5);
					vulnerabilityFixButtonParams.leftMargin = dpToPx(10);
					vulnerabilityFixButtonParams.rightMargin = dpToPx(10);
					vulnerabilityFixButtonParams.topMargin =dpToPx(8);
					vulnerabilityFixButton.setLayoutParams(vulnerabilityFixButtonParams);
					vulnerabilityLayout.addView(vulnerabilityFixButton);

					// The card must be attached before the lookup below, because findViewById
					// searches only the activity's view hierarchy.
					thisParent.addView(vulnerabilityLayout);

					// Finds, by its numeric id, the button just created, then gives
					// VulnerabilitySaveListener the card's layout id and entry.
					Button fixButton = (Button) findViewById(vulnerabilityFixId);
					fixButton.setOnClickListener(new VulnerabilitySaveListener(this,layoutId,context,blacklistEntry));
				}
			}
		}
	}

	/**
	 * Recounts from a fresh load of the file and shows or hides noVulnerabilitiesLayout as a side
	 * effect. With no entries at all, 0 equals 0, so it returns true and the empty-state layout
	 * shows.
	 */
	final boolean allVulnerabilitiesFixed(){

		// Get all vulnerabilities
		java.util.List<BlacklistEntry> loadEntries = BlacklistLoader.loadEntries(this, "vulnerabilities.xml",
				android.os.Build.VERSION.SDK_INT);
		int vCount = 0;
		int fTotal = 0;
		for (int i = 0; i < loadEntries.size(); i++) {
			vCount+=1;
			BlacklistEntry blacklistEntry = loadEntries.get(i);
			String vTitle = blacklistEntry.getName();
			boolean fixed = AppPreferences.isVulnerabilityFixed(this, vTitle);
			if(fixed){
				fTotal+=1;
			}
		}
		// For example, 3 entries with 2 fixed give 3 against 2, so the empty-state layout is
		// hidden and false is returned.
		if(vCount==fTotal){
			// All vulnerabilities are fixed!
			noVulnerabilitiesLayout.setVisibility(View.VISIBLE);
			return true;
		}else{
			noVulnerabilitiesLayout.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * applyDimension multiplies dp by the screen density, and the cast drops the fraction: 5 dp at
	 * a density of 1.5 is 7.5, returned as 7.
	 */
	private int dpToPx(int dp)
	{
		Resources r = getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int) px;
	}
}
