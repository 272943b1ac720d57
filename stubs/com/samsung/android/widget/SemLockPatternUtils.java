/*
 * Stand-in for the vendor framework's lock settings reader, which stock Android lacks. This host
 * has no remote (find-my-mobile) lock, so none is enabled for any user.
 */
package com.samsung.android.widget;

import android.content.Context;

public class SemLockPatternUtils {
    public SemLockPatternUtils(Context context) {
    }

    public boolean isFmmLockEnabled(int userId) {
        return false;
    }
}
