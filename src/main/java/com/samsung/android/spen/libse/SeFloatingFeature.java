/*
 * Reads device feature values by key from the SemFloatingFeature singleton, fetching the instance
 * on each call and returning its int, boolean or string result unchanged.
 */
package com.samsung.android.spen.libse;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.spen.libinterface.FloatingFeatureInterface;

public class SeFloatingFeature implements FloatingFeatureInterface {
    public int getInt(String key) {
        return SemFloatingFeature.getInstance().getInt(key);
    }

    public int getInt(String key, int def) {
        return SemFloatingFeature.getInstance().getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return SemFloatingFeature.getInstance().getBoolean(key);
    }

    public String getString(String key) {
        return SemFloatingFeature.getInstance().getString(key);
    }
}
