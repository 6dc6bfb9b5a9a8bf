package com.torvolia.antivirus.security.android.adapter;

import cn.pedant.SweetAlert.widget.c;
import cn.pedant.SweetAlert.widget.g;

final class IgnoreDialogListener implements g {
    final AppsListAdapter adapter;
    private final AppsListItem item;

    IgnoreDialogListener(AppsListAdapter adapter, AppsListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void a(c dialog) {
        adapter.visibleItems.remove(item);
        adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
