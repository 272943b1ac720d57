/*
 * Static wrappers that prefix every tag with one shared constant and forward to the LoggerBase
 * method of the same name; getEncode and pii hand their argument straight to LoggerBase and return
 * its result.
 */
package com.samsung.android.support.senl.nt.coedit.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class CoeditLogger {
    /**
     * Prepended with concat, so a caller tag of "CT/CoeditService" is logged as
     * "NotesCoedit$CT/CoeditService"; a null tag makes concat throw NullPointerException.
     */
    private static final String TAG = "NotesCoedit$";

    public static void e(String tag, String message) {
        LoggerBase.e(TAG.concat(tag), message);
    }

    public static void e(String tag, String message, Throwable t) {
        LoggerBase.e(TAG.concat(tag), message, t);
    }

    public static void d(String tag, String message) {
        LoggerBase.d(TAG.concat(tag), message);
    }

    public static void f(String tag, String message) {
        LoggerBase.f(TAG.concat(tag), message);
    }

    public static String getEncode(String src) {
        return LoggerBase.getEncode(src);
    }

    public static void i(String tag, String message) {
        LoggerBase.i(TAG.concat(tag), message);
    }

    public static String pii(String src) {
        return LoggerBase.pii(src);
    }

    public static void w(String tag, String message) {
        LoggerBase.w(TAG.concat(tag), message);
    }
}
