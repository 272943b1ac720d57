/*
 * Extends LoggerBase with createTag, which puts one shared lock-log prefix in front of the given
 * text.
 */
package com.samsung.android.support.senl.nt.app.lock.utils;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class LockLogger extends LoggerBase {
    private static final String TAG = "LockLog$";

    public static String createTag(String message) {
        return TAG + message;
    }
}
