/*
 * Parses a comma-separated list of note ids from the request and asks the controller to delete
 * those notes. The reply is a JSON ActionResult, sent through the stored callback when the
 * controller runs the completion runnable.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.samsung.android.app.notes.nativecomposer.StringLogHelper;
import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.notes.bixby.bixby2.aid.ActionResult;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BixbyDeleteAction extends AbsBixbyAction {
    private static final String TAG = "BixbyDeleteAction";

    private String mNoteId = null;

    public BixbyDeleteAction(Bundle bundle, @NonNull ResponseCallback callback) {
        super(callback);

        // The request parameters arrive as a serialized map from key to value list; only the first
        // value under noteId is used.
        Map<String, List<String>> params = (HashMap<String, List<String>>) bundle.getSerializable("params");
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("params/type cannot be null or empty.");
        }

        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            if ("noteId".equals(entry.getKey())) {
                mNoteId = entry.getValue().get(0);
            }
        }

        // Construction fails with IllegalArgumentException when no noteId key was present, and the
        // handler then never reaches execute.
        if (mNoteId == null) {
            throw new IllegalArgumentException("mandatory param(s) missing.");
        }
    }

    public void execute(AbsBixby2Async.AsyncParam param) {
        LoggerBase.d(TAG, "execute() - noteId : " + mNoteId);

        // The result starts as failure; the runnable switches it to success just before
        // serializing it with Gson.
        ActionResult result = new ActionResult();
        result.setResult("failure");
        result.setDescription("failure");
        final Gson gson = new Gson();

        if (mNoteId == null) {
            LoggerBase.d(TAG, "noteId is null");
            final String response = gson.toJson(result);
            mCallback.onComplete(response);
        } else {
            // Splits on commas, so "a,b" becomes two ids; String.split drops trailing empty
            // entries, so "a,b," also yields two.
            String[] uuidNoteList = mNoteId.split("\\,");
            BixbyActionNoteListController.getInstance()
                    .deleteNotes(uuidNoteList, param, new Runnable() {
                        @Override
                        public void run() {
                            result.setResult("success");
                            result.setDescription("success");
                            final String response = gson.toJson(result);
                            StringLogHelper.logJoined("onRequestComplete", response, TAG);
                            mCallback.onComplete(response);
                        }
                    });
        }
    }
}
