/*
 * Extends the library wheel with a startSpinning alias and wraps its saved state in a
 * WheelSavedState that adds no fields. onRestoreInstanceState unwraps that state again, so saving
 * and restoring must both go through this class. WheelSavedState is rebuilt from a Parcel through
 * its CREATOR.
 */
package com.torvolia.antivirus.security.android.helper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The spinning wheel of the scan screens, drawn by materialish-progress. Its state is saved as a
 * WheelSavedState around the drawn wheel's own.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only forwards to the library's spin.
     */
    public final void startSpinning() {
        spin();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return new WheelSavedState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // The cast expects the state to come from onSaveInstanceState above; any other Parcelable
        // throws ClassCastException.
        super.onRestoreInstanceState(((WheelSavedState) state).getSuperState());
    }

    public static final class WheelSavedState extends View.BaseSavedState {
        /**
         * Android rebuilds parcelled state through this static CREATOR field, and its creator is a
         * separate class.
         */
        public static final Parcelable.Creator<WheelSavedState> CREATOR = new WheelSavedStateCreator();

        WheelSavedState(final Parcelable superState) {
            super(superState);
        }

        WheelSavedState(final Parcel source) {
            // Passing this class's loader lets the nested library state be resolved when it is
            // read from the parcel.
            super(source, ProgressWheel.class.getClassLoader());
        }
    }
}
