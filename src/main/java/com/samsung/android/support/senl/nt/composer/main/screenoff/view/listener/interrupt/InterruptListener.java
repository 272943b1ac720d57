/*
 * Turns certain system broadcasts into a single onInterrupted callback. registerListener stores
 * the callback, then builds an IntentFilter from ACTION_INTERRUPTS and registers a receiver on the
 * given context. unregisterListener removes that receiver and clears both fields, so it is
 * expected after registerListener.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.listener.interrupt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;

import java.util.Arrays;

/**
 * Class for Interrupt
 */
public class InterruptListener {
    private static final String TAG = SOLogger.createTag("InterruptListener");

    private static final String[] ACTION_INTERRUPTS = {
            "android.app.action.ENTER_KNOX_DESKTOP_MODE",
    };
    /**
     * Interrupt listener
     : notified when an interrupt action is received
     */
    private IInterruptListener mInterruptListener;

    /**
     * Interrupt receiver for the interrupt actions
     */
    private BroadcastReceiver mInterruptReceiver;

    /**
     * Register BroadcastReceiver for the interrupt actions
     */
    private void registerInterruptReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTION_INTERRUPTS) {
            filter.addAction(action);
        }
        mInterruptReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Drops intents that have no action, and any delivery that arrives after
                // unregisterListener has cleared the receiver field.
                if (!isAllowedReceiveCase(intent) || mInterruptReceiver == null) {
                    return;
                }

                LoggerBase.d(TAG, "onReceive# intent action " + intent.getAction());

                // The filter already limits which actions arrive, so this repeats the check
                // against the same list before calling back.
                if (Arrays.asList(ACTION_INTERRUPTS).contains(intent.getAction())) {
                    mInterruptListener.onInterrupted();
                }
            }
        };
        context.registerReceiver(mInterruptReceiver, filter);
    }

    private boolean isAllowedReceiveCase(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LoggerBase.d(TAG, "isAllowedReceiveCase# intent or action is null");
            return false;
        }

        return true;
    }

    public void registerListener(Context context, IInterruptListener interruptListener) {
        mInterruptListener = interruptListener;
        registerInterruptReceiver(context);
    }

    public void unregisterListener(Context context) {
        // unregisterReceiver throws if the receiver was never registered or was already removed;
        // the error is only logged, and finally still clears both fields, so a repeated call does
        // no harm.
        try {
            context.unregisterReceiver(mInterruptReceiver);
        } catch (Exception exp) {
            LoggerBase.d(TAG, "unregisterListener# occur exception");
        } finally {
            mInterruptReceiver = null;
            mInterruptListener = null;
        }
    }
}
