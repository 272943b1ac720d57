/*
 * Handles a broadcast by turning it into a screen-off launch request. isAllowedReceiveCase filters
 * the event first. onReceive then rewrites the incoming intent and passes that same intent both to
 * ExecutorFactory and to the executor it returns.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.receiver.statically;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.os.UserHandleCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.RunningChecker;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.ExecutorFactory;

public class ScreenOffBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = SOLogger.createTag("ScreenOffBroadcastReceiver");

    /**
     * Returns false, which drops the broadcast, in three cases: the intent or its action is null,
     * the current user is not the owner, or a screen-off activity or service is already running.
     * In that last case no second launch is started on top of the running one.
     */
    private boolean isAllowedReceiveCase(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            LoggerBase.d(TAG, "isAllowedReceiveCase intent or action is null");
            return false;
        } else if (!UserHandleCompat.getInstance().isUserOwner()) {
            LoggerBase.d(TAG, "isAllowedReceiveCase isUserOwner is false, " + UserHandleCompat.getInstance().getUserId(0));
            return false;
        } else if (RunningChecker.isScreenOffActivityRunning() || RunningChecker.isScreenOffServiceRunning(context)) {
            LoggerBase.d(TAG, "isAllowedReceiveCase ScreenOff is running");
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isAllowedReceiveCase(context, intent)) {
            return;
        }

        LoggerBase.d(TAG, "onReceive, execute ScreenOffExecutor");
        // The action is replaced and the extras are added before createExecutor receives the
        // intent. Both the factory and the executor therefore see the rewritten action and extras
        // rather than the original broadcast action.
        intent.setAction("SCREEN_OFF");
        intent.putExtra("pre_initialized", true);
        intent.putExtra("execute_type", "service");
        ExecutorFactory.createExecutor(intent).execute(context, intent);
        LoggerBase.d(TAG, "onReceive end");
    }
}
