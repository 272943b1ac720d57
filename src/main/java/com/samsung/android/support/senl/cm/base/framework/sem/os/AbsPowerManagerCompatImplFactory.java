/*
 * Gives callers a power-management wrapper built around the PowerManager system service, fetched
 * once from the Context. create ignores quirksMode and always returns the same implementation.
 * wakeUp and goToSleep reach PowerManager methods by reflection and report success as a boolean.
 * The wake-lock pair shares one stored lock: acquireWakeLock creates it only when none is stored
 * and releaseWakeLock clears it. As a result, a new lock is created only after releaseWakeLock has
 * run.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.os;

import android.content.Context;
import android.os.PowerManager;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import kotlin.collections.unsigned.JavaLoggingUtils;

public abstract class AbsPowerManagerCompatImplFactory {
    private static final String TAG = "PowerManagerCompatImpl";

    public IPowerManagerCompatImpl create(int quirksMode, Context context) {
        // The switch has only a default branch, so every quirksMode value, including 3, gets this
        // implementation.
        switch (quirksMode) {
            default: {
                return new PowerManagerCompatPureImpl(context);
            }
        }
    }

    public interface IPowerManagerCompatImpl {
        int getCurrentThermalStatus();
        boolean wakeUp(long time, int reason);
        boolean goToSleep(long time);
        void acquireWakeLock(String tag, long timeout);
        void releaseWakeLock();
        boolean isInteractive();
    }

    public static class PowerManagerCompatPureImpl implements IPowerManagerCompatImpl {
        private PowerManager mPowerManager = null;

        private PowerManager.WakeLock mWakeLock;

        @Override
        public int getCurrentThermalStatus() {
            // Returns the constant -1 on every call; no thermal status is queried.
            return -1;
        }

        public PowerManagerCompatPureImpl(Context context) {
            // The service is looked up once here and reused by every method below.
            mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        }

        @Override
        public boolean wakeUp(long time, int reason) {
            String errorMessage = "wakeup : ";
            try {
                // The method is resolved by name and by its (long, int) signature on PowerManager,
                // then invoked on the stored service. True means only that the call returned
                // without throwing.
                Class classPMManager = Class.forName("android.os.PowerManager");
                Method method = classPMManager.getMethod("wakeUp", new Class[]{Long.TYPE, Integer.TYPE});
                method.invoke(mPowerManager, new Object[]{Long.valueOf(time), Integer.valueOf(reason)});

                return true;
            } catch (ClassNotFoundException e) {
                errorMessage += "ClassNotFoundException]";
            } catch (NoSuchMethodException e) {
                errorMessage += "NoSuchMethodException]";
            } catch (IllegalAccessException e) {
                errorMessage += "IllegalAccessException]";
            } catch (InvocationTargetException e) {
                errorMessage += "InvocationTargetException]";
            } catch (NoSuchMethodError e) {
                // NoSuchMethodError replaces the built-up prefix instead of appending to it, so
                // the logged line carries the error's own text. Each other failure appends its
                // exception name to the prefix.
                errorMessage = "wakeup: NoSuchMethodError] " + e.getMessage();
            }
            LoggerBase.e(TAG, errorMessage);
            return false;
        }

        @Override
        public boolean goToSleep(long time) {
            String errorMessage = "goToSleep : ";
            try {
                Class classPMManager = Class.forName("android.os.PowerManager");
                Method method = classPMManager.getMethod("goToSleep", new Class[]{Long.TYPE});
                method.invoke(mPowerManager, new Object[]{Long.valueOf(time)});

                return true;
            } catch (ClassNotFoundException e) {
                errorMessage += "ClassNotFoundException]";
            } catch (NoSuchMethodException e) {
                errorMessage += "NoSuchMethodException]";
            } catch (IllegalAccessException e) {
                errorMessage += "IllegalAccessException]";
            } catch (InvocationTargetException e) {
                errorMessage += "InvocationTargetException]";
            } catch (NoSuchMethodError e) {
                errorMessage = "goToSleep: NoSuchMethodError] " + e.getMessage();
            }
            LoggerBase.e(TAG, errorMessage);
            return false;
        }

        @Override
        public void acquireWakeLock(String tag, long timeout) {
            try {
                LoggerBase.d(TAG, "acquireWakeLock wakeLock/tag " + mWakeLock + "/" + tag);
                // Any stored lock, whether held or already timed out, blocks a new one. Repeated
                // calls before releaseWakeLock do nothing beyond the log line.
                if (null == mWakeLock) {
                    // Creates a partial wake lock with the given timeout. The lock lets go by
                    // itself once the timeout elapses, but the field keeps referring to it until
                    // releaseWakeLock.
                    mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            tag);
                    mWakeLock.acquire(timeout);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so callers cannot tell whether the lock
                // was acquired.
                JavaLoggingUtils.logException(e, new StringBuilder("acquireWakeLock: "), TAG);
            }
        }

        @Override
        public void releaseWakeLock() {
            LoggerBase.d(TAG, "releaseWakeLock " + mWakeLock);
            try {
                // Only a lock that is still held is released. The field is cleared even for a lock
                // that has timed out, so the next acquireWakeLock creates a fresh lock.
                if (null != mWakeLock && mWakeLock.isHeld()){
                    mWakeLock.release();
                }
                mWakeLock = null;
            } catch (NoSuchMethodError e) {
                JavaLoggingUtils.logError(e, new StringBuilder("releaseWakeLock: "), TAG);
            }
        }

        @Override
        public boolean isInteractive() {
            try {
                // If the method is missing at runtime, this reports false, treating the device as
                // not interactive.
                return mPowerManager.isInteractive();
            } catch (NoSuchMethodError e) {
                JavaLoggingUtils.logError(e, new StringBuilder("isInteractive: NoSuchMethodError] "), TAG);
            }
            return false;
        }
    }
}
