/*
 * Static logging helpers that forward each error, debug and info call to LoggerBase after
 * prepending "InApp$" to the caller's tag.
 */
package com.samsung.android.support.senl.nt.base.common.inapp.common;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class InAppLogger extends LoggerBase {
    private static final String TAG = "InApp$";

    /**
     * Tag "Menu", for example, reaches LoggerBase as "InApp$Menu"; every method here builds its
     * tag the same way.
     */
    public static void e(String tag, String msg) {
        LoggerBase.e(TAG.concat(tag), msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LoggerBase.e(TAG.concat(tag), msg, throwable);
    }

    public static void d(String tag, String msg) {
        LoggerBase.d(TAG.concat(tag), msg);
    }

    public static void i(String tag, String msg) {
        LoggerBase.i(TAG.concat(tag), msg);
    }
}
