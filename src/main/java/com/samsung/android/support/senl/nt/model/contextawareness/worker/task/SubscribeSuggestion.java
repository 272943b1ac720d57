/*
 * Registers a standing suggestion subscription with DeepSky under the param's subscribe id. It
 * hands DeepSky the broadcast PendingIntent from createPendingIntent, so later suggestions arrive
 * at ContextAwarenessBroadcastReceiver with the DRAW_SUGGESTION action. Listeners get a started
 * notification, then a SUBSCRIBE_SUGGESTION result whose response shows only whether the
 * registration call returned without a NullPointerException.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.DeepSky;
import com.samsung.android.app.sdk.deepsky.suggestion.CapabilityEnum;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class SubscribeSuggestion extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("SubscribeSuggestion");

    public SubscribeSuggestion(@NonNull ContextAwarenessParam param) {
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
            // The capability and knowledge option match RequestSuggestion, so a subscription and a
            // one-off request ask for the same kinds of content.
            CapabilityEnum capabilityEnum = CapabilityEnum.USER_CONTEXT_BASED_CONTENT;
            Bundle options = new Bundle();
            options.putString("knowledge", "{\n    \"@type\": \"http://schema.org/PropertyValue\",\n    \"http://schema.org/name\": \"type\",\n    \"http://schema.org/value\": [\"<http://schema.org/WebPage>\",\"<http://schema.org/ImageObject>\",\"<http://schema.org/Message>\"]\n}");
            // The subscribe id is passed both as the subscription key and, through
            // createPendingIntent, as the PendingIntent request code. UnsubscribeSuggestion
            // rebuilds the same PendingIntent from the same id to end the subscription. The
            // application context is fetched a second time here for DeepSky.with, while the local
            // context is used for the PendingIntent.
            DeepSky.with(BaseUtils.getApplicationContext()).getSuggestionRequest().subscribeSuggestion(mParam.getSubscribeId(), capabilityEnum, options, createPendingIntent(context));
            result.setRequest(IContextAwarenessResult.Request.SUBSCRIBE_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.SUBSCRIBE_SUGGESTION_SUCCESS);
        } catch (NullPointerException e) {
            result.setRequest(IContextAwarenessResult.Request.SUBSCRIBE_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.SUBSCRIBE_SUGGESTION_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
