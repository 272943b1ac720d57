/*
 * Broadcasts a screen-off state change only when the state differs from the last one recorded in
 * NotifyExecutionModel, then records the new state. When NotifyExecutionFeature says the service
 * should be checked, it also builds a SCREEN_OFF intent and runs it through the factory given to
 * setFactory. setFactory must therefore be called before execute reaches that branch.
 */
package com.samsung.android.support.senl.nt.composer.main.screenoff.view.executor.executors;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.screenoff.model.statical.NotifyExecutionModel;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.SOLogger;
import com.samsung.android.support.senl.nt.composer.main.screenoff.util.feature.NotifyExecutionFeature;

public class NotifyExecutionExecutor extends AbsExecutor {
    private static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 16777216;
    private static final String TAG = SOLogger.createTag("NotifyExecutionExecutor");
    private IFactory mFactory;

    public interface IFactory {
        AbsExecutor createExecutor(Intent intent);
    }

    @Override
    public void execute(Context context, Intent intent) {
        String notifiedState = NotifyExecutionModel.getNotifiedExecution();
        String currentState = intent.getStringExtra("state");
        LoggerBase.d(TAG, "execute notifiedState/currentState : " + notifiedState + "/" + currentState);
        // A missing state extra sends nothing, and a repeated state is dropped. For example,
        // notified "A" with current "A" does nothing, while notified "A" with current "B"
        // broadcasts and stores "B".
        if (currentState != null && !currentState.equals(notifiedState)) {
            intent.setAction("com.sec.android.intent.action.BLACK_MEMO");
            // The literal equals the FLAG_RECEIVER_INCLUDE_BACKGROUND constant declared above.
            intent.addFlags(16777216);
            LoggerBase.d(TAG, "execute intent : " + intent.toString());
            LoggerBase.f(TAG, "execute state : " + intent.getStringExtra("state"));
            context.sendBroadcast(intent);
            // The state is stored only after sendBroadcast returns, so if the broadcast throws,
            // the state is not recorded and the next call tries again.
            NotifyExecutionModel.setNotifiedExecution(currentState);
            if (NotifyExecutionFeature.isCheckingServiceRunning()) {
                LoggerBase.d(TAG, "execute, ScreenOffExecutor for ControlService");
                // The follow-up intent carries control_service true and execute_type service. In
                // ScreenOffExecutor this selects the service path, and it makes that path return
                // early when pre-initialization is skipped and background work is not allowed.
                Intent intent2 = new Intent();
                intent2.setAction("SCREEN_OFF");
                intent2.putExtra("control_service", true);
                intent2.putExtra("state", currentState);
                intent2.putExtra("execute_type", "service");
                this.mFactory.createExecutor(intent2).execute(context, intent2);
            }
        }
    }

    public void setFactory(IFactory iFactory) {
        this.mFactory = iFactory;
    }
}
