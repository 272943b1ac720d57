/*
 * Adds a floating feature reader that calls the SEM floating feature class directly. create
 * returns it for platform type 2, and every other type gets the parent's reflective reader. It
 * fetches the singleton once when built, logs a missing class or getInstance as a linkage error,
 * and leaves the field null. Each getter begins with its fallback: false, 0, an empty string or
 * the caller's default. It replaces that value only when the direct call on a non-null singleton
 * returns, so a missing getter method, caught as NoSuchMethodError, still yields the fallback.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.feature;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class FloatingFeatureImplFactory extends AbsFloatingFeatureImplFactory {
    public static class FloatingFeatureCompatSemImpl implements IFloatingFeatureCompatImpl {
        private static final String TAG = "FloatingFeatureDelegateSemImpl";
        /**
         * Null when getInstance failed to link; getters then skip the call and return their
         * fallback.
         */
        private SemFloatingFeature mSemFloatingFeature = null;

        public FloatingFeatureCompatSemImpl() {
            try {
                mSemFloatingFeature = SemFloatingFeature.getInstance();
            } catch (NoClassDefFoundError err) {
                SepVersionLogger.logLinkageError(err, new StringBuilder("NoClassDefFoundError] "), TAG);
            } catch (NoSuchMethodError err) {
                // The log prefixes in this constructor do not name the method, unlike those in the
                // getters.
                SepVersionLogger.logLinkageError(err, new StringBuilder("NoSuchMethodError] "), TAG);
            }
        }

        @Override
        public boolean getBoolean(String param) {
            boolean value = false;
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getBoolean(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getBoolean: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public int getInt(String param) {
            int value = 0;
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getInt(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getInt: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public String getString(String param) {
            // Seeded with an empty string, so a missing getString method gives an empty value
            // rather than null.
            String value = "";
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getString(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getString: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public boolean getBoolean(String param, boolean def) {
            boolean value = def;
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getBoolean(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getBoolean: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public int getInt(String param, int def) {
            // Starts at def; with a null field or a missing getInt(String, int), getInt("key", 4)
            // returns 4.
            int value = def;
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getInt(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getInt: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public String getString(String param, String def) {
            String value = def;
            if (mSemFloatingFeature != null) {
                try {
                    value = mSemFloatingFeature.getString(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getString: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }
    }

    /**
     * So create(2) yields this direct reader; any other value, such as 3, goes to the parent,
     * which always builds the reflective one.
     */
    @Override
    public IFloatingFeatureCompatImpl create(int platformType) {
        // platform type 2 uses the SEM implementation
        return platformType == 2 ? new FloatingFeatureCompatSemImpl() : super.create(platformType);
    }
}
