/*
 * Writes debug, info and warning lines to Android's log under DiagMonUtil.TAG, so all of the SDK's
 * messages share one filterable tag.
 */
package com.sec.android.diagmonagent.common.logger;

import android.util.Log;

import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

/** The diagnostics SDK's log, under its own tag. */
public final class AppLog {
    private AppLog() {
    }

    public static void d(String message) {
        Log.d(DiagMonUtil.TAG, message);
    }

    public static void i(String message) {
        Log.i(DiagMonUtil.TAG, message);
    }

    public static void w(String message) {
        Log.w(DiagMonUtil.TAG, message);
    }
}
