/*
 * Static wrappers over android.util.Log that put BASE_TAG in front of every tag, so a tag "Foo" is
 * logged as "NTNL$Foo".
 */
package com.samsung.android.support.senl.ntnl.base;

import android.util.Log;

public class NtnlLogger {
    protected static final String BASE_TAG = "NTNL$";

    public static void e(String tag, String log) {
        // Only this overload turns a null message into an empty string; the other overloads pass
        // log through unchanged.
        Log.e(BASE_TAG.concat(tag), log == null ? "" : log);
    }

    public static void e(String tag, String log, Throwable throwable) {
        Log.e(BASE_TAG.concat(tag), log, throwable);
    }

    public static void d(String tag, String log) {
        Log.d(BASE_TAG.concat(tag), log);
    }

    public static void i(String tag, String log) {
        Log.i(BASE_TAG.concat(tag), log);
    }

    public static void w(String tag, String log) {
        Log.w(BASE_TAG.concat(tag), log);
    }

}
