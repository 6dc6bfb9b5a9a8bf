/*
 * Parcelable creator that rebuilds ProgressWheel.WheelSavedState from a parcel and allocates typed
 * arrays of it during unparceling.
 */
package com.torvolia.antivirus.security.android.helper;

import android.os.Parcel;
import android.os.Parcelable;

final class WheelSavedStateCreator implements Parcelable.Creator<ProgressWheel.WheelSavedState> {
    //region Overrides
    @Override
    public final ProgressWheel.WheelSavedState createFromParcel(final Parcel source) {
        // All reading is done by the state's Parcel constructor, which must read values in the
        // order they were written.
        return new ProgressWheel.WheelSavedState(source);
    }

    @Override
    public final ProgressWheel.WheelSavedState[] newArray(final int size) {
        return new ProgressWheel.WheelSavedState[size];
    }
    //endregion
}
