/*
 * A base receiver for invitation pushes. A screen registers a subclass for as long as it wants to
 * hear them, and onReceive hands each matching broadcast to onGroupInvitationReceived.
 */
package com.samsung.android.app.notes.sync.contentsharing.sessession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.support.senl.nt.app.sync.ui.notification.CoeditNotificationConstants;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;

/**
 * Hears the social service agent's push of a group invitation sent to this account, while it is
 * registered.
 */
public abstract class SesInviteReceivedReceiver extends BroadcastReceiver {
    private static final String TAG = "SesInviteReceivedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and other actions are dropped without a call.
        if (intent == null || !CoeditNotificationConstants.SES_GROUP_INVITE.equals(intent.getAction())) {
            return;
        }
        Debugger.d(TAG, "onReceive# " + intent.getAction());
        onGroupInvitationReceived();
    }

    public static void registerReceiver(Context context, SesInviteReceivedReceiver receiver) {
        Debugger.d(TAG, "registerReceiver#");
        IntentFilter filter = new IntentFilter(CoeditNotificationConstants.SES_GROUP_INVITE);
        // The push comes from the agent app, another package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a receiver registered at runtime must say whether it is exported;
            // earlier releases take the two-argument form.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterReceiver(Context context, SesInviteReceivedReceiver receiver) {
        Debugger.d(TAG, "unregisterReceiver#");
        // Android throws IllegalArgumentException if this receiver isn't registered, so each call
        // must pair with registerReceiver.
        context.unregisterReceiver(receiver);
    }

    /**
     * Runs on the main thread, since the receiver is registered without a handler.
     */
    public abstract void onGroupInvitationReceived();
}
