package com.samsung.android.support.senl.ntnl.coedit.base;

import androidx.activity.result.b_2;

import com.samsung.android.support.senl.ntnl.base.NtnlLogger;

public final class CoeditLogger extends NtnlLogger {
    private static final String BASE_TAG = "Coedit$";

    /**
     * Passes BASE_TAG ahead of the caller's tag, so all coedit tags share one base.
     */
    public static String createTag(String tag) {
        return b_2.B(BASE_TAG, tag);
    }
}
