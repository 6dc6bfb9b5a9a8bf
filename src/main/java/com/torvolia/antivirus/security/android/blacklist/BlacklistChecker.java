/*
 * Checks a package name against the list BlacklistLoader reads from the private file
 * blacklist_apps.xml, rereading the file on every call.
 */
package com.torvolia.antivirus.security.android.blacklist;

import android.content.Context;

import java.util.List;

public final class BlacklistChecker {

    public static boolean isBlacklisted(Context context, String packageName) {
        final List<String> blacklistedAppIds = BlacklistLoader.loadNames(context, "blacklist_apps.xml");
        return blacklistedAppIds.contains(packageName);
    }
}
