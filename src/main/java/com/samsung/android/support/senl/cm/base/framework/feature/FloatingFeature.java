/*
 * Reads floating feature values through a lazily created singleton that delegates typed lookups to
 * an implementation chosen from the device type. On top of these it caches a few derived values. A
 * dark-mode replacement color is kept in a static field, and two boolean flags are kept per
 * instance; each is read once and then reused.
 */
package com.samsung.android.support.senl.cm.base.framework.feature;

import android.graphics.Color;

import com.samsung.android.support.senl.cm.base.framework.sem.feature.AbsFloatingFeatureImplFactory;
import com.samsung.android.support.senl.cm.base.framework.sem.feature.FloatingFeatureImplFactory;
import com.samsung.android.support.senl.cm.base.framework.support.BOOLEAN;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;

public class FloatingFeature {
    /**
     * 0 marks the color as not yet parsed, so a configured color that parses to 0 is read and
     * parsed again on every call.
     */
    private static int mAntiGreenishColor = 0;
    private final AbsFloatingFeatureImplFactory.IFloatingFeatureCompatImpl mImpl;
    private static FloatingFeature mInstance = null;
    /**
     * Null until first queried; afterwards each field holds the flag read from the implementation.
     */
    private BOOLEAN mSupportBixby = null;
    private BOOLEAN mDisableRecycleBinModel = null;

    private FloatingFeature(final AbsFloatingFeatureImplFactory.IFloatingFeatureCompatImpl impl) {
        mImpl = impl;
    }

    /**
     * Synchronized lazy creation; the implementation is picked from the device type on the first
     * call only.
     */
    public static synchronized FloatingFeature getInstance() {
        if (mInstance == null) {
            mInstance = new FloatingFeature(new FloatingFeatureImplFactory().create(DeviceInfo.getDeviceType()));
        }
        return mInstance;
    }

    public boolean getBoolean(final String name) {
        return mImpl.getBoolean(name);
    }

    public int getInt(final String name) {
        return mImpl.getInt(name);
    }

    public String getString(final String name) {
        return mImpl.getString(name);
    }

    public boolean getBoolean(final String name, final boolean defaultValue) {
        return mImpl.getBoolean(name, defaultValue);
    }

    public int getInt(final String name, final int defaultValue) {
        return mImpl.getInt(name, defaultValue);
    }

    public String getString(final String name, final String defaultValue) {
        return mImpl.getString(name, defaultValue);
    }

    /**
     * Static, but it goes through getInstance, so the first call also creates the singleton. The
     * configured string, or "#FF171717" when absent, is parsed with Color.parseColor. That method
     * throws IllegalArgumentException on an unparseable value, which leaves the cache at 0.
     */
    public static int getAntiGreenishColor() {
        if (mAntiGreenishColor == 0) {
            mAntiGreenishColor =
                    Color.parseColor(FloatingFeature.getInstance().getString(
                    "SEC_FLOATING_FEATURE_LCD_CONFIG_REPLACE_COLOR_FOR_DARKMODE", "#FF171717"));
        }

        return mAntiGreenishColor;
    }

    /**
     * A missing flag counts as false; the first answer is cached for the life of the instance.
     */
    public boolean isDisableRecycleBinModel() {
        if (mDisableRecycleBinModel == null) {
            mDisableRecycleBinModel = new BOOLEAN(getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_RECYCLE_BIN", false));
        }
        return mDisableRecycleBinModel.booleanValue();
    }

    /**
     * Same caching as isDisableRecycleBinModel, for its own flag with a default of false.
     */
    public boolean isSupportBixby() {
        if (mSupportBixby == null) {
            mSupportBixby = new BOOLEAN(getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY", false));
        }
        return mSupportBixby.booleanValue();
    }
}
