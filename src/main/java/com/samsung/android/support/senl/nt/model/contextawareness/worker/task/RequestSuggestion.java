/*
 * Asks DeepSky directly for one context-based suggestion and reports it to
 * ContextAwarenessListenerManager in the same form as DrawSuggestion. The result has request
 * DRAW_SUGGESTION and a success or fail response, and on success it holds the item and its
 * suggestion info. The call returns its answer to this thread, unlike SubscribeSuggestion, whose
 * suggestions come back later by broadcast. Everything runs between a started and a finished
 * notification.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.DeepSky;
import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.app.sdk.deepsky.suggestion.CapabilityEnum;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class RequestSuggestion extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("RequestSuggestion");

    public RequestSuggestion(@NonNull ContextAwarenessParam param) {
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
            Context context = BaseUtils.getApplicationContext();
            CapabilityEnum capabilityEnum = CapabilityEnum.USER_CONTEXT_BASED_CONTENT;
            Bundle options = new Bundle();
            // The knowledge option is a JSON-LD PropertyValue named "type" that lists three
            // content types: web page, image object and message. SubscribeSuggestion sends the
            // same string, so the two stay aligned only if both are edited together.
            options.putString("knowledge", "{\n    \"@type\": \"http://schema.org/PropertyValue\",\n    \"http://schema.org/name\": \"type\",\n    \"http://schema.org/value\": [\"<http://schema.org/WebPage>\",\"<http://schema.org/ImageObject>\",\"<http://schema.org/Message>\"]\n}");
            // The chain has no null checks. A null at any step, or an IndexOutOfBoundsException
            // raised in the try block, is caught below and becomes DRAW_SUGGESTION_FAIL.
            SuggestionItem suggestionItem = DeepSky.with(context).getSuggestionRequest().requestSuggestion(capabilityEnum, options).getSuggestionItem();
            // Unlike DrawSuggestion, the item's getValid flag is not checked here; the
            // donation-app check alone decides. A rejection sends the fail result and returns
            // early.
            if (!ContextAwarenessFeature.isSupportedDonationApp(suggestionItem)) {
                result.setRequest(IContextAwarenessResult.Request.DRAW_SUGGESTION);
                result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL);
                ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
                return;
            }

            result.setSuggestionItem(suggestionItem);

            // DRAW_SUGGESTION is reused as the request value, so listeners cannot tell this result
            // apart from one made by DrawSuggestion.
            IContextAwarenessResult.Request request = IContextAwarenessResult.Request.DRAW_SUGGESTION;
            result.makeSuggestionInfo(request);
            result.setRequest(request);
            result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_SUCCESS);
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            result.setRequest(IContextAwarenessResult.Request.DRAW_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
