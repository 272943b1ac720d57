/*
 * Turns an in-process broadcast saying a shared space was deleted into a call to onSpaceDeleted
 * with the group id and group name. A subclass implements the callback. registerReceiver adds it
 * to LocalBroadcastManager under one action, and unregisterReceiver removes it. Logging goes
 * through MainLogger rather than the co-edit logger. The action and extra keys are public
 * constants so senders can build matching intents.
 */
package com.samsung.android.support.senl.nt.app.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.support.senl.nt.app.common.log.MainLogger;

public abstract class GcsSpaceDeleteReceivedReceiver extends BroadcastReceiver {

    private static final String TAG = "GcsSpaceDeleteReceivedReceiver";
    /**
     * Action shared by registerReceiver and the check in onReceive; senders must use this exact
     * constant.
     */
    public static final String SPACE_DELTE_RECEIVED_INTENT_FILTER = "GCS_SPACE_DELTE_RECEIVED_INTENT_FILTER";
    /**
     * Extra keys for the deleted group's id and name; either may be absent, giving null.
     */
    public static final String GCS_DELETED_GROUP_ID = "GCS_DELETED_GROUP_ID";
    public static final String GCS_DELETED_GROUP_NAME = "GCS_DELETED_GROUP_NAME";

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

        // Unlike the co-edit delete receiver, no space id is read here; only two extras reach the
        // callback.
        if (SPACE_DELTE_RECEIVED_INTENT_FILTER.equals(action)) {
            onSpaceDeleted(intent.getStringExtra(GCS_DELETED_GROUP_ID), intent.getStringExtra(GCS_DELETED_GROUP_NAME));
        }
    }

    public static void registerReceiver(Context context, GcsSpaceDeleteReceivedReceiver receiver) {
        MainLogger.d(TAG, "registerReceiver#");
        // Only broadcasts sent through LocalBroadcastManager inside this process arrive;
        // system-wide broadcasts with the same action do not.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(SPACE_DELTE_RECEIVED_INTENT_FILTER));
    }

    public static void unregisterReceiver(Context context, GcsSpaceDeleteReceivedReceiver receiver) {
        MainLogger.d(TAG, "unregisterReceiver#");
        // Removes every filter held by this instance.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public abstract void onSpaceDeleted(String groupId, String groupName);

}
