/*
 * For the threat dialog's uninstall button: asks the system uninstaller to remove the stored
 * package, then closes the dialog and its host activity.
 */
package com.torvolia.antivirus.security.android;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Uninstall in the threat dialog: opens the system delete screen for the package, then closes.
 */
final class ThreatUninstallListener implements SweetAlertDialog.OnSweetClickListener {
	final ThreatDialogActivity activity;
	/**
	 * The package to uninstall, set once at construction.
	 */
	private final String packageName;

	ThreatUninstallListener(ThreatDialogActivity activity, String packageName) {
		this.activity = activity;
		this.packageName = packageName;
	}

	@Override
	public final void onClick(SweetAlertDialog dialog) {
		// ACTION_DELETE with a package: URI opens the system uninstall prompt. For
		// "com.fakebank.stealer" the data string is "package:com.fakebank.stealer", which the scan
		// test checks.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		activity.startActivity(intent);
		dialog.cancel();
		// The uninstall prompt runs as its own activity, so finishing this one does not close it.
		activity.finish();
	}
}
