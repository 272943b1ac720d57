package com.samsung.android.kmxservice.sdk.util;

import android.util.Log;

public final class KmxLogger {
    private static final String PREFIX = "KMX_";

    private KmxLogger() {
    }

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, message);
    }
}
