package com.samsung.android.support.senl.nt.app.sync.ui.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class EdgeLightingHelper {
    private static final String TAG = "EdgeLightingHelper";


    /**
     * Create a one-shot, immutable activity pendingIntent for the given intent
     */
    public static PendingIntent getPendingIntentSupportEdgeLighting(Context context, int key, Intent intent) {
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_UPDATE_CURRENT replaces the extras of
        // a pending intent with the same key.
        return PendingIntent.getActivity(context, key, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Create an intent that opens SyncNotificationReceiverActivity
     */
    public static Intent getIntentSupportEdgeLighting(Context context) {
        return new Intent(context, SyncNotificationReceiverActivity.class);
    }

}
