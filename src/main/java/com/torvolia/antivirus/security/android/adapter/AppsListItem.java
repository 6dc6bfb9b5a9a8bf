/*
 * Holds one app's package name, display name, cache size, total size, version, icon and two flags,
 * and can be passed between Android components as a Parcel. writeToParcel and the Parcel
 * constructor write and read the same fields in the same order. The icon is not written, so an
 * item rebuilt from a Parcel has no icon until setIcon is called.
 */
package com.torvolia.antivirus.security.android.adapter;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class AppsListItem implements Parcelable {
    public static final Parcelable.Creator<AppsListItem> CREATOR = new AppsListItemCreator();
    // Name of the app
    private String name;
    private long cacheSize;
    private long size;
    // Package name (id) of the app
    private String packageName;
    private String version;
    // Icon of the app item
    private Drawable icon;
    /**
     * Carried through the Parcel but has no getter in this class.
     */
    private boolean flagged;
    private boolean selected;

    /**
     * @param packageName Package name (id) of the app
     * @param name        The name of the app
     */
    public AppsListItem(String packageName, String name, long cacheSize, long size, String version, boolean flagged, boolean selected) {
        super();
        this.cacheSize = cacheSize;
        this.size = size;
        this.packageName = packageName;
        this.name = name;
        this.version = version;
        // The icon always starts null and is only set later through setIcon.
        this.icon = null;
        this.flagged = flagged;
        this.selected = selected;
    }

    /**
     * Constructor for creating an AppsListItem out of a Parcel (Android IPC)
     *
     * @see #CREATOR
     */
    public AppsListItem(Parcel in) {
        super();
        // The read order must match writeToParcel exactly: two longs, three strings, then two
        // bytes. Reordering either side scrambles the fields.
        cacheSize = in.readLong();
        size = in.readLong();
        packageName = in.readString();
        name = in.readString();
        version = in.readString();
        // Booleans travel as bytes, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        flagged = in.readByte() != 0;
        selected = in.readByte() != 0;
    }

    /**
     * @see Parcelable
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(cacheSize);
        dest.writeLong(size);
        dest.writeString(packageName);
        dest.writeString(name);
        dest.writeString(version);
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public final void setIcon(Drawable drawable) {
        this.icon = drawable;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getName() {
        return name;
    }

    public final long getCacheSize() {
        return cacheSize;
    }

    public final long getSize() {
        return size;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getVersion() {
        return version;
    }

    public final boolean isSelected() {
        return selected;
    }
}
