/*
 * Wraps LoggerBase so every tag gets a feature-wide prefix, and adds simple elapsed-time tracing.
 * startTime records the current clock under a name, and endTime, called later with the same name,
 * logs the difference in milliseconds and forgets the entry.
 */
package com.samsung.android.support.senl.docscan.common;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;

public class Logger extends LoggerBase {
    private static final String TIME_TAG = "[Performance]";
    private static final String TRACKING = "[Tracking]";
    private static final String TAG = "DocumentScan$";
    /**
     * Start times keyed by the name given to startTime; an entry lives until the matching endTime
     * removes it, and a repeated startTime overwrites the earlier value.
     */
    private static final HashMap<String, Long> mTimeMap = new HashMap<>();

    public static void e(final String tag, final String msg) {
        LoggerBase.e(TAG + tag, msg);
    }

    public static void endTime(String name, String tagName, String msg) {

        Long value = mTimeMap.get(name);
        // An endTime with no pending start logs nothing; this includes a second endTime for the
        // same name.
        if (value == null) {
            return;
        }
        mTimeMap.remove(name);

        long startTime = value;
        Logger.d(tagName + TRACKING, TIME_TAG + msg + ": " + (System.currentTimeMillis() - startTime) + " ms");
    }

    public static void e(final String tag, final String log, Throwable t) {
        LoggerBase.e(TAG + tag, log, t);
    }

    public static void d(final String tag, final String msg) {
        LoggerBase.d(TAG + tag, msg);
    }

    public static String getEncode(final String text) {
        return LoggerBase.getEncode(text);
    }

    public static void i(final String tag, final String msg) {
        LoggerBase.i(TAG + tag, msg);
    }

    public static void startTime(String name, String tagName, String msg) {

        mTimeMap.put(name, System.currentTimeMillis());
        Logger.d(tagName + TRACKING, (TIME_TAG + msg));
    }

    /**
     * Tracking messages are logged at debug level, with the tracking marker placed after the tag.
     */
    public static void t(String tag, String msg) {
        LoggerBase.d(TAG + tag + TRACKING, msg);
    }

    public static void w(String tag, String msg) {
        LoggerBase.w(TAG + tag, msg);
    }
}
