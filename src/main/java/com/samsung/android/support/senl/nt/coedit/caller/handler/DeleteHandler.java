/*
 * Queues coedit note deletions onto the executor held in a single field, so both request methods
 * return at once and the work runs off the caller's thread. Bulk deletion hands the space id, uuid
 * list and callback to CoeditNoteHelper. Push-driven deletion removes one local note using the
 * application context and then reports a fixed result code.
 */
package com.samsung.android.support.senl.nt.coedit.caller.handler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.model.domain.coedit.DeleteCoeditNoteUseCase;

import java.util.List;
import java.util.concurrent.Executor;

import app.soldanor.CoeditNoteHelper;
import app.soldanor.DeleteCallback;

public class DeleteHandler {
    private static final String TAG = "DeleteHandler";
    private final Executor mDeleteExecutor = ComposerLogger.createExecutor("DeleteHandler_delete");

    public void requestDeleteItems(@NonNull Context context, @NonNull String spaceId,
            @NonNull List<String> uuidList, @Nullable DeleteCallback deleteCallback) {
        // The callback is passed through untouched and may be null; whether and when it fires is
        // decided inside CoeditNoteHelper.
        mDeleteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CoeditNoteHelper.deleteNotes(context, spaceId, uuidList, deleteCallback);
            }
        });
    }

    public void requestDeleteLocalNoteByPush(@NonNull String docUuid,
            @Nullable DeleteCoeditNoteUseCase.ResultCallback resultCallback) {
        mDeleteExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CoeditNoteHelper.deleteLocalNoteByPush(BaseUtils.getApplicationContext(), docUuid);
                // The result code is delivered on the executor thread, only after the delete call
                // returns, and is skipped when no callback was given.
                if (resultCallback != null) {
                    resultCallback.onResult(300);
                }
            }
        });
    }
}
