/*
 * Turns an in-process broadcast saying a shared space's member list changed into a call to
 * onSpaceMemberUpdated with the affected group id. A subclass implements the callback.
 * registerReceiver adds it to LocalBroadcastManager under one action, and unregisterReceiver
 * removes all its filters. onReceive returns early without calling back when the intent, context
 * or action is missing.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public abstract class GcsSpaceMemberUpdateReceivedReceiver extends BroadcastReceiver {

    private static final String TAG = "GcsSpaceMemberUpdateRecivedReceiver";
    /**
     * Action matched both when registering and in onReceive; senders must use this constant.
     */
    public static final String SPACE_MEMBER_UPDATED_RECEIVED_INTENT_FILTER = "GCS_SPACE_MEMBER_UPDATED_RECEIVED_INTENT_FILTER";
    /**
     * Extra key for the group id; when a sender leaves it out, the callback receives null.
     */
    public static final String GCS_MEMBER_UPDATED_GROUP_ID = "GCS_MEMBER_UPDATED_GROUP_ID";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            MainLogger.d(TAG, "onReceive intent is null");
            return;
        }

        if (context == null) {
            MainLogger.d(TAG, "onReceive context is null");
            return;
        }

        String action = intent.getAction();
        if (action == null || action.isEmpty()) {
            MainLogger.d(TAG, "onReceive action is null");
            return;
        }
        MainLogger.d(TAG, "onReceive# " + action);

        // The callback gets only the group id; any other extras on the intent are ignored here.
        if (SPACE_MEMBER_UPDATED_RECEIVED_INTENT_FILTER.equals(action)) {
            onSpaceMemberUpdated(intent.getStringExtra(GCS_MEMBER_UPDATED_GROUP_ID));
        }
    }

    public static void registerReceiver(Context context, GcsSpaceMemberUpdateReceivedReceiver receiver) {
        MainLogger.d(TAG, "registerReceiver#");
        // Registers under one action, so this receiver handles member updates and nothing else.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(SPACE_MEMBER_UPDATED_RECEIVED_INTENT_FILTER));
    }

    public static void unregisterReceiver(Context context, GcsSpaceMemberUpdateReceivedReceiver receiver) {
        MainLogger.d(TAG, "unregisterReceiver#");
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public abstract void onSpaceMemberUpdated(String groupId);

}
