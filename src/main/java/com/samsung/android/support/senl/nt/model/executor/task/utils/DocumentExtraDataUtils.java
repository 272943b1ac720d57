/*
 * Saves a document's tag data and cover data only when the document has content and is not
 * discarded. The boolean result tells the caller whether anything was saved.
 */
package com.samsung.android.support.senl.nt.model.executor.task.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;

public class DocumentExtraDataUtils {
    private static final String TAG = ModelLogger.createTag(DocumentExtraDataUtils.class.getSimpleName());

    public static boolean save(@NonNull final Context context, @NonNull final DocumentDataSource dataSource) {
        final boolean isContentEmpty = dataSource.isContentEmpty();
        LoggerBase.i(TAG, "save, uuid : " + dataSource.getUuid() + ", isContentEmpty : " + isContentEmpty + ", isDiscarded : " + dataSource.isDiscarded());
        // Both conditions must hold, so an empty or a discarded document skips both saves and
        // returns false. When they hold, tag data is saved before cover data.
        if (!isContentEmpty && !dataSource.isDiscarded()) {
            dataSource.saveTagDataSource(context);
            dataSource.saveCoverData(context);
            return true;
        }
        return false;
    }
}
