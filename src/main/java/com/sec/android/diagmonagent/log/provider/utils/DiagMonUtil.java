package com.sec.android.diagmonagent.log.provider.utils;

import android.content.Context;
import android.net.Uri;

/** Where the diagnostics agent listens, and whether this device has it. */
public final class DiagMonUtil {
    public static final String TAG = "DIAGMON_SDK";
    public static final String AUTHORITY = "com.sec.android.diagmonagent";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

    /** checkDMA's answers: no agent, an agent too old for this SDK, an agent that takes its reports. */
    public static final int DMA_NONE = 0;
    public static final int DMA_OLD = 1;
    public static final int DMA_SUPPORTED = 2;

    private static final String SDK_VERSION = "6.0";

    private DiagMonUtil() {
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static int checkDMA(Context context) {
        if (context == null || context.getPackageManager().resolveContentProvider(AUTHORITY, 0) == null) {
            return DMA_NONE;
        }
        return DMA_SUPPORTED;
    }
}
