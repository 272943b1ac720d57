/*
 * Adds a CSC feature reader that calls the SEM feature class directly rather than by reflection.
 * create returns it for platform type 2, and other types go to the parent factory. The singleton
 * is fetched once in the constructor. If the class or getInstance is missing at run time, the
 * linkage error is logged and the field stays null, so every getter returns its fallback. Each
 * getter starts from its fallback value and overwrites it only when the direct call returns, so a
 * NoSuchMethodError for that getter also leaves the fallback in place.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.feature;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class CscFeatureImplFactory extends AbsCscFeatureImplFactory {
    public static class CscFeatureCompatSemImpl implements ICscFeatureCompatImpl {
        private static final String TAG = "CscFeatureDelegateSemImpl";
        /**
         * Null means getInstance could not be linked; each getter checks it before calling.
         */
        private SemCscFeature mCscFeature = null;

        public CscFeatureCompatSemImpl() {
            try {
                mCscFeature = SemCscFeature.getInstance();
            } catch (NoClassDefFoundError err) {
                SepVersionLogger.logLinkageError(err, new StringBuilder("getInstance: NoClassDefFoundError] "), TAG);
            } catch (NoSuchMethodError err) {
                SepVersionLogger.logLinkageError(err, new StringBuilder("getInstance: NoSuchMethodError] "), TAG);
            }
        }

        @Override
        public boolean getBoolean(String param) {
            // Starting from the fallback means a null field or a caught NoSuchMethodError both
            // return false.
            boolean value = false;
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getBoolean(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getBoolean: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public int getInt(String param) {
            int value = 0;
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getInt(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getInt: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public String getString(String param) {
            String value = "";
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getString(param);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getString: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public boolean getBoolean(String param, boolean def) {
            // Starts at def, so with a null field or a missing method getBoolean("key", true)
            // returns true.
            boolean value = def;
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getBoolean(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getBoolean: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public int getInt(String param, int def) {
            int value = def;
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getInt(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getInt: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }

        @Override
        public String getString(String param, String def) {
            String value = def;
            if (mCscFeature != null) {
                try {
                    value = mCscFeature.getString(param, def);
                } catch (NoSuchMethodError err) {
                    JavaLoggingUtils.logError(err, new StringBuilder("getString: NoSuchMethodError] "), TAG);
                }
            }
            return value;
        }
    }

    /**
     * So create(2) gives this direct reader, create(3) the parent's reflective one and create(0)
     * the constant fallback.
     */
    @Override
    public ICscFeatureCompatImpl create(int platformType) {
        // platform type 2 uses the SEM implementation
        return platformType == 2 ? new CscFeatureCompatSemImpl() : super.create(platformType);
    }
}
