/*
 * Runs a reload of the target document as a task. It calls reload on the data source's document,
 * deletes the cached document data kept for the task's UUID, and reports success with the data
 * source and UUID. Any exception along the way is logged and passed to fail with the same UUID
 * instead of leaving run.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;
import com.samsung.android.support.senl.nt.model.utils.DocumentCacheUtils;

public class ReloadDocumentTask extends DocumentTask {
    private static final String TAG = ModelLogger.createTag("ReloadDocumentTask");

    public static String getTag() {
        return TAG;
    }

    public static class Builder {

        @NonNull
        public static ReloadDocumentTask build(@NonNull Context context, @NonNull DocumentDataSource documentDataSource,
                                               @Nullable Handler handler) {
            LoggerBase.d(getTag(), "build, documentDataSource : " + documentDataSource);
            return new ReloadDocumentTask(context, handler);
        }
    }

    public ReloadDocumentTask(@NonNull Context context) {
        super(context);
    }

    public ReloadDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    @Override
    public Type getType() {
        return Type.RELOAD;
    }

    @Override
    public void run() {
        LoggerBase.d(TAG, "running... target : " + mTarget);
        try {
            DataLogger.p(TAG, "reload document task - start");
            DocumentDataSource documentDataSource = mTarget;
            LoggerBase.e(TAG, "run, reload doc.");
            // Reload comes first, so if it throws, the cache deletion below is skipped and cached
            // data is removed only after a reload that completed.
            documentDataSource.getDoc().reload();
            DocumentCacheUtils.deleteDocumentDat(mContext, getUuid());
            LoggerBase.d(TAG, "run, reload done.");
            success(TAG, documentDataSource, getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "run failed, e : " + e.getMessage());
            fail(TAG, e, getUuid());
        } finally {
            // The end marker is logged on both the success and the failure path.
            DataLogger.p(TAG, "reload document task - end");
        }
    }
}
