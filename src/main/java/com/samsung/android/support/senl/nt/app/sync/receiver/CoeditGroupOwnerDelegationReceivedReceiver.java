/*
 * Turns an in-process broadcast saying ownership of a co-edit group was handed over into a call to
 * onOwnerDelegated with the group id. A caller subclasses this receiver and implements that
 * method. It then pairs registerReceiver and unregisterReceiver on the same instance. Registration
 * goes through LocalBroadcastManager, so only broadcasts sent inside the app process with the
 * matching action reach onReceive.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.nt.app.common.log.MainCoeditLogger;

public abstract class CoeditGroupOwnerDelegationReceivedReceiver extends BroadcastReceiver {

    private static final String TAG = "CoeditGroupOwnerDelegationReceivedReceiver";
    /**
     * Action string that registerReceiver filters on and onReceive compares against; a sender must
     * use exactly this value.
     */
    public static final String GROUP_OWNER_DELEGATION_RECEIVED_INTENT_FILTER = "COEDIT_GROUP_OWNER_DELEGATION_RECEIVED_INTENT_FILTER";
    /**
     * Extra key for the group id. getStringExtra returns null when the sender left it out, and
     * that null is passed on unchanged.
     */
    public static final String COEDIT_DELEGATION_GROUP_ID = "COEDIT_DELEGATION_GROUP_ID";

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

        // Any other action falls through without a callback; only the log line above records it.
        if (GROUP_OWNER_DELEGATION_RECEIVED_INTENT_FILTER.equals(action)) {
            onOwnerDelegated(intent.getStringExtra(COEDIT_DELEGATION_GROUP_ID));
        }
    }

    public static void registerReceiver(Context context, CoeditGroupOwnerDelegationReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "registerReceiver#");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(GROUP_OWNER_DELEGATION_RECEIVED_INTENT_FILTER));
    }

    public static void unregisterReceiver(Context context, CoeditGroupOwnerDelegationReceivedReceiver receiver) {
        MainCoeditLogger.d(TAG, "unregisterReceiver#");
        // Removes every filter registered for this receiver instance in one call.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public abstract void onOwnerDelegated(String groupId);
}
