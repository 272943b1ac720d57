/*
 * Wraps LoggerBase with tags prefixed "ntData$", a performance variant that adds an extra marker
 * and logs at info level, and a stack trace printer that sends up to ten frames to f.
 */
package com.samsung.android.support.senl.nt.data.common.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class DataLogger extends LoggerBase {

    private static final String TAG = "ntData$";

    private static final String PERFORMANCE = TAG + "#Perf#";

    private static final int PRINT_STACK_TRACE_LINE_MAX = 10;

    public static String createTag(String clsName) {
        return TAG + clsName;
    }

    public static String getEncode(String data) {
        return LoggerBase.getEncode(data);
    }

    public static void p(String tag, String log) {
        i(PERFORMANCE + tag, log);
    }

    public static void printStackTrace(String tag, Throwable e) {
        StringBuilder sb = new StringBuilder();

        // A null throwable still logs, with an empty message. A trace with 25 frames gives its
        // first 10, each ending in a newline.
        if (e != null) {
            StackTraceElement[] elements = e.getStackTrace();
            int minNum = Math.min(elements.length, PRINT_STACK_TRACE_LINE_MAX);
            for (int i = 0; i < minNum; i++) {
                sb.append(elements[i].toString());
                sb.append('\n');
            }
        }

        f(tag, sb.toString());
    }
}
