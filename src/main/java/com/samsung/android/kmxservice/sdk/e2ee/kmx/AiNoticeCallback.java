package com.samsung.android.kmxservice.sdk.e2ee.kmx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/** Outlined platform calls that their minified callers name by this name. */
public final class AiNoticeCallback {
    private AiNoticeCallback() {
    }

    /** Clears the view's tooltip so that the one set next shows afresh. */
    public static void prepareTooltip(View view) {
        view.setTooltipText(null);
    }

    /** Registers for broadcasts from other apps and the system, as registerReceiver did before flags. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
