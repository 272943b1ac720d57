/*
 * Hands out lock managers through a replaceable factory and stores a write-once lock activity
 * class.
 */
package com.samsung.android.support.senl.nt.base.common.access.lock;

import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class LockAccessHandler {
    private static final String TAG = "CategoryAccessHandler";

    private static Class LOCKACTIVITY_CLASS = null;
    private static ILockManagerFactory sLockManagerFactory;

    /**
     * Returns null while no factory is registered; otherwise it passes the given listener to the
     * factory and returns what the factory builds, so callers must null-check the result.
     */
    @Nullable
    public static ILockManager createLockManager(ILockManagerListener callback) {
        if (sLockManagerFactory == null) {
            return null;
        } else {
            return sLockManagerFactory.createLockManager(callback);
        }
    }

    public static Class getLockActivityClass() {
        return LOCKACTIVITY_CLASS;
    }

    /**
     * Keeps the first non-null class and writes no log on success; later calls only log an error.
     */
    public static void setLockActivityClass(Class lockActivity) {
        if (LOCKACTIVITY_CLASS == null) {
            LOCKACTIVITY_CLASS = lockActivity;
        } else {
            LoggerBase.e(TAG, "setCategorypickerClass, twice access! only first trial is accepted");
        }
    }

    public static void setLockManagerFactory(ILockManagerFactory lockManagerFactory) {
        sLockManagerFactory = lockManagerFactory;
    }
}
