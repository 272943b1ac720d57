/*
 * Static logging helpers that prepend NotesMain$ to every tag and pass the call to LoggerBase at
 * the matching level. activityResultLog turns a bit-flag request code into readable names using
 * the parallel NotesConstants arrays of ids and names, then logs the result at info level.
 */
package com.samsung.android.support.senl.nt.app.common.log;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.common.NotesConstants;

public class MainLogger {

    private static final String TAG = "NotesMain$";

    public static void e(final String tag, final String message) {
        LoggerBase.e(TAG.concat(tag), message);
    }

    public static void e(final String tag, final String message, final Throwable e) {
        LoggerBase.e(TAG.concat(tag), message, e);
    }

    public static void d(final String tag, final String message) {
        LoggerBase.d(TAG.concat(tag), message);
    }

    public static void f(final String tag, final String message) {
        LoggerBase.f(TAG.concat(tag), message);
    }

    /**
     * Unlike the log methods, this passes the tag on without the NotesMain$ prefix.
     */
    public static String getEncode(final String tag) {
        return LoggerBase.getEncode(tag);
    }

    public static void i(final String tag, final String message) {
        LoggerBase.i(TAG.concat(tag), message);
    }

    public static void w(final String tag, final String message) {
        LoggerBase.w(TAG.concat(tag), message);
    }

    public static void v(final String tag, final String message) {
        LoggerBase.v(TAG.concat(tag), message);
    }

    public static void activityResultLog(String tag, int requestCode, int resultCode) {
        int[] requestCodeIds = NotesConstants.REQUEST_CODE_IDS;
        int index = 0;

        // Names are looked up by the same index as ids, so when the two arrays differ in length
        // only the raw codes are logged.
        if (requestCodeIds.length != NotesConstants.REQUEST_CODE_NAMES.length) {
            String message = "activityResultLog logging fail#";
            message += " , requestCode : " + requestCode;
            message += ", resultCode : " + resultCode;

            i(tag, message);
            return;
        }

        StringBuffer sb = new StringBuffer();
        sb.append("activityResultLog # ");
        if (requestCode == -1) {
            sb.append("REQUEST_CODE_NONE");
        } else {
            index = 0;
            for (int requestCodeId : requestCodeIds) {
                if ((requestCode & requestCodeId) == requestCodeId) {
                    sb.append(", ");
                    sb.append(NotesConstants.REQUEST_CODE_NAMES[index]);
                    // Subtracting the matched bits means a bit already claimed by an earlier id
                    // cannot satisfy a later one. With ids {1, 2, 4} and requestCode 5, the names
                    // at index 0 and 2 are logged. With ids {1, 3} and requestCode 3, only the
                    // first id matches. Bits that match no id are left out of the line.
                    requestCode -= requestCodeId;
                }
                index++;
            }
        }
        sb.append(", resultCode : " + resultCode);

        i(tag, sb.toString());
    }
}
