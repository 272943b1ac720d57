package com.samsung.android.app.notes.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.sync.misc.MultiTypeHolder;

/**
 * Marks the OneDrive account link as active when the OneDrive app announces it, so that the note
 * list offers to connect the notes.
 */
public class OneDriveAccountLinkReceiver extends BroadcastReceiver {
    private static final String ACTION_ACCOUNT_LINKED = "com.samsung.android.app.notes.action.ONE_DRIVE_ACCOUNT_LINKED";

    public static BroadcastReceiver registerReceiver(Context context) {
        OneDriveAccountLinkReceiver receiver = new OneDriveAccountLinkReceiver();
        context.registerReceiver(receiver, new IntentFilter(ACTION_ACCOUNT_LINKED), Context.RECEIVER_EXPORTED);
        return receiver;
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MultiTypeHolder.saveOneDriveActivated(context, true);
    }
}
