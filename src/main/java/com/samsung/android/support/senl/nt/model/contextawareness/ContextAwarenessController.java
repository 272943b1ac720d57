/*
 * Routes context-awareness params to ContextAwarenessWorker and reference-counts suggestion
 * subscriptions. A shared list of caller ids decides when to forward. A subscribe reaches the
 * worker only when no caller is registered yet. An unsubscribe reaches it only when the removal
 * leaves the list empty. Every other type goes straight through, and the singleton is created
 * lazily under the class lock.
 */
package com.samsung.android.support.senl.nt.model.contextawareness;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.worker.ContextAwarenessWorker;

import java.util.ArrayList;
import java.util.List;

public class ContextAwarenessController {

    private static final String TAG = CALogger.createTag(ContextAwarenessController.class.getSimpleName());

    private static ContextAwarenessController sInstance;
    /**
     * Caller ids of active suggestion subscribers; duplicates are kept, so a caller that
     * subscribed twice must unsubscribe twice before the worker sees an unsubscribe.
     */
    private static final List<Integer> sCallerList = new ArrayList<>();

    private ContextAwarenessController() {
        // no op
    }

    public static ContextAwarenessController getInstance() {
        synchronized (ContextAwarenessController.class) {
            if (sInstance == null) {
                sInstance = new ContextAwarenessController();
            }
            return sInstance;
        }
    }

    private void postSubscribeTask(@NonNull ContextAwarenessParam param) {
        LoggerBase.d(TAG, "postSubscribeTask listSize/callerId " + sCallerList.size() + "/" + param.getCaller());
        // Example: callers 5 then 7 subscribe; only 5's request runs, and the list becomes [5, 7].
        if (sCallerList.isEmpty()) {
            ContextAwarenessWorker.getInstance().runContextAwareness(param);
        }
        sCallerList.add(param.getCaller());
    }

    private void postUnsubscribeTask(@NonNull ContextAwarenessParam param) {
        LoggerBase.d(TAG, "postUnsubscribeTask listSize/callerId " + sCallerList.size() + "/" + param.getCaller());
        // The cast selects List.remove(Object) rather than remove(int index), so the first
        // matching id is removed; an unknown id leaves the list unchanged.
        sCallerList.remove((Integer) param.getCaller());
        // This is also true when the list was already empty, so an unmatched unsubscribe still
        // reaches the worker.
        if (sCallerList.isEmpty()) {
            ContextAwarenessWorker.getInstance().runContextAwareness(param);
        }
    }

    public void postContextAwarenessTask(@NonNull ContextAwarenessParam param) {
        LoggerBase.d(TAG, "postContextAwarenessTask " + param.getType());
        switch (param.getType()) {
            case SUBSCRIBE_SUGGESTION:
                postSubscribeTask(param);
                break;

            case UNSUBSCRIBE_SUGGESTION:
                postUnsubscribeTask(param);
                break;

            default:
                ContextAwarenessWorker.getInstance().runContextAwareness(param);
                break;
        }
    }
}
