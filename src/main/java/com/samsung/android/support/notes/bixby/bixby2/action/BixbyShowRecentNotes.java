/*
 * Reads an optional maximum count from the request and asks the note list controller to show that
 * many recent notes.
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

public class BixbyShowRecentNotes extends AbsBixbyAction {

    private static final String TAG = "BixbyShowRecentNotes";

    /**
     * Stays 1 when the params map is missing or empty, or lacks maxCount.
     */
    private int mMaxCount = 1;
    public BixbyShowRecentNotes(Bundle bundle, @NonNull ResponseCallback callback) {
        super(callback);

        Map<String,List<String>> params = (HashMap<String,List<String>>) bundle.getSerializable("params");
        // Unlike the other actions, this one accepts missing or empty params instead of rejecting
        // them.
        if(params != null && !params.isEmpty()) {
            for(Map.Entry<String,List<String>> entry : params.entrySet()) {
                String log = "";
                switch (entry.getKey()) {
                    case "maxCount":
                        // Parses the first value as a decimal integer, so "5" gives 5; a
                        // non-numeric value throws NumberFormatException out of the constructor.
                        mMaxCount = Integer.valueOf(entry.getValue().get(0));
                        log = "mMaxCount : " +mMaxCount;
                        break;
                    default:
                        log = "unexpected key: " + entry.getKey();
                        break;
                }
                LoggerBase.d(TAG, log);
            }
        }
    }
    public void execute(AbsBixby2Async.AsyncParam param) {
        LoggerBase.d(TAG, "execute()");
        BixbyActionNoteListController.getInstance()
                .showRecentNotes(mMaxCount,param);
    }
}
