/*
 * Forwards coedit log calls to LoggerBase with the tag prefixed by NotesMain$Coedit$. These
 * statics hide the MainLogger methods of the same signature, so f, w, v and activityResultLog,
 * reached through this class, still use the NotesMain$ prefix.
 */
package com.samsung.android.support.senl.nt.app.common.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class MainCoeditLogger extends MainLogger {

    private static final String TAG = "NotesMain$Coedit$";

    public static void e(final String tag, final String message) {
        LoggerBase.e(TAG.concat(tag), message);
    }

    public static void e(final String tag, final String message, final Throwable e) {
        LoggerBase.e(TAG.concat(tag), message, e);
    }

    public static void d(final String tag, final String message) {
        LoggerBase.d(TAG.concat(tag), message);
    }

    public static void i(final String tag, final String message) {
        LoggerBase.i(TAG.concat(tag), message);
    }
}
