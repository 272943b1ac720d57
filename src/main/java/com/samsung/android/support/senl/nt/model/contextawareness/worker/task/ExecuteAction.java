/*
 * Runs the action of a chosen suggestion by passing the param's activity and its suggestion data
 * to SuggestionHandle.doAction. It then reports an EXECUTE_ACTION result with a success or fail
 * response to ContextAwarenessListenerManager, between a started and a finished notification.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.suggestion.SuggestionHandle;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class ExecuteAction extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("ExecuteAction");

    public ExecuteAction(@NonNull ContextAwarenessParam param) {
        super(param);
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        LoggerBase.d(TAG, "run");
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessStarted();
        ContextAwarenessResult result = new ContextAwarenessResult();
        try {
            // A null suggestion info, or any RuntimeException from doAction, becomes
            // EXECUTE_ACTION_FAIL. In every case the finished notification follows the started
            // one.
            SuggestionHandle.doAction(mParam.getActivity(), mParam.getSuggestionInfo().getSuggestionData());
            // Success is recorded only when doAction returns normally. Unlike the other tasks,
            // nothing about the param is checked before the call.
            result.setRequest(IContextAwarenessResult.Request.EXECUTE_ACTION);
            result.setResponse(IContextAwarenessResult.Response.EXECUTE_ACTION_SUCCESS);
        } catch (RuntimeException e) {
            // Both paths set the same request value, so listeners tell success from failure by the
            // response alone. The exception message is logged.
            result.setRequest(IContextAwarenessResult.Request.EXECUTE_ACTION);
            result.setResponse(IContextAwarenessResult.Response.EXECUTE_ACTION_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
