/*
 * Prints launch timing lines: each call logs the milliseconds since the previous call, and
 * snapshot calls also log the time since the previous snapshot. The two static timestamps are
 * shared by every caller.
 */
package com.samsung.android.support.senl.nt.base.common.log;

import androidx.activity.result.MessageLogUtils;
import androidx.constraintlayout.core.parser.MessageFormatUtils;

public class AppLaunchLog {
    private static final String APP_TAG = "SENL$";
    private static final boolean mEnablePrint = true;
    private static final String mPrefix = "[NotesLaunch]";
    /**
     * Both timestamps start at 0, so the first delta printed is the current epoch time in
     * milliseconds rather than a duration.
     */
    private static long snapshotTime;
    private static long startTime;

    public static class LogParam {
        boolean mSnapshot;
        String mTag;
        String mMsg;

        public LogParam(String tag, String msg) {
            this.mSnapshot = false;
            this.mTag = tag;
            this.mMsg = msg;
        }

        public LogParam(String tag, String msg, boolean snapshot) {
            this.mTag = tag;
            this.mMsg = msg;
            this.mSnapshot = snapshot;
        }
    }

    public static void d(LogParam logParam) {
        d(logParam.mTag, logParam.mMsg, logParam.mSnapshot);
    }

    private static void printLog(String tag, String msg) {
        MessageFormatUtils.logInfo(mPrefix, msg, APP_TAG.concat(tag));
    }

    /**
     * Example: snapshot at 1000, plain call at 1300 prints time 300, snapshot at 1500 prints "200
     * / 500", then both timestamps become 1500.
     */
    public static void d(String tag, String msg, boolean snapshot) {
        if (!snapshot) {
            d(tag, msg);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        printLog(tag, MessageLogUtils.builder(msg, ", snapshot time : ").append(String.valueOf(currentTimeMillis - startTime)).append(" / ").append(String.valueOf(currentTimeMillis - snapshotTime)).toString());
        snapshotTime = currentTimeMillis;
        startTime = currentTimeMillis;
    }

    public static void d(String tag, String msg) {
        long currentTimeMillis = System.currentTimeMillis();
        // Resets only startTime, so the snapshot interval keeps running across plain calls.
        printLog(tag, MessageLogUtils.builder(msg, ", time : ").append(String.valueOf(currentTimeMillis - startTime)).toString());
        startTime = currentTimeMillis;
    }
}
