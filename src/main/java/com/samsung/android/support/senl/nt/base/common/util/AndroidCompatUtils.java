/*
 * Each method wraps a single framework call, so the lint suppression for newer APIs stays in this
 * class. None of them checks the API level, so calling one on an older device reaches a method the
 * platform lacks.
 */
package com.samsung.android.support.senl.nt.base.common.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.view.MenuItem;

/**
 * Calls of framework methods that only newer API levels have. Callers check the level first.
 */
public class AndroidCompatUtils {

    @SuppressLint("NewApi")
    public static void registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @SuppressLint("NewApi")
    public static void registerNotExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps; the app's own and system
        // broadcasts still arrive.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @SuppressLint("NewApi")
    public static void setNotificationColorized(Notification.Builder builder) {
        builder.setColorized(true);
    }

    @SuppressLint("NewApi")
    public static void setMenuItemDescription(MenuItem item, CharSequence description) {
        item.setContentDescription(description);
    }
}
