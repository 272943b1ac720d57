package com.sec.android.diagmonagent.log.provider;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sec.android.diagmonagent.log.provider.utils.DiagMonUtil;

/**
 * Reports events and uncaught exceptions to the device's diagnostics agent. Without the agent, or
 * before setConfiguration, nothing is sent.
 */
public final class DiagMonSDK {
    private static DiagMonConfig sConfig;

    private DiagMonSDK() {
    }

    public static synchronized void setConfiguration(DiagMonConfig config) {
        sConfig = config;
    }

    static synchronized DiagMonConfig getConfiguration() {
        return sConfig;
    }

    /** Reports each uncaught exception, then hands it on to the handler that was there before. */
    public static void enableUncaughtExceptionLogging(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            customEventReport(context, new EventBuilder(context).setErrorCode(throwable.getClass().getName()));
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    /** Sends the event to the agent; answers whether the agent took it. */
    public static boolean customEventReport(Context context, EventBuilder event) {
        DiagMonConfig config = getConfiguration();
        if (config == null || DiagMonUtil.checkDMA(context) != DiagMonUtil.DMA_SUPPORTED) {
            Log.w(DiagMonUtil.TAG, "event not reported: " + (config == null ? "no configuration" : "no agent"));
            return false;
        }
        try {
            Bundle result = context.getContentResolver().call(DiagMonUtil.URI, "event_report", "event",
                    event.toBundle(config));
            return result != null;
        } catch (RuntimeException e) {
            Log.w(DiagMonUtil.TAG, "event not reported: " + e.getMessage());
            return false;
        }
    }
}
