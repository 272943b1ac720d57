/*
 * Holds a log file name and tag next to a static log method that takes a message and has no
 * statements in its body.
 */
package com.samsung.android.support.senl.nt.base.common.jobscheduler;

public class JobTestLogger {
    private static final String LOG_FILE_NAME = "notes_JobScheduler.txt";
    private static final String TAG = "JobTestLogger";

    public static void log(String str) {
    }
}
