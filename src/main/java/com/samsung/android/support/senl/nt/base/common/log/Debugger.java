/*
 * Static logging front end over LoggerBase that sorts messages by tag prefix: "SC/@" for error,
 * file and info output, "SC/" for debug, warning and t output. It also condenses a Throwable's
 * stack trace into a few lines so it fits in one log message, and passes pii and encode requests
 * to LoggerBase unchanged.
 */
package com.samsung.android.support.senl.nt.base.common.log;

import android.content.Context;
import android.util.Log;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class Debugger {
    public static final boolean DEBUG = false;
    public static final boolean FILE_LOG = false;
    private static final String IMPORTANTSYNCTAG = "SC/@";
    private static final String ONLYSYNCTAG = "SC/";

    private static void longLog(String tag, String msg) {
        if (msg.length() <= 3500) {
            LoggerBase.d(ONLYSYNCTAG + tag, "longLog" + msg);
            return;
        }
        LoggerBase.d(ONLYSYNCTAG + tag, "longLog#" + msg.substring(0, 3500));
        longLog(tag, msg.substring(3500));
    }

    public static void s(String tag, String msg) {
    }

    public static void e(Exception exc) {
        // Logged under the bare prefix with no caller tag; the message text comes from getMessage
        // and may be null.
        LoggerBase.e(IMPORTANTSYNCTAG, exc.getMessage(), exc);
    }

    public static void ef(String tag, String msg) {
        f(tag, msg);
    }

    /**
     * Keeps the first four lines of the trace and, for each "Caused by" line, a "Caused by"
     * marker, that line and the next two lines. Example: 10 top lines plus a 5-line cause give 4
     * top lines, the marker, the cause line and 2 of its frames.
     */
    public static String getShortStackTrace(Throwable throwable) {
        try {
            String[] lines = Log.getStackTraceString(throwable).split("\\r?\\n");
            StringBuilder sb = new StringBuilder();
            boolean inCause = false;
            int count = 0;
            for (int i = 0; i < lines.length; i++) {
                // Resetting count here gives every nested cause in the chain its own three-line
                // allowance.
                if (lines[i].contains("Caused by")) {
                    sb.append("\nCaused by");
                    count = 0;
                    inCause = true;
                }
                if (!inCause) {
                    if (count < 4) {
                        if (i != 0) {
                            sb.append('\n');
                        }
                        sb.append(lines[i]);
                    }
                    count++;
                }
                if (inCause) {
                    if (count < 3) {
                        sb.append('\n');
                        sb.append(lines[i]);
                    }
                    count++;
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception while formatting is logged and replaced by a fixed text, so callers
            // always get a string back.
            ComposerLogger.logCaughtException(e, new StringBuilder("getShortStackTrace, e : "), "Debugger");
            return "getShortStackTrace() : invalid throwable!";
        }
    }

    public static void e(String tag, String msg) {
        LoggerBase.e(IMPORTANTSYNCTAG + tag, msg);
    }

    public static void ef(String tag, String msg, Throwable throwable) {
        f(tag, msg + ", error = " + getShortStackTrace(throwable));
    }

    public static void s(String tag, String msg, Throwable throwable) {
    }

    public static void e(String tag, String msg, Throwable throwable) {
        // The trace is appended right after msg with no separator, unlike ef, which inserts ",
        // error = ".
        LoggerBase.e(IMPORTANTSYNCTAG.concat(tag), msg + getShortStackTrace(throwable));
    }

    public static void e(String tag, Throwable throwable) {
        LoggerBase.e(IMPORTANTSYNCTAG.concat(tag), getShortStackTrace(throwable));
    }

    public static void d(String tag, String msg) {
        LoggerBase.d(ONLYSYNCTAG + tag, msg);
    }

    public static void f(String tag, String msg) {
        LoggerBase.f(IMPORTANTSYNCTAG + tag, msg);
    }

    public static String getEncode(String data) {
        return LoggerBase.getEncode(data);
    }

    public static void i(String tag, String msg) {
        LoggerBase.i(IMPORTANTSYNCTAG + tag, msg);
    }

    public static String pii(String data) {
        return LoggerBase.pii(data);
    }

    /**
     * The context is accepted but not used; the call is an ordinary debug log.
     */
    public static void t(String tag, String msg, Context context) {
        LoggerBase.d(ONLYSYNCTAG + tag, msg);
    }

    public static void w(String tag, String msg) {
        LoggerBase.w(ONLYSYNCTAG + tag, msg);
    }
}
