/*
 * Selects a PowerManager-backed helper for wake locks, screen wake and sleep, interactivity and
 * thermal status, choosing by apiType and SDK level. The three nested implementations form a
 * chain, and each subclass reuses the protected mPowerManager set by the base constructor. The
 * base holds at most one wake lock at a time. acquireWakeLock creates and acquires a lock only
 * when none is stored, and releaseWakeLock must run before another can be taken. Platform calls
 * that may be absent are wrapped so that a missing method gives false or -1 rather than an error.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import androidx.annotation.RequiresApi;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class PowerManagerCompatImplFactory extends AbsPowerManagerCompatImplFactory {
    private static final String TAG = "PowerManagerCompatImpl";

    /**
     * These flags are fixed once when the class loads. The Q flag compares with >=, while the M
     * and R flags use a strict >.
     */
    private static final boolean IS_BUILD_VERSION_OVER_M = Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    private static final boolean IS_BUILD_VERSION_OVER_Q =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    private static final boolean IS_BUILD_VERSION_OVER_R = Build.VERSION.SDK_INT > Build.VERSION_CODES.R;

    @Override
    public IPowerManagerCompatImpl create(int apiType, Context context) {
        // For apiType 2 above M, an SDK above R picks OverRImpl, Q or R picks OverQImpl, and
        // anything lower picks the base. Every other case, including apiType 2 at M or lower, goes
        // to the parent factory.
        if (apiType == 2 && IS_BUILD_VERSION_OVER_M) {
            if (IS_BUILD_VERSION_OVER_R) {
                return new PowerManagerCompatSemOverRImpl(context);
            } else if (IS_BUILD_VERSION_OVER_Q) {
                return new PowerManagerCompatSemOverQImpl(context);
            } else {
                return new PowerManagerCompatSemImpl(context);
            }
        }
        return super.create(apiType, context);
    }

    public static class PowerManagerCompatSemImpl implements IPowerManagerCompatImpl {
        //--- Instance Variable ---//
        protected PowerManager mPowerManager = null;
        private PowerManager.WakeLock mWakeLock;

        /********/
        /* init */
        /********/
        public PowerManagerCompatSemImpl(Context context) {
            mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }

        /************/
        /* pure API */
        /************/
        @Override
        public void acquireWakeLock(String tag, long timeout) {
            try {
                LoggerBase.d(TAG, "acquireWakeLock wakeLock/tag " + mWakeLock + "/" + tag);
                // While a lock is stored, further calls do nothing, even with a new tag or
                // timeout. The timeout makes the system drop the hold itself after that many
                // milliseconds.
                if (mWakeLock == null) {
                    mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
                    mWakeLock.acquire(timeout);
                }
            } catch (Exception e) {
                LoggerBase.e(TAG, "acquireWakeLock: " + e.getMessage());
            }
        }

        @Override
        public void releaseWakeLock() {
            LoggerBase.d(TAG, "releaseWakeLock " + mWakeLock);
            // Only NoSuchMethodError is caught here, whereas acquireWakeLock catches any
            // Exception.
            try {
                if (mWakeLock != null) {
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    // A timed-out lock is no longer held but must still be dropped
                    mWakeLock = null;
                }
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "releaseWakeLock: " + e.getMessage());
            }
        }

        @Override
        public boolean wakeUp(long time, int reason) {
            try {
                // Time and reason are passed through unchanged, with TAG as the third argument.
                // True means the call returned without NoSuchMethodError.
                mPowerManager.semWakeUp(time, reason, TAG);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "semWakeUp: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean goToSleep(long millis) {
            try {
                mPowerManager.semGoToSleep(millis);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "semGoToSleep: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public boolean isInteractive() {
            try {
                return mPowerManager.isInteractive();
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "isInteractive: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }

        @Override
        public int getCurrentThermalStatus() {
            // The base level reports -1 as its no-status value, and OverQImpl replaces it with the
            // real query.
            return -1;
        }
    }

    public static class PowerManagerCompatSemOverQImpl extends PowerManagerCompatSemImpl {
        /********/
        /* init */
        /********/
        public PowerManagerCompatSemOverQImpl(Context context) {
            super(context);
        }

        /************/
        /* pure API */
        /************/
        @Override
        @RequiresApi(api = Build.VERSION_CODES.Q)
        public int getCurrentThermalStatus() {
            // Any exception from the platform query also falls back to -1, matching the base
            // result.
            try {
                return mPowerManager.getCurrentThermalStatus();
            } catch (Exception e) {
                LoggerBase.e(TAG, "getCurrentThermalStatus: " + e.getMessage());
            }
            return -1;
        }
    }

    public static class PowerManagerCompatSemOverRImpl extends PowerManagerCompatSemOverQImpl {
        /********/
        /* init */
        /********/
        public PowerManagerCompatSemOverRImpl(Context context) {
            super(context);
        }

        /************/
        /* pure API */
        /************/
        @Override
        public boolean wakeUp(long time, int reason) {
            // Makes the same semWakeUp call with the same false-on-missing-method fallback as the
            // base class.
            try {
                mPowerManager.semWakeUp(time, reason, TAG);
                return true;
            } catch (NoSuchMethodError e) {
                LoggerBase.e(TAG, "semWakeUp: NoSuchMethodError] " + e.getMessage());
            }
            return false;
        }
    }
}
