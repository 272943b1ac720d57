package com.samsung.android.support.senl.nt.base.common.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

/**
 * Every tag gets the TAG prefix, so all logs from this class share one filterable tag family. The
 * encode helper goes straight to LoggerBase.
 */
public class MSLogger {
    private static final String TAG = "Microsoft$";

    public static void e(String str, String str2) {
        LoggerBase.e(TAG.concat(str), str2);
    }

    public static void e(String str, String str2, Throwable th) {
        LoggerBase.e(TAG.concat(str), str2, th);
    }

    public static void d(String str, String str2) {
        LoggerBase.d(TAG.concat(str), str2);
    }

    public static String getEncode(String str) {
        return LoggerBase.getEncode(str);
    }

    public static void i(String str, String str2) {
        LoggerBase.i(TAG.concat(str), str2);
    }

    public static void w(String str, String str2) {
        LoggerBase.w(TAG.concat(str), str2);
    }
}
