/*
 * Registers a runtime receiver for the close-system-dialogs broadcast and passes each such intent,
 * whole, to an ISystemKeyReceiver. Registration takes one of two paths depending on the SDK level.
 * Unregistering clears both the receiver and the listener even when the platform call fails.
 * Intents with a null intent or action, or arriving when no listener is set, are dropped.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.AndroidCompatUtils;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class SystemKeyReceiver {
    private static final String TAG = SOLogger.createTag("SystemKeyReceiver");

    private BroadcastReceiver mSystemKeyReceiver;
    private ISystemKeyReceiver mSystemKeyReceiverListener;

    private boolean isAllowedReceiveCase(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LoggerBase.d(TAG, "isAllowedReceiveCase# intent or action is null");
            return false;
        }

        return true;
    }

    private void registerSystemKeyReceiver(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isAllowedReceiveCase(intent) || mSystemKeyReceiverListener == null) {
                    return;
                }

                LoggerBase.d(TAG, "SystemKeyReceiver# onReceive intent " + intent);
                mSystemKeyReceiverListener.onSystemKeyReceived(intent);
            }
        };
        IntentFilter systemKeyReceiverFilter = new IntentFilter();
        systemKeyReceiverFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The receiver is stored before registration so that unregisterReceivers can reach it.
        mSystemKeyReceiver = receiver;

        // From UPSIDE_DOWN_CAKE on, registration goes through the AndroidCompatUtils helper. Older
        // versions use plain registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            AndroidCompatUtils.registerNotExportedReceiver(context, receiver, systemKeyReceiverFilter);
        } else {
            context.registerReceiver(receiver, systemKeyReceiverFilter);
        }
    }

    public void registerReceivers(Context context, ISystemKeyReceiver listener) {
        mSystemKeyReceiverListener = listener;
        registerSystemKeyReceiver(context);
    }

    public void unregisterReceivers(Context context) {
        // A failure, such as unregistering twice, is only logged. finally still nulls the receiver
        // and the listener.
        try {
            context.unregisterReceiver(mSystemKeyReceiver);
        } catch (Exception e) {
            LoggerBase.d(TAG, "unregisterReceivers# occur exception");
        } finally {
            mSystemKeyReceiver = null;
            mSystemKeyReceiverListener = null;
        }
    }
}
