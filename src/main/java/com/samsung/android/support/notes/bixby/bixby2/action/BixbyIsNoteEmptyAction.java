/*
 * Handles the empty-note check by passing the async parameter to the note list controller without
 * reading the bundle. When no background implementation is registered, the call does nothing and
 * no reply is sent.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

public class BixbyIsNoteEmptyAction extends AbsBixbyAction {
    private static final String TAG = "BixbyIsNoteEmptyAction";

    public BixbyIsNoteEmptyAction(Bundle bundle, @NonNull ResponseCallback callback) {
        super(callback);
    }

    public void execute(AbsBixby2Async.AsyncParam param) {
        LoggerBase.d(TAG, "execute()");
        BixbyActionNoteListController.getInstance().isNoteEmpty(param);
    }
}
