package com.samsung.android.sdk.pen.document.util;

public final class LogUtil {
    private LogUtil() {
    }

    /** A file path as a log shows it: only the file name, so that no user folder is written to the log. */
    public static String logPath(String path) {
        if (path == null) {
            return "null";
        }
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : "..." + path.substring(slash);
    }
}
