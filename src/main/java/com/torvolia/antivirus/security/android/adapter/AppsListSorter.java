/*
 * Orders app items for AppsListAdapter according to the SHARED_PREFS_SORT_BY preference, which is
 * read on every comparison.
 */
package com.torvolia.antivirus.security.android.adapter;

import java.util.Comparator;

/**
 * Sorts adapter items by name or by size, as set in the preferences
 *
 * @see AppsListAdapter#setItems(java.util.ArrayList)
 */
final class AppsListSorter implements Comparator<AppsListItem> {
    final AppsListAdapter adapter;

    AppsListSorter(AppsListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final int compare(AppsListItem lhsItem, AppsListItem rhsItem) {
        int result;
        // A value of 0 sorts by name ignoring case. A value of 1 sorts by size, largest first,
        // because the arguments are swapped: for sizes 5 and 9, Long.compare(9, 5) is positive, so
        // the item of size 9 comes first. Any other value makes all items equal, and the stable
        // sort keeps the input order.
        switch (adapter.prefs.getInt("SHARED_PREFS_SORT_BY")) {
            case 0:
                result = lhsItem.getName().compareToIgnoreCase(rhsItem.getName());
                break;
            case 1:
                result = Long.compare(rhsItem.getSize(), lhsItem.getSize());
                break;
            default:
                result = 0;
        }
        return result;
    }
}
