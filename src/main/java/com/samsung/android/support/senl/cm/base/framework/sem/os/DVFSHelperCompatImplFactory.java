/*
 * Chooses and supplies a performance-boost helper backed by SemDvfsManager. create returns one of
 * two nested implementations for apiType 2, picking one by SDK level, and hands every other
 * apiType to the parent factory. DVFSHelperCompatSemSosImpl needs initScenarioType to succeed
 * before acquire or release do anything. DVFSHelperCompatSemImpl builds its manager in the
 * constructor and adds doBoost, which applies a CPU value before a timed acquire. The acquire,
 * release and query methods check for a null manager and catch NoSuchMethodError, returning false
 * or null instead of throwing.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.content.Context;
import android.os.Build;

import com.samsung.android.os.SemDvfsManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DVFSHelperCompatImplFactory extends AbsDVFSHelperCompatImplFactory {
    private static final String TAG = "DVFSHelperCompatImpl";

    @Override
    public IDVFSHelperCompatImpl create(int apiType, Context context) {
        // Only apiType 2 maps to these implementations. SDK levels above R (API 31 and later) get
        // the scenario-based SosImpl, and R and below get SemImpl.
        if (apiType == 2) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                return new DVFSHelperCompatSemSosImpl(context);
            }
            return new DVFSHelperCompatSemImpl(context);
        }
        return super.create(apiType, context);
    }

    /**
     * For OS >= SOS
     */
    public static class DVFSHelperCompatSemSosImpl extends DVFSHelperCompatPureImpl {
        //--- Class Variable ---//
        private static final String SCENARIO_SPENSDK_FLING = "SPENSDK_FLING";
        private static final String CLASS_NAME = "com.samsung.android.os.SemDvfsManager";

        //--- Instance Variable ---//
        private SemDvfsManager mSemDvfsManager = null;
        /**
         * Set only when the constructor finds the class by name. initScenarioType checks it first
         * and gives up while it is null.
         */
        private Class<?> mClassSemDvfsManager;

        /********/
        /* init */
        /********/
        public DVFSHelperCompatSemSosImpl(Context context) {
            try {
                mClassSemDvfsManager = Class.forName(CLASS_NAME);
            } catch (ClassNotFoundException e) {
                LoggerBase.e(TAG, "DVFSHelperDelegateSemSosImpl: Exception] " + e.getMessage());
            }
        }

        @Override
        public void initScenarioType(Context context, int scenarioType) {
            if (mClassSemDvfsManager == null) {
                LoggerBase.e(TAG, "initScenarioType# mClassSemDvfsManager is null");
                return;
            }

            String errorText;
            // Only scenario 1500 is handled. A manager is created for the fling scenario and kept
            // only if it reports support for hint 1500, after which the hint is set. Every other
            // path leaves mSemDvfsManager as it was and logs a single error text.
            if (scenarioType == 1500) {
                SemDvfsManager semDvfsManager = SemDvfsManager.createInstance(context, SCENARIO_SPENSDK_FLING);
                if (semDvfsManager == null) {
                    errorText = "initScenarioType# semDvfsManager : createInstance failed";
                } else if (semDvfsManager.checkHintSupported(1500)) {
                    mSemDvfsManager = semDvfsManager;
                    mSemDvfsManager.setHint(1500);
                    return;
                } else {
                    errorText = "setHint: failed ";
                }
            } else {
                errorText = "initScenarioType# ScenarioType failed : " + scenarioType;
            }
            LoggerBase.e(TAG, errorText);
        }

        /************/
        /* pure API */
        /************/
        @Override
        public boolean acquire() {
            // Returns false until initScenarioType has stored a manager. A NoSuchMethodError from
            // the platform class also yields false.
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                mSemDvfsManager.acquire();
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "acquire: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean acquire(int time) {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                mSemDvfsManager.acquire(time);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "acquire timeout: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean release() {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                // Release is attempted whether or not an earlier acquire succeeded. True only
                // means that the call did not raise NoSuchMethodError.
                mSemDvfsManager.release();
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "release: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Variant for SDK R and below whose manager is created eagerly in the constructor, so this
     * class needs no separate init call before acquire, release or the boost methods.
     */
    public static class DVFSHelperCompatSemImpl extends DVFSHelperCompatPureImpl {
        //--- Instance Variable ---//
        private SemDvfsManager mSemDvfsManager = null;

        /********/
        /* init */
        /********/
        public DVFSHelperCompatSemImpl(Context context) {
            try {
                // Creation failures are caught and logged. They leave mSemDvfsManager null, so
                // every later method here returns false or null instead of throwing.
                mSemDvfsManager = SemDvfsManager.createInstance(context, 12);
            } catch (NoClassDefFoundError e) {
                LoggerBase.e(TAG, "DVFSHelperDelegateSemImpl: NoClassDefFoundError] " + e.getMessage());
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "DVFSHelperDelegateSemImpl: NoSuchMethodError] " + e.getMessage());
            } catch (Exception e) {
                LoggerBase.e(TAG, "DVFSHelperDelegateSemImpl: Exception] " + e.getMessage());
            }
        }

        /************/
        /* pure API */
        /************/
        @Override
        public boolean acquire() {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                mSemDvfsManager.acquire();
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "acquire: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean acquire(int timeout) {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                mSemDvfsManager.acquire(timeout);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "acquire: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean release() {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            try {
                mSemDvfsManager.release();
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "release: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        /**************/
        /* additional */
        /**************/
        @Override
        public boolean doBoost(int milliseconds) {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return false;
            }
            LoggerBase.d(TAG, "doBoost, milisecond : " + milliseconds);

            // Even when the table is null, the boost still goes on to acquire. With a table, its
            // first entry is applied as the DVFS value: a table {1800, 1500} sets 1800, then calls
            // acquire(milliseconds).
            int[] supportedCPUFrequency = getSupportedCPUFrequencyForSSRM();
            if (supportedCPUFrequency == null) {
                LoggerBase.e(TAG, "supportedCFTable is null");
            } else {
                addExtraOption("CPU", supportedCPUFrequency[0]);
            }
            // The result reflects only acquire, not whether addExtraOption succeeded.
            return acquire(milliseconds);
        }

        @Override
        public boolean addExtraOption(String option, long value) {
            // Only the "CPU" option is recognised. Any other option returns false without touching
            // the manager.
            if ("CPU".equals(option)) {
                if (mSemDvfsManager == null) {
                    LoggerBase.d(TAG, "mSemDvfsManager is null");
                    return false;
                }
                try {
                    // The cast narrows long to int by keeping the low 32 bits, so 4294967297L is
                    // sent as 1.
                    mSemDvfsManager.setDvfsValue((int) value);
                    return true;
                } catch (NoSuchMethodError e) {
                    LoggerBase.e(TAG, "addExtraOption: NoSuchMethodError] " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        public int[] getSupportedCPUFrequencyForSSRM() {
            if (mSemDvfsManager == null) {
                LoggerBase.d(TAG, "mSemDvfsManager is null");
                return null;
            }
            try {
                // Returns whatever the manager reports, which may itself be null. doBoost relies
                // on this table for the value it applies.
                return mSemDvfsManager.getSupportedFrequencyForSsrm();
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "getSupportedCPUFrequencyForSSRM: NoSuchMethodError] " + e.getMessage());
                return null;
            }
        }
    }
}
