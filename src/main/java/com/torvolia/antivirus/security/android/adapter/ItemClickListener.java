/*
 * Opens a warning dialog when a row of AppsListAdapter is tapped, titled with the threat string
 * and showing the item's package name. The confirm button is wired to UninstallDialogListener and
 * the cancel button to IgnoreDialogListener. Both are bound to the same adapter and item, so
 * either choice removes the row.
 */
package com.torvolia.antivirus.security.android.adapter;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.securityantivirusforandroid.booster.avg.newversion.R;

final class ItemClickListener implements View.OnClickListener {
    final AppsListAdapter adapter;
    private final AppsListItem item;

    ItemClickListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Warning dialog offering to uninstall or ignore the threat
        new SweetAlertDialog(adapter.context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(adapter.context.getString(R.string.threat))
                .setContentText(item.getPackageName())
                .setConfirmText(adapter.context.getString(R.string.uninstall))
                .setCancelText(adapter.context.getString(R.string.ignore))
                .showCancelButton(true)
                .setConfirmClickListener(new UninstallDialogListener(adapter, item))
                .setCancelClickListener(new IgnoreDialogListener(adapter, item))
                .show();
    }
}
