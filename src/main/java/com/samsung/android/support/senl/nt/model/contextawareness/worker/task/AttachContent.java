/*
 * Handles an attach-content request by checking the intent carried in the param with
 * ContextAwarenessFeature.isSupportedDonationApp and reporting the outcome to
 * ContextAwarenessListenerManager. Listeners get a started notification first, then one finished
 * notification with a result whose request is ATTACH_CONTENT and whose response is success or
 * fail. On success the result also holds the donated intent and the suggestion info built for this
 * request.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.worker.task;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.CALogger;
import com.samsung.android.support.senl.nt.model.contextawareness.ContextAwarenessListenerManager;
import com.samsung.android.support.senl.nt.model.contextawareness.common.ContextAwarenessFeature;
import com.samsung.android.support.senl.nt.model.contextawareness.common.param.ContextAwarenessParam;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.ContextAwarenessResult;
import com.samsung.android.support.senl.nt.model.contextawareness.common.result.IContextAwarenessResult;

public class AttachContent extends DeepSkyTask {
    private static final String TAG = CALogger.createTag("AttachContent");

    public AttachContent(@NonNull ContextAwarenessParam param) {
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
            Intent intent = mParam.getIntent();
            // On rejection the finished notification is sent here and the method returns, so the
            // final notify is skipped. This path sets the request and the failure response.
            if (!ContextAwarenessFeature.isSupportedDonationApp(intent)) {
                result.setRequest(IContextAwarenessResult.Request.ATTACH_CONTENT);
                result.setResponse(IContextAwarenessResult.Response.ATTACH_CONTENT_FAIL);
                ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
                return;
            }

            // The intent is stored on the result before makeSuggestionInfo is called, and the
            // success response is set only after both steps return without throwing.
            result.setDonatedAppIntent(intent);

            IContextAwarenessResult.Request request = IContextAwarenessResult.Request.ATTACH_CONTENT;
            result.makeSuggestionInfo(request);
            result.setRequest(request);
            result.setResponse(IContextAwarenessResult.Response.ATTACH_CONTENT_SUCCESS);
        } catch (NullPointerException e) {
            // A NullPointerException from any step above gives the same request and fail response
            // as a rejected app. It is logged and then reported by the shared finished call below.
            // Other exception types are not caught here.
            result.setRequest(IContextAwarenessResult.Request.ATTACH_CONTENT);
            result.setResponse(IContextAwarenessResult.Response.ATTACH_CONTENT_FAIL);
            LoggerBase.e(TAG, "run " + e.getMessage());
        }
        ContextAwarenessListenerManager.getInstance().notifyContextAwarenessFinished(result);
    }
}
