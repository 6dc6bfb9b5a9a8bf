/*
 * Activity whose only UI is a warning dialog for one package; the package name arrives in the
 * EXTRA_PCK_NAME extra. Confirming hands that name to ThreatUninstallListener, and cancelling goes
 * to ThreatDismissListener.
 */
package com.torvolia.antivirus.security.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.securityantivirusforandroid.booster.avg.newversion.R;

public class ThreatDialogActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is added, so this call comes before
		// the dialog is built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Get extras
		Bundle extras = getIntent().getExtras();
		// Get data via the key
		String pckName = extras.getString("EXTRA_PCK_NAME");
		
		// No layout is set, so the dialog is all the user sees, with the package name as its body
		// text.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
		.setTitleText(getString(R.string.threat))
		.setContentText(pckName)
		.setConfirmText(getString(R.string.uninstall))
		.setCancelText(getString(R.string.ignore))
		.showCancelButton(true)
		.setConfirmClickListener(new ThreatUninstallListener(this, pckName))
		.setCancelClickListener(new ThreatDismissListener(this))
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
