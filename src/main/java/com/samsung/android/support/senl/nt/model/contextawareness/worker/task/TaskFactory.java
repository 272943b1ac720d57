/*
 * Maps a param's type to the DeepSkyTask that handles it.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;

public class TaskFactory {
    /**
     * create DeepSkyTask according to Params.
     * @param param   context awareness param
     * @return DeepSkyTask
     */
    public DeepSkyTask createTask(ContextAwarenessParam param) {
        // Each known type gets a new task holding the same param. Any other type falls to
        // InvalidTask, so a non-null task is always returned, while a null type makes the enum
        // switch throw NullPointerException.
        switch (param.getType()) {
            case SUBSCRIBE_SUGGESTION:
                return new SubscribeSuggestion(param);
            case REQUEST_SUGGESTION:
                return new RequestSuggestion(param);
            case DRAW_SUGGESTION:
                return new DrawSuggestion(param);
            case EXECUTE_ACTION:
                return new ExecuteAction(param);
            case ATTACH_CONTENT:
                return new AttachContent(param);
            case UNSUBSCRIBE_SUGGESTION:
                return new UnsubscribeSuggestion(param);
            default:
                return new InvalidTask(param);
        }
    }
}
