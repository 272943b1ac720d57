/*
 * Lock-pattern factory for device type 2. It returns an implementation that asks
 * SemLockPatternUtils whether the Fmm lock is enabled for the current user. Every other device
 * type falls back to the parent's always-false implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.lock;

import android.content.Context;
import android.os.UserHandle;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.widget.SemLockPatternUtils;

public class LockPatternUtilsCompatImplFactory extends AbsLockPatternUtilsCompatImplFactory {
    private static final String TAG = "LockPatternUtilsCompatImpl";

    @Override
    public ILockPatternUtilsCompatImpl create(int deviceType) {
        // device type 2 selects the SEM implementation
        if (deviceType == 2) {
            return new LockPatternUtilsCompatSemImpl();
        }

        // Any other device type, for example 0 or 1, gets the parent's implementation, which
        // reports false.
        return super.create(deviceType);
    }

    public static class LockPatternUtilsCompatSemImpl implements ILockPatternUtilsCompatImpl {

        private LockPatternUtilsCompatSemImpl() {
        }

        @Override
        public boolean isFmmLockEnabled(Context context) {
            boolean isEnabled = false;
            // Any exception from building SemLockPatternUtils or from the query is logged and
            // swallowed, so the answer stays false.
            try {
                isEnabled = new SemLockPatternUtils(context).isFmmLockEnabled(UserHandle.semGetMyUserId());
            } catch (Exception e) {
                LoggerBase.e(TAG, "isFmmLockEnabled: exception] " + e.getMessage());
            }
            return isEnabled;
        }
    }
}
