package com.torvolia.antivirus.security.android;

import cn.pedant.SweetAlert.widget.c;
import cn.pedant.SweetAlert.widget.g;

/**
 * Ignore in the threat dialog: closes the dialog and its activity.
 */
final class ThreatDismissListener implements g {
	final ThreatDialogActivity activity;

	ThreatDismissListener(ThreatDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(c dialog) {
		dialog.cancel();
		activity.finish();
	}
}
