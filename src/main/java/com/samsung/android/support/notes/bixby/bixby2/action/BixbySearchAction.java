/*
 * Collects search criteria from the request and hands them to the note list controller's search,
 * along with the async parameter that carries the reply callback.
 */
package com.samsung.android.support.notes.bixby.bixby2.action;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.bixby2.action.ResponseCallback;
import com.samsung.android.sdk.composer.pdf.BuilderLogHelper;
import com.samsung.android.support.notes.bixby.bixby2.aid.AbsBixby2Async;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BixbySearchAction extends AbsBixbyAction {
    private static final String TAG = "BixbySearchAction";

    private String mKeyword = null;
    private String mCategory = null;
    private String mIsFavorite = null;
    private String mIsLocked = null;

    /**
     * Fails with IllegalArgumentException when the params map is missing or empty; known keys that
     * are absent leave their field null.
     */
    public BixbySearchAction(Bundle bundle, @NonNull ResponseCallback callback) {
        super(callback);

        Map<String, List<String>> params = (HashMap<String, List<String>>) bundle.getSerializable("params");
        if (params == null || params.isEmpty()) {
            throw new IllegalArgumentException("params/type cannot be null or empty.");
        }

        // Keyword and category arrive Base64-encoded and are decoded; isFavorite and isLocked are
        // passed through as the raw strings sent.
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            switch (entry.getKey()) {
                case "keyword":
                    mKeyword = decodeString(entry.getValue().get(0));
                    break;
                case "category":
                    mCategory = decodeString(entry.getValue().get(0));
                    break;
                case "isFavorite":
                    mIsFavorite = entry.getValue().get(0);
                    break;
                case "isLocked":
                    mIsLocked = entry.getValue().get(0);
                    break;
                // Unknown keys are logged and otherwise ignored, so extra parameters do not fail
                // the request.
                default:
                    BuilderLogHelper.logAppended(new StringBuilder("unexpected key: "), entry.getKey(), TAG);
                    break;
            }
        }
    }

    /**
     * The controller receives isFavorite and isLocked as strings, so they are interpreted there.
     */
    public void execute(AbsBixby2Async.AsyncParam param) {
        LoggerBase.d(TAG, "execute()");
        BixbyActionNoteListController.getInstance()
                .searchNotes(mKeyword, mCategory, mIsFavorite, mIsLocked, param);
    }
}
