/*
 * Splash screen that styles its three title texts with fonts from the app's assets and starts the
 * metrics session. After a 3000 ms delay it hands off to SplashNavigateRunnable. The Handler is
 * created on the main thread, so the runnable runs there too. Resume and pause report app activate
 * and deactivate events to the App Events logger.
 */
package com.torvolia.antivirus.security.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.metrics.AdsMetrics;

public class SplashScreenActivity extends FragmentActivity {

	private TextView topTitle;
	private TextView bottomTitle;
	private TextView descriptionText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		// Load the Fonts into the textviews
		topTitle = (TextView) this.findViewById(R.id.tv_app_title_top);
		bottomTitle = (TextView) this.findViewById(R.id.tv_app_title_bottom);
		descriptionText = (TextView) this.findViewById(R.id.tv_splash_description);

		// Both typefaces are read from the assets folder; createFromAsset throws if the file is
		// not there.
		Typeface boldFace= Typeface.createFromAsset(getAssets(), "fonts/rockwell_bold.ttf");
		topTitle.setTypeface(boldFace,Typeface.BOLD);
		bottomTitle.setTypeface(boldFace, Typeface.NORMAL);

		Typeface regularFace= Typeface.createFromAsset(getAssets(), "fonts/rockwell_regular.ttf");
		descriptionText.setTypeface(regularFace, Typeface.NORMAL);

		// metrics :: init session
		AdsMetrics.startSession(this);

		// Move on after 3 seconds
		Handler handler = new Handler();
		// The delay counts from the end of onCreate, and the runnable gets this activity to
		// navigate from.
		handler.postDelayed(new SplashNavigateRunnable(this), 3000);
	}

	@Override
	public void onPause() {
	    super.onPause();

	    // Logs 'app deactivate' App Event.
	    AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();

	    // Logs 'install' and 'app activate' App Events.
	    AppEventsLogger.activateApp(this);
	}
}
