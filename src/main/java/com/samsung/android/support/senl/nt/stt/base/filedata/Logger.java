/*
 * Forwards to android.util.Log, adding a fixed prefix to the caller's module name, so module
 * "M4aInfo" logs under "SENL$STT$VoiceRecordingCompat$M4aInfo".
 */
package com.samsung.android.support.senl.nt.stt.base.filedata;

import android.util.Log;

public class Logger {
    private static final String TAG = "SENL" + "$" + "STT$VoiceRecordingCompat$";

    public static void d(String module, String msg) {
        Log.d(TAG + module, msg);
    }

    public static void e(String module, String msg) {
        Log.e(TAG + module, msg);
    }

    public static void i(String module, String msg) {
        Log.i(TAG + module, msg);
    }

    public static void w(String module, String msg) {
        Log.w(TAG + module, msg);
    }
}
