/*
 * Default factory for the lock-pattern helper. create ignores the device type and returns an
 * implementation whose isFmmLockEnabled is always false, so subclasses override create to supply a
 * real check.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.lock;

import android.content.Context;

public abstract class AbsLockPatternUtilsCompatImplFactory {

    public ILockPatternUtilsCompatImpl create(int deviceType) {
        return new LockPatternUtilCompatPureImpl();
    }

    public interface ILockPatternUtilsCompatImpl {
        boolean isFmmLockEnabled(Context context);
    }

    public static class LockPatternUtilCompatPureImpl implements ILockPatternUtilsCompatImpl {

        private LockPatternUtilCompatPureImpl() {
        }

        @Override
        public boolean isFmmLockEnabled(Context context) {
            return false;
        }
    }
}
