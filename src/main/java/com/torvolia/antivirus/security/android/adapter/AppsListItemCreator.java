package com.torvolia.antivirus.security.android.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @see android.os.Parcelable
 */
final class AppsListItemCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AppsListItem(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppsListItem[size];
    }
}
