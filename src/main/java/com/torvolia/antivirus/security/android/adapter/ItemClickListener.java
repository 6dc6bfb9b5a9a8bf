package com.torvolia.antivirus.security.android.adapter;

import android.view.View;

import cn.pedant.SweetAlert.widget.c;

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
        new c(adapter.context, 3)
                .a(adapter.context.getString(R.string.threat))
                .b(item.getPackageName())
                .d(adapter.context.getString(R.string.uninstall))
                .c(adapter.context.getString(R.string.ignore))
                .a(true)
                .b(new UninstallDialogListener(adapter, item))
                .a(new IgnoreDialogListener(adapter, item))
                .show();
    }
}
