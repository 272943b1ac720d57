/*
 * Receives each Bixby action request, picks the action class by its name and runs it with the
 * request parameters. The caller's ResponseCallback, or a logging default when none is given, goes
 * to the action itself. Wrapped in BixbyActionCallback, it also goes into the AsyncParam passed to
 * execute, so results can come back either way. BixbyActionCallback turns a completed response
 * into a string with toString before handing it to the callback.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.StringLogHelper;
import com.samsung.android.sdk.bixby2.action.ActionHandler;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.notes.bixby.bixby2.aid.ActionResponseCallback;
import com.samsung.android.support.senl.cm.base.framework.support.DeviceInfo;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class BixbyActionHandler extends ActionHandler {
    private static final String TAG = "BixbyActionHandler";

    /**
     * Fallback used when the request carries no callback; it only logs what would have been
     * returned.
     */
    @NonNull
    private ResponseCallback getDefaultResponseCallback() {
        return new ResponseCallback() {
            @Override
            public void onComplete(String data) {
                StringLogHelper.logJoined("Default ResponseCallback#", data, TAG);
            }

            @Override
            public void onComplete(String data, PendingIntent action) {
                LoggerBase.d(TAG, "Default ResponseCallback#" + data + ", " + action);
            }
        };
    }

    /**
     * The delete and save constructors throw IllegalArgumentException when params are null or
     * empty, and so does the search constructor. That exception leaves this method before execute
     * is called.
     */
    @Override
    public void executeAction(Context context, String actionName, Bundle params,
                              @Nullable ResponseCallback callback) {
        LoggerBase.d(TAG, "executeAction() - context/actionName/params : " + context + "/" + actionName + "/" + params.toString());
        if (callback == null) {
            callback = getDefaultResponseCallback();
        }
        AbsBixby2Async.AsyncParam param = new AbsBixby2Async.AsyncParam(context,
                new BixbyActionCallback(callback));
        // Names here must match those registered in BixbyExecutor.addActionHandler. A name with no
        // case matches nothing, so no action runs and the callback is never invoked.
        switch (actionName) {
            case "viv.samsungNotesApp.SearchNote":
                new BixbySearchAction(params, callback).execute(param);
                break;
            case "viv.samsungNotesApp.DeleteNote":
                new BixbyDeleteAction(params, callback).execute(param);
                break;
            case "viv.samsungNotesApp.Save":
                new BixbySaveAction(params, callback).execute(param);
                break;

            case "viv.samsungNotesApp.IsNoteEmpty":
                new BixbyIsNoteEmptyAction(params, callback).execute(param);
                break;
            case "viv.samsungNotesApp.GetAppState":
                new BixbyGetAppStateAction(params, callback).execute(param);
                break;
            case "viv.samsungNotesApp.ShowRecentNotes":
                new BixbyShowRecentNotes(params, callback).execute(param);
                break;
        }
    }

    /**
     * Adapts the asynchronous result interface to the Bixby ResponseCallback; only
     * onRequestComplete forwards anything to it.
     */
    public static class BixbyActionCallback implements ActionResponseCallback<Object> {
        private static final String TAG = "BixbyActionCallback";

        private ResponseCallback mResponseCallback;

        public BixbyActionCallback(@NonNull ResponseCallback responseCallback) {
            mResponseCallback = responseCallback;
        }

        @Override
        public void onPreExecuteRequest() {
        }

        /**
         * A null response is passed on as null rather than as the text null. Other responses are
         * sent as their toString and are logged only in engineering mode.
         */
        @Override
        public void onRequestComplete(Object response) {
            if (response == null) {
                mResponseCallback.onComplete(null);
            } else {
                if (DeviceInfo.isEngMode()) {
                    LoggerBase.d(TAG, "onRequestComplete" + response.toString());
                }
                mResponseCallback.onComplete(response.toString());
            }
        }

        @Override
        public void onError() {
        }
    }
}
