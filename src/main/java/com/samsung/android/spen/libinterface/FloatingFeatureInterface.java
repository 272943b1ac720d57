/*
 * Reads the device's feature values by key as int, boolean or string; one int getter also takes a
 * default.
 */
package com.samsung.android.spen.libinterface;

/** The device's feature table. */
public interface FloatingFeatureInterface {
    int getInt(String key);

    int getInt(String key, int def);

    boolean getBoolean(String key);

    String getString(String key);
}
