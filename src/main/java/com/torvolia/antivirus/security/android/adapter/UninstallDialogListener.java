/*
 * Handles the uninstall button of the threat dialog: it asks the system to delete the package,
 * then drops the row from the list and closes the dialog.
 */
package com.torvolia.antivirus.security.android.adapter;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class UninstallDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final AppsListAdapter adapter;
    private final AppsListItem item;

    UninstallDialogListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_DELETE);
        // The package: scheme tells ACTION_DELETE which installed app to remove.
        intent.setData(Uri.parse("package:" + item.getPackageName()));
        adapter.context.startActivity(intent);
        // The row is removed as soon as the uninstall screen is launched, whether or not the user
        // goes on to confirm it there.
        adapter.visibleItems.remove(item);
        adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
