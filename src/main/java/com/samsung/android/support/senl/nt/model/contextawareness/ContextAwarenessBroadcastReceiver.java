/*
 * Receives broadcasts and forwards two context-awareness actions to ContextAwarenessController off
 * the main thread. Each broadcast with a non-empty action gets its own single-thread executor. Its
 * task reads the action and an optional subscribe id. It wraps the intent in a DRAW_SUGGESTION or
 * ATTACH_CONTENT param and posts it to the controller. Any other action is only logged, and
 * onReceive returns without waiting for the task.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.IContextAwarenessParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContextAwarenessBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = CALogger.createTag(ContextAwarenessBroadcastReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and intents without an action are dropped before any thread is created.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        // A new executor per broadcast means separate broadcasts run on separate threads rather
        // than in one shared queue.
        ExecutorService executor = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                // The subscribe id is only logged here; -1 marks that the extra is absent.
                int subscribeId = intent.getIntExtra("subscribe.id", -1);
                LoggerBase.d(TAG, "onReceive action/subscribeId " + action + "/" + subscribeId);

                if ("com.samsung.android.app.notes.intent.action.DRAW_SUGGESTION".equals(action)) {
                    ContextAwarenessController.getInstance().postContextAwarenessTask(
                            new ContextAwarenessParam.ContextAwarenessParamBuilder()
                                    .setType(IContextAwarenessParam.Type.DRAW_SUGGESTION).setIntent(intent).build());
                } else if ("com.samsung.android.app.notes.intent.action.ATTACH_CONTENT".equals(action)) {
                    ContextAwarenessController.getInstance().postContextAwarenessTask(
                            new ContextAwarenessParam.ContextAwarenessParamBuilder()
                                    .setType(IContextAwarenessParam.Type.ATTACH_CONTENT).setIntent(intent).build());
                } else {
                    LoggerBase.d(TAG, "onReceive invalid action");
                }
            }
        });
        // shutdown lets the already-queued task finish but accepts nothing more, so the executor's
        // thread ends once the task is done.
        executor.shutdown();
    }

}
