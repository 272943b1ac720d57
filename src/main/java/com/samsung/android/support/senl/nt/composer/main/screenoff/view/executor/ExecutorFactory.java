/*
 * Maps an incoming intent's action string to the executor that handles it. PIN, EXPOSE_SCREEN_OFF,
 * SCREEN_OFF and NOTIFY_EXECUTION each get their own AbsExecutor subclass, and any other action
 * gets a NoneExecutor that only logs. A new executor is built on every call, so no state is shared
 * between requests. The notify executor is given a callback into this same method, which lets it
 * build a follow-up executor for a second intent it creates.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor;

import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.AODPinExecutor;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.AbsExecutor;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.AnimatorScreenOffExecutor;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.NoneExecutor;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.NotifyExecutionExecutor;
import com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors.ScreenOffExecutor;

public class ExecutorFactory {
    private static final String TAG = SOLogger.createTag("ExecutorFactory");

    public static AbsExecutor createExecutor(Intent intent) {
        LoggerBase.d(TAG, "createExecutor : " + intent.toString());
        String action = intent.getAction();
        AbsExecutor absExecutor;
        // A switch on a String compares with equals, so matching is case-sensitive. For example,
        // an action of "pin" falls through to the default branch and yields a NoneExecutor.
        switch (action) {
            case "PIN":
                absExecutor = new AODPinExecutor();
                break;
            case "EXPOSE_SCREEN_OFF":
                absExecutor = new AnimatorScreenOffExecutor();
                break;
            case "SCREEN_OFF":
                absExecutor = new ScreenOffExecutor();
                break;
            case "NOTIFY_EXECUTION":
                NotifyExecutionExecutor notifyExecutionExecutor = new NotifyExecutionExecutor();
                // The callback routes back through createExecutor. An intent the notify executor
                // builds with action SCREEN_OFF therefore resolves to a ScreenOffExecutor here,
                // through the same switch as any outside request.
                notifyExecutionExecutor.setFactory(new NotifyExecutionExecutor.IFactory() {
                    @Override
                    public AbsExecutor createExecutor(Intent intent) {
                        return ExecutorFactory.createExecutor(intent);
                    }
                });
                absExecutor = notifyExecutionExecutor;
                break;
            default:
                absExecutor = new NoneExecutor();
                break;
        }
        return absExecutor;
    }
}
