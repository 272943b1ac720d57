/*
 * Turns two kinds of in-process co-edit broadcasts into callbacks: a group invitation arriving,
 * and an action taken on a co-edit notification. A subclass implements both abstract methods.
 * registerReceiver adds the same instance under two separate filters, one per action. onReceive
 * checks its inputs, then picks the callback by comparing the action string. unregisterReceiver
 * removes both filters together.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public abstract class CoeditInviteReceivedReceiver extends BroadcastReceiver {

    private static final String TAG = "CoeditInviteReceivedReceiver";
    /**
     * Action for a received invitation; onReceive hands this case the whole Intent, so the
     * subclass reads whatever extras it needs.
     */
    public static final String GROUP_INVITATION_RECEIVED_INTENT_FILTER = "COEDIT_GROUP_INVITATION_RECEIVED";
    /**
     * Extra key read only on the notification path; a missing extra reaches onNotificationOperated
     * as null.
     */
    public static final String COEDIT_NOTIFICATION_GROUP_ID = "COEDIT_NOTIFICATION_GROUP_ID";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            MainCoeditLogger.d(TAG, "onReceive intent is null");
            return;
        }

        if (context == null) {
            MainCoeditLogger.d(TAG, "onReceive context is null");
            return;
        }

        String action = intent.getAction();
        if (action == null || action.isEmpty()) {
            MainCoeditLogger.d(TAG, "onReceive action is null");
            return;
        }
        MainCoeditLogger.d(TAG, "onReceive# " + action);

        if (GROUP_INVITATION_RECEIVED_INTENT_FILTER.equals(action)) {
            // Passes the application context rather than the receiver's context, so the subclass
            // does not get the short-lived context given to onReceive.
            onGroupInvitationReceived(context.getApplicationContext(), intent);
        } else if ("com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER".equals(action)) {
            onNotificationOperated(intent.getStringExtra(COEDIT_NOTIFICATION_GROUP_ID));
        }
    }

    public static void registerReceiver(Context context, CoeditInviteReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "registerReceiver#");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(GROUP_INVITATION_RECEIVED_INTENT_FILTER));
        // The second registration adds another filter to the same receiver, so one instance
        // receives both actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.samsung.android.app.notes.sync.ui.COEDIT_NOTIFICATION_INTENT_FILTER"));
    }

    public static void unregisterReceiver(Context context, CoeditInviteReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "unregisterReceiver#");
        // LocalBroadcastManager drops all filters held by this receiver, covering both
        // registrations above.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public abstract void onGroupInvitationReceived(Context context, Intent intent);
    public abstract void onNotificationOperated(String groupId);

}
