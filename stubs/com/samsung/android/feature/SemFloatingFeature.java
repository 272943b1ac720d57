/*
 * Stand-in for the vendor framework's floating feature table (com.samsung.android.feature), which
 * stock Android lacks. This host declares no floating features, so every key reads as unset: the
 * default that the caller gives, else false, 0 or "".
 */
package com.samsung.android.feature;

import java.util.HashMap;
import java.util.Map;

public class SemFloatingFeature {
    private static final SemFloatingFeature sInstance = new SemFloatingFeature();
    private final Map<String, String> mFeatures = new HashMap<>();

    public static SemFloatingFeature getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String tag) {
        return getBoolean(tag, false);
    }

    public boolean getBoolean(String tag, boolean defaultValue) {
        String value = mFeatures.get(tag);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String tag) {
        return getInt(tag, 0);
    }

    public int getInt(String tag, int defaultValue) {
        String value = mFeatures.get(tag);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String tag) {
        return getString(tag, "");
    }

    public String getString(String tag, String defaultValue) {
        String value = mFeatures.get(tag);
        return value == null ? defaultValue : value;
    }
}
