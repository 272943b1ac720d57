/*
 * Runs a snap save of the target document when its content has changed and the document is not
 * marked for discard. The outcome is reported through notifySuccess or notifyFailure. Unlike the
 * cache save, tag and cover changes are not considered here. The task reports a failure when there
 * is nothing to save, when snapSave returns a false result, or when any step throws.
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
import com.samsung.android.support.senl.nt.model.documents.data.SaveResult;

public class SnapSaveDocumentTask extends BaseSaveDocumentTask {
    private static final String TAG = ModelLogger.createTag("SnapSaveDocumentTask");

    public static String getTag() {
        return TAG;
    }

    public static class Builder {

        @NonNull
        public static SnapSaveDocumentTask build(@NonNull Context context, @NonNull DocumentDataSource<?, ?> documentDataSource,
                @Nullable Handler handler) {
            LoggerBase.d(SnapSaveDocumentTask.getTag(), "build, documentDataSource : " + documentDataSource);
            return new SnapSaveDocumentTask(context, handler);
        }
    }

    public SnapSaveDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    @Override
    public Type getType() {
        return Type.SNAP_SAVE;
    }

    /**
     * Stores the callback and returns this task for chaining.
     */
    public SnapSaveDocumentTask taskListener(SaveTaskCallback callback) {
        setTaskCallback(callback);
        return this;
    }

    @Override
    public void run() {
        try {
            DataLogger.p(TAG, "save cache document task - start");
            // The empty, thumbnail-only and new flags feed only the log line below.
            boolean isContentEmpty = mTarget.isContentEmpty();
            boolean isChangedOnlyThumbnail = mTarget.isChangedOnlyThumbnail();
            boolean isReservedDiscard = mTarget.isDiscarded();
            boolean isContentChanged = false;

            // A discarded document never snap-saves. Content that changed on a discarded document
            // gives isContentChanged false and falls through to the failure at the end.
            if (mTarget.isContentChanged() && !isReservedDiscard) {
                isContentChanged = true;
            }

            LoggerBase.d(TAG, "run, isContentEmpty: " + isContentEmpty + ", isContentChanged: " + isContentChanged +
                    ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail +
                    ", isNew : " + mTarget.isNew() +
                    ", isReservedDiscard : " + isReservedDiscard);

            if (isContentChanged) {
                SaveResult saveResult = mTarget.snapSave(mContext);

                // A false SaveResult becomes a failure carrying the exception returned by
                // getException.
                if (saveResult.get()) {
                    notifySuccess(TAG);
                    LoggerBase.d(TAG, "run, quickSave done");
                    return;
                }
                notifyFailure(TAG, saveResult.getException("Fail to snapSave."));
                return;
            }

            LoggerBase.d(TAG, "run, contents were not needed to save.");
            // An unchanged document is reported as a failure, not as a skipped success.
            notifyFailure(TAG, new IllegalStateException("This document is new and not changed."));

        } catch (Exception e) {
            LoggerBase.e(TAG, "run failed, e : ", e);
            notifyFailure(TAG, e);
        } finally {
            DataLogger.p(TAG, "save cache document task - end");
        }
    }
}
