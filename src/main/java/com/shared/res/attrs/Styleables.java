package com.shared.res.attrs;

import com.securityantivirusforandroid.booster.avg.newversion.R;

/**
 * Attribute id arrays for obtainStyledAttributes, from res/values/attrs.xml.
 */
public final class Styleables {
    /**
     * CircularCounter's attributes in ascending id order: text colour, counter text size,
     * typeface asset path, label text size, label, maximum.
     */
    public static final int[] circularCounterAttrs = R.styleable.CircularCounter;
}
