/*
 * Static logging helpers that add one fixed prefix to each caller tag and pass error, debug, info
 * and warning calls, plus encode requests, straight to LoggerBase.
 */
package com.samsung.android.support.senl.nt.base.common.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class MSLogger {
    private static final String TAG = "Microsoft$";

    public static void e(String tag, String msg) {
        LoggerBase.e(TAG.concat(tag), msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LoggerBase.e(TAG.concat(tag), msg, throwable);
    }

    public static void d(String tag, String msg) {
        LoggerBase.d(TAG.concat(tag), msg);
    }

    /**
     * Only the log methods add the prefix; encoding is delegated as is.
     */
    public static String getEncode(String data) {
        return LoggerBase.getEncode(data);
    }

    public static void i(String tag, String msg) {
        LoggerBase.i(TAG.concat(tag), msg);
    }

    public static void w(String tag, String msg) {
        LoggerBase.w(TAG.concat(tag), msg);
    }
}
