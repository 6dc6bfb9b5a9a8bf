package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.securityantivirusforandroid.booster.avg.newversion.R;

/**
 * Hosts only the threat dialog for the package named in EXTRA_PCK_NAME.
 */
public class ThreatDialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any content is added, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Get extras
		Bundle extras = getIntent().getExtras();
		// Get data via the key
		String pckName = extras.getString("EXTRA_PCK_NAME");
		
		new cn.pedant.SweetAlert.widget.c(this, 3)
		.a(getString(R.string.threat))
		.b(pckName)
		.d(getString(R.string.uninstall))
		.c(getString(R.string.ignore))
		.a(true)
		.b(new ThreatUninstallListener(this, pckName))
		.a(new ThreatDismissListener(this))
		.show();
		
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
