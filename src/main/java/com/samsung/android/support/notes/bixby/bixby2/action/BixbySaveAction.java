/*
 * Reads the note title, content and category from the request, decoding each from Base64, and asks
 * the note list controller to save a note with them.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BixbySaveAction extends AbsBixbyAction {
    private static final String TAG = "BixbySaveAction";

    private String mNoteTitle = null;
    private String mContent = null;
    private String mCategory = null;

    /**
     * Throws IllegalArgumentException when the params map is missing or empty. Any of the three
     * keys may be absent, which leaves that field null, and other keys are ignored.
     */
    public BixbySaveAction(Bundle bundle, @NonNull ResponseCallback callback) {
        super(callback);

        Map<String, List<String>> params = (HashMap<String, List<String>>) bundle.getSerializable("params");
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("params/type cannot be null or empty.");
        }

        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            if ("noteTitle".equals(entry.getKey())) {
                // Only the first value in each key's list is decoded.
                mNoteTitle = decodeString(entry.getValue().get(0));
            } else if ("content".equals(entry.getKey())) {
                mContent = decodeString(entry.getValue().get(0));
            } else if ("category".equals(entry.getKey())) {
                mCategory = decodeString(entry.getValue().get(0));
            }
        }
    }

    /**
     * Passes the decoded fields, nulls included, along with the async parameter that carries the
     * reply callback.
     */
    public void execute(AbsBixby2Async.AsyncParam param) {
        LoggerBase.d(TAG, "execute() ");
        BixbyActionNoteListController.getInstance()
                .saveNotes(mNoteTitle,mContent,mCategory,param);
    }
}
