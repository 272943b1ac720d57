package com.samsung.android.support.senl.nt.base.common.log;

import androidx.activity.result.b_2;
import androidx.constraintlayout.core.parser.a_2;

public class AppLaunchLog {
    private static final String APP_TAG = "SENL$";
    private static final boolean mEnablePrint = true;
    private static final String mPrefix = "[NotesLaunch]";
    /**
     * Both times start at 0, so the first log's elapsed value is the full epoch time in
     * milliseconds.
     */
    private static long snapshotTime;
    private static long startTime;

    public static class LogParam {
        boolean mSnapshot;
        String mTag;
        String mMsg;

        public LogParam(String str, String str2) {
            this.mSnapshot = false;
            this.mTag = str;
            this.mMsg = str2;
        }

        public LogParam(String str, String str2, boolean z) {
            this.mTag = str;
            this.mMsg = str2;
            this.mSnapshot = z;
        }
    }

    public static void d(LogParam logParam) {
        d(logParam.mTag, logParam.mMsg, logParam.mSnapshot);
    }

    private static void printLog(String str, String str2) {
        // The tag gets the "SENL$" prefix.
        a_2.y(mPrefix, str2, APP_TAG.concat(str));
    }

    /**
     * A snapshot prints two deltas, since the last log of any kind and since the last snapshot,
     * then resets both. For example, snapshot at 1000, plain log at 1300, snapshot at 1500 prints
     * "200 / 500".
     */
    public static void d(String str, String str2, boolean z) {
        if (!z) {
            d(str, str2);
            return;
        }
        long jCurrentTimeMillis = System.currentTimeMillis();
        printLog(str, b_2.v(str2, ", snapshot time : ").append(String.valueOf(jCurrentTimeMillis - startTime)).append(" / ").append(String.valueOf(jCurrentTimeMillis - snapshotTime)).toString());
        snapshotTime = jCurrentTimeMillis;
        startTime = jCurrentTimeMillis;
    }

    /**
     * Each plain log resets startTime, so "time" is milliseconds since the previous log, not since
     * launch.
     */
    public static void d(String str, String str2) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        long j = jCurrentTimeMillis - startTime;
        printLog(str, b_2.v(str2, ", time : ").append(String.valueOf(j)).toString());
        startTime = jCurrentTimeMillis;
    }
}
