/*
 * Reserves a discard on an open document when the caller is its only user. run fails with
 * IllegalStateException when the data source has no document or the document is closed. When other
 * users still hold the document, it returns quietly and reports neither success nor fail.
 * Otherwise it logs whether the file has unsaved data, reserves the discard and reports success.
 * The reference count comes from the optional DiscardTaskCallback.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.samsung.android.sdk.composer.document.sdoc.SpenSDocFile;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.documents.data.DocumentDataSource;

/**
 * {@link DocumentTask} designed for discard cache.
 */
public class DiscardCacheDocumentTask extends DocumentTask {
    private static final String TAG = ModelLogger.createTag(DiscardCacheDocumentTask.class.getSimpleName());
    /**
     * optional object to set a callback method.
     */
    private DiscardTaskCallback mDiscardTaskCallback;

    /*
     * constructor
     */
    public DiscardCacheDocumentTask(@NonNull Context context) {
        super(context);
    }

    public DiscardCacheDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Without a callback the count is 0, which never blocks the discard.
     */
    private int getUsingDocReferenceCount(@NonNull String uuid) {
        int count = mDiscardTaskCallback == null ? 0 : mDiscardTaskCallback.getUsingDocReferenceCount(uuid);
        LoggerBase.d(TAG, "getUsingDocReferenceCount, uuid : " + uuid + ", count : " + count);
        return count;
    }

    @Override
    public Type getType() {
        return DocumentTask.Type.DISCARD_CACHE;
    }

    @Override
    public void run() {
        try {
            LoggerBase.d(TAG, "DiscardCacheDocumentTask$run");
            DocumentDataSource<?, ?> mTarget = this.mTarget;

            // check validation
            if (mTarget.getDoc() == null) {
                LoggerBase.e(TAG, "DiscardCacheDocumentTask$run, can not found in doc map.");
                IllegalStateException exception = new IllegalStateException("can not found in doc map.");
                fail(TAG, exception, getUuid());
                return;
            } else if (mTarget.getDoc().isClosed()) {
                LoggerBase.e(TAG, "DiscardCacheDocumentTask$run, the doc was already closed.");
                IllegalStateException exception = new IllegalStateException("the doc was already closed.");
                fail(TAG, exception, getUuid());
                return;
            } else if (getUsingDocReferenceCount(getUuid()) > 1/*this task was not reduced yet*/) {
                LoggerBase.e(TAG, "DiscardCacheDocumentTask$run, other users were using document.");
                return;
            }
            // hasUnsavedData is only logged; it does not affect whether the discard is reserved.
            LoggerBase.d(TAG, "DiscardCacheDocumentTask$run, hasUnsavedData: " + SpenSDocFile.hasUnsavedData(mContext, mTarget.getPath()));
            mTarget.reserveDiscard(true);
            success(TAG, mTarget, getUuid());
        } catch (Exception e) {
            LoggerBase.e(TAG, "runTask failed, e : " + e.getMessage());
            fail(TAG, e, getUuid());
        }
    }

    /**
     * Replaces any earlier callback and returns this task for chaining; null makes the reference
     * count read as 0.
     */
    public DocumentTask taskListener(@Nullable DiscardTaskCallback mDiscardTaskCallback) {
        this.mDiscardTaskCallback = mDiscardTaskCallback;
        return this;
    }

    public interface DiscardTaskCallback extends DocumentTask.TaskCallback {
        @WorkerThread
        int getUsingDocReferenceCount(@NonNull String uuid);
    }

    /**
     * Builder class for building {@link DiscardCacheDocumentTask}.
     */
    public static class Builder {
        /**
         * Only logs the document; the task is created from the context and handler.
         */
        @NonNull
        public static DiscardCacheDocumentTask build(@NonNull Context context, @NonNull DocumentDataSource document, @Nullable Handler handler) {
            LoggerBase.d(getTag(), "build, document : " + document);
            return new DiscardCacheDocumentTask(context, handler);
        }
    }
}
