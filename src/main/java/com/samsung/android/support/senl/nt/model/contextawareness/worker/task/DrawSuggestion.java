/*
 * Turns a delivered suggestion into a result. It pulls a SuggestionItem out of the param's intent
 * and accepts it only if the item is valid and comes from a supported donation app. It then
 * reports a DRAW_SUGGESTION result to ContextAwarenessListenerManager. A started notification
 * comes first, and one finished notification follows on each path handled here.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.app.sdk.deepsky.contract.suggestion.SuggestionItem;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class DrawSuggestion extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("DrawSuggestion");

    public DrawSuggestion(@NonNull ContextAwarenessParam param) {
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
            // The key "suggestions" is used twice: once for the Bundle extra on the intent and
            // once for the parcelable inside that Bundle. A missing extra or item leaves a null
            // that throws NullPointerException on the next dereference, and the catch below turns
            // that into DRAW_SUGGESTION_FAIL.
            Bundle bundle = mParam.getIntent().getBundleExtra("suggestions");
            SuggestionItem suggestionItem = (SuggestionItem) bundle.getParcelable("suggestions");

            // getValid is checked first, so the donation-app check only sees valid items. If
            // either check fails, the fail result is sent and the method returns early.
            if (!suggestionItem.getValid() || !ContextAwarenessFeature.isSupportedDonationApp(suggestionItem)) {
                result.setRequest(IContextAwarenessResult.Request.DRAW_SUGGESTION);
                result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL);
                ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
                return;
            }

            result.setSuggestionItem(suggestionItem);

            IContextAwarenessResult.Request request = IContextAwarenessResult.Request.DRAW_SUGGESTION;
            result.makeSuggestionInfo(request);
            result.setRequest(request);
            result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_SUCCESS);
        } catch (NullPointerException e) {
            result.setRequest(IContextAwarenessResult.Request.DRAW_SUGGESTION);
            result.setResponse(IContextAwarenessResult.Response.DRAW_SUGGESTION_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
