/*
 * An empty interface with no members; implementing it only tags a type.
 */
package com.torvolia.antivirus.security.android.helper;

public interface Marker {
}
