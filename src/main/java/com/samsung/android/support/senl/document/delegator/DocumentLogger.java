/*
 * Static shortcut for logging: each method fetches the AppDelegator singleton and calls its
 * logger_ method, which in turn calls DocumentContract. The first call therefore creates the
 * singleton and both contract implementations.
 */
package com.samsung.android.support.senl.document.delegator;

import android.content.Context;

public class DocumentLogger {

    /**
     * Holds no state, so each call repeats the synchronized getInstance lookup.
     */
    public static void e(String tag, String msg) {
        AppDelegator.getInstance().logger_e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        AppDelegator.getInstance().logger_e(tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        AppDelegator.getInstance().logger_d(tag, msg);
    }

    public static void i(String tag, String msg) {
        AppDelegator.getInstance().logger_i(tag, msg);
    }

    /**
     * Returns whatever string the contract produces for msg.
     */
    public static String getEncode(String msg) {
        return AppDelegator.getInstance().logger_getEncode(msg);
    }

    public static String getLogFilePath(Context context) {
        return AppDelegator.getInstance().logger_getLogFilePath(context);
    }
}
