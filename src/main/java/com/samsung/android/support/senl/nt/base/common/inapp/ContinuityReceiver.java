/*
 * Listens for the broadcast that says the continuity service has started and passes it to a hook
 * that a subclass implements; ContinuityServerManager uses the hook to reconnect. Other actions
 * are only logged. A null context stops handling before the intent is read.
 */
package com.samsung.android.support.senl.nt.base.common.inapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.nt.base.common.inapp.common.InAppLogger;

public abstract class ContinuityReceiver extends BroadcastReceiver {
    private static final String TAG = "ContinuityReceiver";
    public static final String ACTION_MCF_SERVICE_STARTED = "com.samsung.android.mcfds.SERVICE_STARTED";
    public static final String PERMISSION_MCF_SERVICE = "com.samsung.android.mcfds.permission.START_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            InAppLogger.d(TAG, "onReceive# context is null");
            return;
        }

        String action = intent.getAction();
        InAppLogger.d(TAG, "onReceive# action : " + action);

        if (action.equals(ACTION_MCF_SERVICE_STARTED)) {
            onContinuityServiceReconnected(context);
        }
    }

    /**
     * Called once for each matching broadcast, always with a non-null context; the implementation
     * decides whether to reconnect.
     */
    public abstract void onContinuityServiceReconnected(Context context);
}
