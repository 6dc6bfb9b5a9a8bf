/*
 * Stand-in for the analytics SDK's screen view hit builder (not served under the names the app
 * calls); a top-level class under the name the app imports.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders$AppViewBuilder {
    /** Builds the screen view hit. */
    public Map<String, String> a() {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "screenview");
        return hit;
    }
}
