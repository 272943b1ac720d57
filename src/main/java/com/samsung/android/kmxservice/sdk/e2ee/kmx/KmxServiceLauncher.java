package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.content.Context;
import android.content.Intent;

/** Starts a service that must run in the foreground, as an app may not start one in the background. */
public final class KmxServiceLauncher {
    private KmxServiceLauncher() {
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void launch(Context context, Intent intent) {
        startForegroundService(context, intent);
    }
}
