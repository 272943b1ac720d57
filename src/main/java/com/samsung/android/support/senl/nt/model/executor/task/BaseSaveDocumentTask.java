/*
 * Adds save-task completion reporting on top of DocumentTask. notifySuccess and notifyFailure
 * first fire the optional SaveTaskCallback.onEnd with the document uuid, then report the result
 * through the inherited success or fail. The callback is set through setTaskCallback and may stay
 * null; in that case only the inherited report happens.
 */
package com.samsung.android.support.senl.nt.model.executor.task;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public abstract class BaseSaveDocumentTask extends DocumentTask {
    protected SaveTaskCallback mSaveTaskCallback;

    public BaseSaveDocumentTask(@NonNull Context context) {
        super(context);
    }

    public BaseSaveDocumentTask(@NonNull Context context, @Nullable Handler handler) {
        super(context, handler);
    }

    public void notifyFailure(String tag, Exception e) {
        notifyTaskEndCallback();
        fail(tag, e, getUuid());
    }

    public void notifySuccess(String tag) {
        notifyTaskEndCallback();
        success(tag, mTarget, getUuid());
    }

    public void notifyTaskEndCallback() {
        if (mSaveTaskCallback != null) {
            mSaveTaskCallback.onEnd(getUuid());
        }
    }

    public void setTaskCallback(SaveTaskCallback callback) {
        this.mSaveTaskCallback = callback;
    }

    /**
     * onEnd is marked for worker threads and receives the same uuid that getUuid returns.
     */
    public interface SaveTaskCallback extends DocumentTask.TaskCallback {
        @WorkerThread
        void onEnd(@NonNull String uuid);
    }
}
