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

    /**
     * Splits long messages into 3500-character pieces, recursing once per piece. For example, 8000
     * characters log as 3500, 3500 and 1000. Every piece but the last is marked "longLog#".
     */
    private static void longLog(String str, String str2) {
        if (str2.length() <= 3500) {
            LoggerBase.d(ONLYSYNCTAG + str, "longLog" + str2);
            return;
        }
        LoggerBase.d(ONLYSYNCTAG + str, "longLog#" + str2.substring(0, 3500));
        longLog(str, str2.substring(3500));
    }

    public static void s(String str, String str2) {
    }

    public static void e(Exception exc) {
        // Uses the bare "SC/@" tag with no caller suffix.
        LoggerBase.e("SC/@", exc.getMessage(), exc);
    }

    public static void ef(String str, String str2) {
        f(str, str2);
    }

    /**
     * Keeps the first 4 trace lines. For each "Caused by" it adds a marker and the next 3 lines,
     * counting the cause line itself. Output for a two-level chain is about 8 lines whatever the
     * trace depth.
     */
    public static String getShortStackTrace(Throwable th) {
        try {
            String[] strArrSplit = Log.getStackTraceString(th).split("\\r?\\n");
            StringBuilder sb = new StringBuilder();
            boolean z = false;
            int i = 0;
            for (int i3 = 0; i3 < strArrSplit.length; i3++) {
                if (strArrSplit[i3].contains("Caused by")) {
                    sb.append("\nCaused by");
                    i = 0;
                    z = true;
                }
                if (!z) {
                    int i4 = i + 1;
                    if (i < 4) {
                        // No newline before the very first line, so the result does not start with
                        // a blank line.
                        if (i3 != 0) {
                            sb.append('\n');
                        }
                        sb.append(strArrSplit[i3]);
                    }
                    i = i4;
                }
                if (z) {
                    int i5 = i + 1;
                    if (i < 3) {
                        sb.append('\n');
                        sb.append(strArrSplit[i3]);
                    }
                    i = i5;
                }
            }
            return sb.toString();
        } catch (Exception e) {
            ComposerLogger.logCaughtException(e, new StringBuilder("getShortStackTrace, e : "), "Debugger");
            return "getShortStackTrace() : invalid throwable!";
        }
    }

    /**
     * Error, info and file logs use the "SC/@" prefix. Debug logs use "SC/". Warnings also use
     * "SC/".
     */
    public static void e(String str, String str2) {
        LoggerBase.e("SC/@" + str, str2);
    }

    public static void ef(String str, String str2, Throwable th) {
        // The shortened trace is appended after ", error = " in the file log.
        f(str, str2 + ", error = " + getShortStackTrace(th));
    }

    public static void s(String str, String str2, Throwable th) {
    }

    public static void e(String str, String str2, Throwable th) {
        LoggerBase.e("SC/@".concat(str), str2 + getShortStackTrace(th));
    }

    public static void e(String str, Throwable th) {
        LoggerBase.e("SC/@".concat(str), getShortStackTrace(th));
    }

    public static void d(String str, String str2) {
        LoggerBase.d(ONLYSYNCTAG + str, str2);
    }

    public static void f(String str, String str2) {
        LoggerBase.f("SC/@" + str, str2);
    }

    public static String getEncode(String str) {
        return LoggerBase.getEncode(str);
    }

    public static void i(String str, String str2) {
        LoggerBase.i("SC/@" + str, str2);
    }

    public static String pii(String str) {
        return LoggerBase.pii(str);
    }

    public static void t(String str, String str2, Context context) {
        LoggerBase.d(ONLYSYNCTAG + str, str2);
    }

    public static void w(String str, String str2) {
        LoggerBase.w("SC/" + str, str2);
    }
}
