/*
 * Makes a quick cache save of the target document and reports the outcome through notifySuccess or
 * notifyFailure. run reads the target's change flags and takes the first branch that matches. A
 * content or cover change saves through saveCache, a tag-only change saves the tag data source,
 * and anything else ends in failure. Exceptions from any step are caught and reported as failures.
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

public class SaveCacheDocumentTask extends BaseSaveDocumentTask {
    private static final String TAG = ModelLogger.createTag("SaveCacheDocumentTask");

    public static String getTag() {
        return TAG;
    }

    public static class Builder {

        @NonNull
        public static SaveCacheDocumentTask build(@NonNull Context context, @NonNull DocumentDataSource<?, ?> documentDataSource,
                @Nullable Handler handler) {
            LoggerBase.d(getTag(), "build, documentDataSource : " + documentDataSource);
            return new SaveCacheDocumentTask(context, handler);
        }
    }

    public SaveCacheDocumentTask(@NonNull Context context) {
        super(context);
    }

    public SaveCacheDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    @Override
    public Type getType() {
        return Type.SAVE_CACHE;
    }

    /**
     * Stores the save callback and returns this task, so the call can be chained after the
     * builder.
     */
    public SaveCacheDocumentTask taskListener(SaveTaskCallback callback) {
        setTaskCallback(callback);
        return this;
    }

    @Override
    public void run() {
        try {
            DataLogger.p(TAG, "save cache document task - start");
            // The empty and thumbnail-only flags are only logged here and do not affect which
            // branch runs.
            boolean isContentEmpty = mTarget.isContentEmpty();
            boolean isChangedOnlyThumbnail = mTarget.isChangedOnlyThumbnail();
            boolean isReservedDiscard = mTarget.isDiscarded();
            boolean isContentChanged = false;

            // A pending discard overrides both a content change and a save-cache request. For
            // example, changed content on a discarded document leaves isContentChanged false, so
            // only a cover change can still trigger saveCache.
            if ((mTarget.isContentChanged() || mTarget.isSaveCache()) && !isReservedDiscard) {
                isContentChanged = true;
            }

            boolean isTagChanged = mTarget.isTagChanged();
            boolean isCoverChanged = mTarget.isCoverChanged();

            LoggerBase.d(TAG, "run, isContentEmpty: " + isContentEmpty + ", isContentChanged: " + isContentChanged +
                    ", isChangedOnlyThumbnail : " + isChangedOnlyThumbnail +
                    ", isNew : " + mTarget.isNew() +
                    ", isReservedDiscard : " + isReservedDiscard +
                    ", isTagChanged: " + isTagChanged +
                    ", isCoverChanged: " + isCoverChanged);

            // Cover changes go through the same saveCache call as content changes, and a false
            // SaveResult becomes a failure carrying the exception returned by getException.
            if (isContentChanged || isCoverChanged) {
                SaveResult saveResult = mTarget.saveCache(mContext);
                if (saveResult.get()) {
                    notifySuccess(TAG);
                    LoggerBase.d(TAG, "run, quickSave done");
                    return;
                }
                notifyFailure(TAG, saveResult.getException("Fail to saveCache."));
                return;
            }

            // Reached only when neither content nor cover needs saving; success is reported as
            // soon as the tag save returns without throwing.
            if (isTagChanged) {
                mTarget.getTagDataSource().save(mContext, getUuid());
                notifySuccess(TAG);
                return;
            }

            LoggerBase.d(TAG, "run, contents were not needed to save.");
            // No branch matched, so the nothing-to-save case is reported as a failure rather than
            // as a success.
            notifyFailure(TAG, new IllegalStateException("This document is new and not changed."));

        } catch (Exception e) {
            LoggerBase.e(TAG, "run failed, e : ", e);
            notifyFailure(TAG, e);
        } finally {
            DataLogger.p(TAG, "save cache document task - end");
        }
    }
}
