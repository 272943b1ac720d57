/*
 * Reads floating feature values by key as boolean, int or String. Unlike the CSC factory, the base
 * create ignores its platform type and returns the one implementation here. That implementation
 * gets a singleton by class name at construction and calls its getters by reflection. If the
 * singleton was not obtained, or a lookup or call throws one of the caught reflection exceptions,
 * the getter logs and returns false, 0, an empty string or the caller's default. Subclasses can
 * override create to put another implementation in front.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.feature;

import com.samsung.android.sdk.composer.pdf.SepVersionLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsFloatingFeatureImplFactory {
    public interface IFloatingFeatureCompatImpl {
        boolean getBoolean(String param);

        int getInt(String param);

        String getString(String param);

        boolean getBoolean(String param, boolean def);

        int getInt(String param, int def);

        String getString(String param, String def);
    }

    public static class FloatingFeatureCompatPureImpl implements IFloatingFeatureCompatImpl {
        private static final String TAG = "FloatingFeatureDelegatePureImpl";
        /**
         * Null unless the constructor's reflective getInstance call succeeds. It is never set
         * again, so a failed lookup makes every getter return its fallback.
         */
        private Object mFloatingObject = null;

        public FloatingFeatureCompatPureImpl() {
            try {
                Class<?> floatingFeature = Class.forName("com.samsung.android.feature.FloatingFeature");

                Method getInstance = floatingFeature.getMethod("getInstance");

                mFloatingObject = getInstance.invoke(floatingFeature);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                SepVersionLogger.logException(e, new StringBuilder("FloatingFeatureDelegatePureImpl, e : "), TAG);
            }
        }

        @Override
        public boolean getBoolean(String param) {
            if (mFloatingObject != null) {
                try {
                    // Resolved by name and parameter types on the held object's runtime class on
                    // each call. A missing method is logged and false is returned.
                    Method getBoolean = mFloatingObject.getClass().getMethod("getBoolean", String.class);
                    return (boolean) getBoolean.invoke(mFloatingObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getBoolean, e : "), TAG);
                }
            }
            return false;
        }

        @Override
        public int getInt(String param) {
            if (mFloatingObject != null) {
                try {
                    Method getInt = mFloatingObject.getClass().getMethod("getInt", String.class);
                    return (int) getInt.invoke(mFloatingObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getInt, e : "), TAG);
                }
            }
            return 0;
        }

        @Override
        public String getString(String param) {
            if (mFloatingObject != null) {
                try {
                    Method getString = mFloatingObject.getClass().getMethod("getString", String.class);
                    return (String) getString.invoke(mFloatingObject, param);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getString, e : "), TAG);
                }
            }
            // The fallback is an empty string, not null; the two-argument form returns def
            // instead.
            return "";
        }

        @Override
        public boolean getBoolean(String param, boolean def) {
            if (mFloatingObject != null) {
                try {
                    // boolean.class matches a primitive boolean parameter in the looked-up method.
                    Method getBoolean = mFloatingObject.getClass().getMethod("getBoolean", String.class, boolean.class);
                    return (boolean) getBoolean.invoke(mFloatingObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getBoolean#, e : "), TAG);
                }
            }
            return def;
        }

        @Override
        public int getInt(String param, int def) {
            if (mFloatingObject != null) {
                try {
                    Method getInt = mFloatingObject.getClass().getMethod("getInt", String.class, int.class);
                    return (int) getInt.invoke(mFloatingObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getInt#, e : "), TAG);
                }
            }
            // Reached when the object is null or a caught exception occurred; getInt("key", 7)
            // then returns 7.
            return def;
        }

        @Override
        public String getString(String param, String def) {
            if (mFloatingObject != null) {
                try {
                    Method getString = mFloatingObject.getClass().getMethod("getString", String.class, String.class);
                    // A missing getString(String, String) on the held object is logged below and
                    // def is returned.
                    return (String) getString.invoke(mFloatingObject, param, def);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    SepVersionLogger.logException(e, new StringBuilder("getString#, e : "), TAG);
                }
            }
            return def;
        }
    }

    public IFloatingFeatureCompatImpl create(int platformType) {
        // The platform type is not read here, so create(2) on this base class still returns the
        // reflective reader, and its constructor runs the lookup immediately.
        return new FloatingFeatureCompatPureImpl();
    }
}
