/*
 * Wraps the platform helper class named in CLASS_NAME behind a fixed interface, with a no-op
 * fallback, and reaches it only through reflection. create picks the reflective implementation for
 * quirksMode 3 and the no-op one for any other value. The reflective implementation builds the
 * platform object once in its constructor. Each later call looks up a method by name on the stored
 * class and invokes it on that object. When construction fails, the object stays null and the
 * overridden methods log and return false or null, the same results the fallback gives.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.content.Context;

import com.samsung.android.sdk.composer.pdf.ExceptionLogHelper;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbsDVFSHelperCompatImplFactory {
    private static final String TAG = "DVFSHelperCompatImpl";

    public IDVFSHelperCompatImpl create(int quirksMode, Context context) {

        // Any quirksMode other than 3, including 0 or negative values, yields the no-op
        // implementation, so create never returns null.
        switch (quirksMode) {
            case 3: {
                return new DVFSHelperCompatSdlImpl(context);
            }
            default: {
                return new DVFSHelperCompatPureImpl();
            }
        }
    }

    public interface IDVFSHelperCompatImpl {

        int HINT_TYPE_SPENSDK_FLING = 1500;

        boolean acquire();

        boolean acquire(int mMinCoreLevel);

        int[] getSupportedCPUFrequencyForSSRM();

        boolean addExtraOption(String option, long value);

        void initScenarioType(Context context, int hintType);

        boolean doBoost(int hintType);

        boolean release();

        int[] getSupportedCPUCoreNum();

    }

    /**
     * Extends the no-op implementation and does not override initScenarioType or doBoost. Those
     * two keep the inherited behavior: nothing happens and doBoost returns false.
     */
    public static class DVFSHelperCompatSdlImpl extends DVFSHelperCompatPureImpl {
        private static final String CLASS_NAME = "android.os.DVFSHelper";

        /**
         * Both fields are set only in the constructor. A null mDVFSHelperObject means construction
         * failed, and every overridden method checks it first.
         */
        private Class mDVFSHelperClass = null;
        private Object mDVFSHelperObject = null;

        public DVFSHelperCompatSdlImpl(Context context) {
            try {
                mDVFSHelperClass = Class.forName(CLASS_NAME);
                Constructor constructorSamsung = mDVFSHelperClass.getConstructor(Context.class,
                        Integer.TYPE);
                // For a static field, the receiver passed to getInt is ignored, so giving the
                // Class object works. The int it yields is passed to the platform constructor.
                Field typeField = mDVFSHelperClass.getDeclaredField("TYPE_CPU_MIN");
                int type = typeField.getInt(mDVFSHelperClass);
                LoggerBase.d(TAG, "NotesDVFSHelper - TYPE_CPU_MIN : " + type);
                // This is reached only when the class, constructor and field were all found. A
                // reflective failure jumps to the catch and leaves mDVFSHelperObject null, while
                // mDVFSHelperClass may already be set.
                mDVFSHelperObject = constructorSamsung.newInstance(context, type);
            } catch (IllegalAccessException | InstantiationException | InvocationTargetException
                    | NoSuchMethodException | NoSuchFieldException | ClassNotFoundException e) {
                // The failure is logged, not thrown, so constructing this object never fails.
                // Later calls report the failure through false or null results.
                ExceptionLogHelper.logException(e, new StringBuilder("DVFSHelperCompat : Exception] "), TAG);
            }
        }

        @Override
        public boolean acquire() {
            String errorMessage;
            // Returns true only when the reflective call completes without throwing. A missing
            // method, an access failure or an exception inside the platform method all fall
            // through to the shared log line and false.
            if (null != mDVFSHelperObject) {
                errorMessage = "acquire : exception] ";
                try {
                    // The method is looked up again on every call rather than cached.
                    Method acquire = mDVFSHelperClass.getMethod("acquire");
                    acquire.invoke(mDVFSHelperObject);
                    return true;
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            } else {
                errorMessage = "mDVFSHelperObject is null";
            }
            LoggerBase.d(TAG, errorMessage);
            return false;
        }

        @Override
        public int[] getSupportedCPUFrequencyForSSRM() {
            if (null != mDVFSHelperObject) {
                try {
                    Method getSupportedCPUFrequencyForSSRM = mDVFSHelperClass.getMethod("getSupportedCPUFrequencyForSSRM");
                    // Returns whatever array the platform method yields, which may itself be null.
                    // On failure the exception is logged and null is returned, as when the object
                    // is missing.
                    return (int[]) getSupportedCPUFrequencyForSSRM.invoke(mDVFSHelperObject);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    ExceptionLogHelper.logException(e, new StringBuilder("getSupportedCPUFrequencyForSSRM: exception] "), TAG);
                }
            } else {
                LoggerBase.d(TAG, "mDVFSHelperObject is null");
            }
            return null;
        }

        @Override
        public boolean acquire(int mMinCoreLevel) {
            String errorMessage;
            if (null != mDVFSHelperObject) {
                errorMessage = "acquire : exception] ";
                try {
                    // The parameter list names the primitive int type, so the lookup matches
                    // acquire(int) and not an overload taking Integer. The argument is boxed only
                    // to pass through invoke, which unboxes it.
                    Method acquire = mDVFSHelperClass.getMethod("acquire", new Class[]{Integer.TYPE});
                    acquire.invoke(mDVFSHelperObject, new Object[]{Integer.valueOf(mMinCoreLevel)});
                    return true;
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            } else {
                errorMessage = "mDVFSHelperObject is null";
            }
            LoggerBase.d(TAG, errorMessage);

            return false;
        }

        @Override
        public boolean addExtraOption(String option, long value) {
            String errorMessage;
            if (null != mDVFSHelperObject) {
                errorMessage = "addExtraOption : exception] ";
                try {
                    // The signature is (String, long). The value is boxed as Long for invoke,
                    // which unboxes it to match the primitive parameter.
                    Method addExtraOption = mDVFSHelperClass.getMethod("addExtraOption", new Class[]{String.class, Long.TYPE});
                    addExtraOption.invoke(mDVFSHelperObject, new Object[]{option, Long.valueOf(value)});
                    return true;
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            } else {
                errorMessage = "mDVFSHelperObject is null";
            }
            LoggerBase.d(TAG, errorMessage);
            return false;
        }

        @Override
        public int[] getSupportedCPUCoreNum() {
            if (null != mDVFSHelperObject) {
                try {
                    Method getSupportedCPUCoreNum = mDVFSHelperClass.getMethod("getSupportedCPUCoreNum");
                    return (int[]) getSupportedCPUCoreNum.invoke(mDVFSHelperObject);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    // Unlike the frequency lookup, only a fixed message is logged here, without
                    // the exception itself.
                    LoggerBase.d(TAG, "exception : getSupportedCPUCoreNum()");
                }
            } else {
                LoggerBase.d(TAG, "mDVFSHelperObject is null");
            }
            return null;
        }

        @Override
        public boolean release() {
            String errorMessage;
            // Follows the same pattern as acquire: true only on a clean reflective call, false
            // when the object is missing or the call fails.
            if (null != mDVFSHelperObject) {
                errorMessage = "release : exception] ";
                try {
                    Method release = mDVFSHelperClass.getMethod("release");
                    release.invoke(mDVFSHelperObject);
                    return true;
                } catch (NoSuchMethodException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            } else {
                errorMessage = "mDVFSHelperObject is null";
            }
            LoggerBase.d(TAG, errorMessage);
            return false;
        }
    }

    /**
     * Used whenever the reflective helper is not selected. Every method does nothing and returns
     * false, null or nothing, so callers must treat those results as not supported.
     */
    public static class DVFSHelperCompatPureImpl implements IDVFSHelperCompatImpl {

        @Override
        public boolean acquire() {
            return false;
        }

        @Override
        public boolean acquire(int mMinCoreLevel) {
            return false;
        }

        @Override
        public int[] getSupportedCPUFrequencyForSSRM() {
            return null;
        }

        @Override
        public boolean addExtraOption(String option, long value) {
            return false;
        }

        @Override
        public void initScenarioType(Context context, int hintType) {}

        @Override
        public boolean doBoost(int hintType) {
            return false;
        }

        @Override
        public boolean release() {
            return false;
        }

        @Override
        public int[] getSupportedCPUCoreNum() {
            return null;
        }
    }
}
