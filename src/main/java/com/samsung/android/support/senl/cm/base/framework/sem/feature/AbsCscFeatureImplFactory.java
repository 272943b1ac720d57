/*
 * Reads CSC feature values by key as boolean, int or String, through one interface with two
 * implementations chosen by an int platform type. The constant implementation never looks anything
 * up. The SDL implementation gets a singleton by class name once, at construction. On each later
 * call it looks up the matching method on that object by name and parameter types and invokes it.
 * If the singleton is missing, or a lookup or call throws one of the caught reflection exceptions,
 * it logs and returns what the constant implementation would.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.feature;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsCscFeatureImplFactory {
    /**
     * Both implementations here return false, 0 or an empty string from the one-argument getters
     * when no value is read, and def from the two-argument ones.
     */
    public interface ICscFeatureCompatImpl {
        public boolean getBoolean(String param);

        public int getInt(String param);

        public String getString(String param);

        public boolean getBoolean(String param, boolean def);

        public int getInt(String param, int def);

        public String getString(String param, String def);
    }

    /**
     * Holds no state and makes no lookups. Each getter returns its constant, or def unchanged, so
     * getInt("key", 5) gives 5.
     */
    public static class CscFeatureCompatPureImpl implements ICscFeatureCompatImpl {

        @Override
        public boolean getBoolean(String param) {
            return false;
        }

        @Override
        public int getInt(String param) {
            return 0;
        }

        @Override
        public String getString(String param) {
            return "";
        }

        @Override
        public boolean getBoolean(String param, boolean def) {
            return def;
        }

        @Override
        public int getInt(String param, int def) {
            return def;
        }

        @Override
        public String getString(String param, String def) {
            return def;
        }
    }

    public static class CscFeatureCompatSdlImpl implements ICscFeatureCompatImpl {
        private static final String TAG = "CscFeatureDelegateSdlImpl";
        /**
         * Stays null if the constructor's lookup failed. Every getter then skips reflection and
         * returns its fallback.
         */
        private Object mCscObject = null;

        public CscFeatureCompatSdlImpl() {
            try {
                Class<?> cscFeature = Class.forName("com.sec.android.app.CscFeature");
                Method getInstance = cscFeature.getMethod("getInstance");

                // Every getter later calls into this returned object.
                mCscObject = getInstance.invoke(cscFeature);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                SepVersionLogger.logException(e, new StringBuilder("CscFeatureDelegateSdlImpl, e : "), TAG);
            }
        }

        @Override
        public boolean getBoolean(String param) {
            if (mCscObject != null) {
                try {
                    // The method is looked up on the object's runtime class on every call. If
                    // getBoolean(String) is absent, the catch below logs and false is returned.
                    Method getBoolean = mCscObject.getClass().getMethod("getBoolean", String.class);
                    return (boolean) getBoolean.invoke(mCscObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getBoolean, e : "), TAG);
                }
            }
            return false;
        }

        @Override
        public int getInt(String param) {
            if (mCscObject != null) {
                try {
                    Method getInt = mCscObject.getClass().getMethod("getInt", String.class);
                    return (int) getInt.invoke(mCscObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getInt, e : "), TAG);
                }
            }
            return 0;
        }

        @Override
        public String getString(String param) {
            if (mCscObject != null) {
                try {
                    Method getString = mCscObject.getClass().getMethod("getString", String.class);
                    return (String) getString.invoke(mCscObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getString, e : "), TAG);
                }
            }
            return "";
        }

        @Override
        public boolean getBoolean(String param, boolean def) {
            if (mCscObject != null) {
                try {
                    // boolean.class is needed to match a getBoolean(String, boolean) whose second
                    // parameter is a primitive.
                    Method getBoolean = mCscObject.getClass().getMethod("getBoolean", String.class, boolean.class);
                    return (boolean) getBoolean.invoke(mCscObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getBoolean#, e : "), TAG);
                }
            }
            // Reached when the object is null or a caught exception occurred, so getBoolean("key",
            // true) then returns true.
            return def;
        }

        @Override
        public int getInt(String param, int def) {
            if (mCscObject != null) {
                try {
                    Method getInt = mCscObject.getClass().getMethod("getInt", String.class, int.class);
                    return (int) getInt.invoke(mCscObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getInt#, e : "), TAG);
                }
            }
            return def;
        }

        @Override
        public String getString(String param, String def) {
            if (mCscObject != null) {
                try {
                    Method getString = mCscObject.getClass().getMethod("getString", String.class, String.class);
                    return (String) getString.invoke(mCscObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getString#, e : "), TAG);
                }
            }
            return def;
        }
    }

    /**
     * For example, create(3) builds the reflective reader, whose constructor runs its class lookup
     * at once, while create(0) gives the constant one.
     */
    public ICscFeatureCompatImpl create(int platformType) {
        // platform type 3 uses the reflection based SDL implementation
        return platformType == 3 ? new CscFeatureCompatSdlImpl() : new CscFeatureCompatPureImpl();
    }
}
