/*
 * Handles the ignore button of the threat dialog by removing the item from the adapter's visible
 * list, refreshing the list and closing the dialog. The app itself stays installed.
 */
package com.torvolia.antivirus.security.android.adapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class IgnoreDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final AppsListAdapter adapter;
    private final AppsListItem item;

    IgnoreDialogListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        adapter.visibleItems.remove(item);
        adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
