/*
 * Ends a suggestion subscription by passing the param's subscribe id and a rebuilt PendingIntent
 * to DeepSky's unsubscribeSuggestion. It reports an UNSUBSCRIBE_SUGGESTION result with a success
 * or fail response, between a started and a finished notification.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.DeepSky;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class UnsubscribeSuggestion extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("UnsubscribeSuggestion");

    public UnsubscribeSuggestion(@NonNull ContextAwarenessParam param) {
        super(param);
    }

    /*
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        LoggerBase.d(TAG, "run " + mParam.getSubscribeId());
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessStarted();
        ContextAwarenessResult result = new ContextAwarenessResult();
        try {
            Context context = BaseUtils.getApplicationContext();
            // createPendingIntent builds the same component, action and request code that
            // SubscribeSuggestion registered for this id. PendingIntent matching ignores extras,
            // so with the same id this resolves to that earlier PendingIntent rather than a new
            // one.
            DeepSky.with(context).getSuggestionRequest().unsubscribeSuggestion(mParam.getSubscribeId(), createPendingIntent(context));

            result.setRequest(IContextAwarenessResult.Request.UNSUBSCRIBE_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.UNSUBSCRIBE_SUGGESTION_SUCCESS);
        } catch (NullPointerException e) {
            // Only NullPointerException is mapped to the fail response; success means only that
            // the call returned without one.
            result.setRequest(IContextAwarenessResult.Request.UNSUBSCRIBE_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.UNSUBSCRIBE_SUGGESTION_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
