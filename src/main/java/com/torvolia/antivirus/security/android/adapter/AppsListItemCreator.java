/*
 * Lets Android rebuild AppsListItem objects and arrays from a Parcel by delegating to the item's
 * Parcel constructor; it is exposed as AppsListItem.CREATOR.
 */
package com.torvolia.antivirus.security.android.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @see android.os.Parcelable
 */
final class AppsListItemCreator implements Parcelable.Creator<AppsListItem> {
    @Override
    public final AppsListItem createFromParcel(Parcel in) {
        return new AppsListItem(in);
    }

    @Override
    public final AppsListItem[] newArray(int size) {
        return new AppsListItem[size];
    }
}
