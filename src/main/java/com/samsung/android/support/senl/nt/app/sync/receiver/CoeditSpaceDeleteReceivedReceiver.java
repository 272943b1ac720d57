/*
 * Turns an in-process broadcast saying a co-edit space was deleted into a call to onSpaceDeleted.
 * The call carries the group id, group name and space id from the intent's extras. A subclass
 * implements the callback and pairs registerReceiver with unregisterReceiver. The action and the
 * three extra keys are written as inline literals, so senders must match them exactly.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public abstract class CoeditSpaceDeleteReceivedReceiver extends BroadcastReceiver {

    private static final String TAG = "CoeditSpaceDeleteReceivedReceiver";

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

        // Same literal as in registerReceiver; the two must match for this branch to run.
        if ("COEDIT_SPACE_DELTE_RECEIVED_INTENT_FILTER".equals(action)) {
            // Each of the three extras is read on its own and may be null when the sender omitted
            // it; the subclass must handle any mix of missing values.
            onSpaceDeleted(intent.getStringExtra("COEDIT_DELETED_GROUP_ID"), intent.getStringExtra(
                    "COEDIT_DELETED_GROUP_NAME"), intent.getStringExtra("COEDIT_DELETED_SPACE_ID"));
        }
    }

    public static void registerReceiver(Context context, CoeditSpaceDeleteReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "registerReceiver#");
        // Registers for the single delete action; no other action reaches onReceive through this
        // registration.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("COEDIT_SPACE_DELTE_RECEIVED_INTENT_FILTER"));
    }

    public static void unregisterReceiver(Context context, CoeditSpaceDeleteReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "unregisterReceiver#");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public abstract void onSpaceDeleted(String groupId, String groupName, String spaceId);

}
