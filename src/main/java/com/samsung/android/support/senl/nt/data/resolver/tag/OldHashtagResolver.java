/*
 * Sends a change notification on the note-tag content URI, but only when at least one of the given
 * documents has a hashtag. The single-UUID overload wraps its argument in a one-element list, and
 * the list overload asks the hashtag content DAO before notifying. The notify step is skipped in
 * power-manage mode, and any exception it throws is logged and swallowed, so callers never see a
 * failure.
 */
package com.samsung.android.support.senl.nt.data.resolver.tag;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.base.common.util.DeviceUtils;
import com.samsung.android.support.senl.nt.data.common.constants.ExternalDataConstants;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;

import java.util.Collections;
import java.util.List;

public class OldHashtagResolver {
    private static final String TAG = DataLogger.createTag("OldHashtagResolver");

    private static void notifyTagBoard(@NonNull Context context) {
        try {
            if (!DeviceUtils.isPowerManageMode(context)) {
                // A null observer means no observer is excluded, and false means the change is not
                // pushed to sync adapters.
                context.getContentResolver().notifyChange(ExternalDataConstants.BASE_URI_NOTE_TAG, null, false);
            }
        } catch (Exception e) {
            DataLogger.e(TAG, "notifyTagBoard, e : " + e.getMessage());
        }
    }

    public static void notifyTagBoardByUuid(@NonNull Context context, @NonNull String docUuid) {
        notifyTagBoardByUuid(context, Collections.singletonList(docUuid));
    }

    public static void notifyTagBoardByUuid(@NonNull Context context, @NonNull List<String> docUuidList) {
        // When no hashtag is found for any listed document, nothing is sent.
        if (hashTagExists(docUuidList)) {
            notifyTagBoard(context);
        }
    }

    public static boolean hashTagExists(@NonNull List<String> docUuidList) {
        return NotesDatabaseManager.getInstance().notesHashtagContentDAO().hashTagExists(docUuidList);
    }
}
