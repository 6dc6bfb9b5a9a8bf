/*
 * Supplies a list view with one row per app, showing icon, name, formatted size and version with a
 * pulsing uninstall icon, and opens a threat dialog when a row is tapped. setItems copies and
 * sorts the incoming list into allItems using AppsListSorter, then copies that into visibleItems.
 * Every adapter method reads visibleItems. The dialog listeners remove entries from visibleItems
 * directly and call notifyDataSetChanged, so allItems keeps everything from the last setItems call
 * while visibleItems shrinks.
 */
package com.torvolia.antivirus.security.android.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for a list of blacklisted apps
 */
public final class AppsListAdapter extends BaseAdapter {
    private ImageView uninstallView;
    private Animation scaleAnimation;
    private ArrayList<AppsListItem> allItems;
    /**
     * Package-private so the dialog listeners can remove entries; getCount, getItem and getView
     * all index into this list, never into allItems.
     */
    ArrayList<AppsListItem> visibleItems;
    Context context;
    /**
     * Read by AppsListSorter on every comparison to choose the sort order.
     */
    AppPreferences prefs;

    public AppsListAdapter(Context context) {
        super();
        this.context = context;
        prefs = AppPreferences.getInstance(context);
        this.allItems = new ArrayList<>();
        this.visibleItems = new ArrayList<>(allItems);
    }

    @Override
    public final int getCount() {
        return this.visibleItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    /**
     * Ids are positions, and positions shift when a listener removes an item, so ids are not
     * stable.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int position, View update, ViewGroup parent) {
        AppsListItem thisItem = visibleItems.get(position);
        // A fresh row is inflated on every call; the recycled view passed in as update is not
        // reused.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_blackapp, null);
        layout.setOnClickListener(new ItemClickListener(this, thisItem));
        ImageView icon = (ImageView) layout.findViewById(R.id.app_icon);
        // With no icon set, the row keeps whatever image the layout gives the icon view.
        if (thisItem.getIcon() != null)
            icon.setImageDrawable(thisItem.getIcon());
        ((TextView) layout.findViewById(R.id.app_name)).setText(thisItem.getName());
        ((TextView) layout.findViewById(R.id.app_size)).setText(Formatter.formatShortFileSize(context, thisItem.getSize()));
        ((TextView) layout.findViewById(R.id.app_version)).setText(thisItem.getVersion());
        uninstallView = (ImageView) layout.findViewById(R.id.app_uninstall);
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_up_down);
        // Each newly built row starts the scale animation on its own uninstall icon.
        uninstallView.startAnimation(scaleAnimation);
        return layout;
    }

    @Override
    public final int getItemViewType(int pos) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return visibleItems.size() == 0;
    }

    public final void setItems(ArrayList<AppsListItem> items) {
        this.allItems = new ArrayList<>(items);
        // The sort runs once here, with the order read from preferences now; a later change to
        // that preference only takes effect on the next setItems call.
        Collections.sort(allItems, new AppsListSorter(this));
        // visibleItems is rebuilt from the sorted list, so removals made earlier by the dialog
        // listeners are dropped.
        this.visibleItems = new ArrayList<>(allItems);
    }
}
