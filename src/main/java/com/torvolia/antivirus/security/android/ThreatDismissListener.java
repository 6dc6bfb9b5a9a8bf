/*
 * For the threat dialog's ignore button: closes the dialog, then the activity that hosts it, and
 * leaves the package installed.
 */
package com.torvolia.antivirus.security.android;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Ignore in the threat dialog: closes the dialog and its activity.
 */
final class ThreatDismissListener implements SweetAlertDialog.OnSweetClickListener {
	final ThreatDialogActivity activity;

	ThreatDismissListener(ThreatDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(SweetAlertDialog dialog) {
		// The dialog is cancelled before its host activity finishes, so it is not left showing
		// over a finishing window.
		dialog.cancel();
		activity.finish();
	}
}
