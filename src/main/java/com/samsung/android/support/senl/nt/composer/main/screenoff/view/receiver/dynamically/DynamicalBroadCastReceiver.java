/*
 * Listens at runtime for the screen-on broadcast and forwards its action to a single listener.
 * registerReceivers stores the listener and registers the receiver, and unregisterReceivers undoes
 * both. A broadcast is dropped when its intent or action is null, when the screen-off activity is
 * running, or when no listener is set.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.dynamically;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.RunningChecker;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

public class DynamicalBroadCastReceiver {
    /**
     * Same value as Intent.ACTION_SCREEN_ON, which the platform delivers only to receivers
     * registered at runtime.
     */
    public static final String ACTION_SCREEN_ON = "android.intent.action.SCREEN_ON";

    private static final String TAG = SOLogger.createTag("DynamicalBroadCastReceiver");

    private BroadcastReceiver mScreenOnReceiver;

    private IBroadcastListener mBroadcastListener;

    private boolean isAllowedReceiveCase(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LoggerBase.d(TAG, "isAllowedReceiveCase intent or action is null");
            return false;
        }
        // Screen-on events are not forwarded while the screen-off activity is running.
        if (RunningChecker.isScreenOffActivityRunning()) {
            LoggerBase.d(TAG, "isAllowedReceiveCase ScreenOffActivity is running");
            return false;
        }

        return true;
    }

    private void registerScreenOnReceiver(Context context) {
        mScreenOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With no listener set there is nothing to forward to, so the event is dropped.
                if (!isAllowedReceiveCase(intent) || mBroadcastListener == null) {
                    return;
                }

                LoggerBase.d(TAG, "ScreenOnReceiver onReceive intent : " + intent);
                mBroadcastListener.onReceivedBroadcast(intent.getAction());
            }
        };
        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(ACTION_SCREEN_ON);
        context.registerReceiver(mScreenOnReceiver, screenOnFilter);
    }

    public void registerReceivers(Context context, IBroadcastListener listener) {
        mBroadcastListener = listener;
        registerScreenOnReceiver(context);
    }

    public void unregisterReceivers(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example on a second call. That is only logged, and finally clears both
        // fields anyway.
        try {
            context.unregisterReceiver(mScreenOnReceiver);
        } catch (Exception e) {
            LoggerBase.d(TAG, "unregisterReceivers occur exception");
        } finally {
            mScreenOnReceiver = null;
            mBroadcastListener = null;
        }
    }

    public interface IBroadcastListener {
        void onReceivedBroadcast(String action);
    }
}
