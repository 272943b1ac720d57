/*
 * Makes sure a complete note exists before sharing it, then hands it to a share builder and relays
 * that builder's outcome. On a background thread, executeTask wraps the given note directly when
 * it already has all its content files. Otherwise it reopens the note from the share data path,
 * saves it as a directory at the share data's new path and syncs the share data to it. Under the
 * object's monitor it then checks the cancel flag and, if it is clear, asks the TaskMakeContract
 * for a TaskShareBuilder, stores it and starts it. cancel takes the same monitor.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareCreatedWNote;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareData;
import com.samsung.android.support.senl.nt.composer.main.base.model.share.ShareWNote;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskMakeNotCorruptShareNote
        extends SingleThreadTask<TaskMakeNotCorruptShareNote.InputValues, TaskMakeNotCorruptShareNote.ResultValues> {
    private static final String TAG = Logger.createTag("TaskMakeNotCorruptShareNote");

    /**
     * Builder of the running share; set by the worker under the lock, and cancelled, cleared and
     * nulled by cancel().
     */
    private TaskShareBuilder mShareBuilder;
    /**
     * Set by cancel() and never reset here, so a cancelled instance will not start a share
     * afterwards.
     */
    private boolean mIsCanceled;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Closes only a note opened by this task; null, as when the input note was wrapped directly,
     * is ignored, and close failures are logged instead of thrown.
     */
    private static void closeWNote(SpenWNote wNote) {
        if (wNote == null) {
            return;
        }
        try {
            wNote.close(true);
        } catch (Exception e) {
            LoggerBase.e(TAG, "close SpenWNote fail e#", e);
        }
    }


    @Override
    public void executeTask(InputValues inputValues) {
        // A new executor is made per call and kept in the shared field.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                ShareWNote shareWNote = null;
                SpenWNote spenWNote = null;
                LoggerBase.i(getLogTag(), "executeTask# start");

                // When every content file is present the note is shared as is and nothing is
                // opened, so spenWNote stays null and the cancel path closes nothing.
                if (InputValues.getWNote(inputValues).hasAllContentFiles()) {
                    shareWNote = new ShareWNote(InputValues.getWNote(inputValues));
                } else {
                    try {
                        // Coedit status comes from the share data's UUID and is passed as the last
                        // flag when reopening the note.
                        boolean isCoediting = UUIDUtils.isCoeditUuid(InputValues.getShareData(inputValues).getUuid());
                        // The note is reopened from the share data path with the input note's
                        // default page width; 8500 and the two true flags are passed through
                        // unchanged.
                        spenWNote = new SpenWNote(InputValues.getContext(inputValues), InputValues.getShareData(inputValues)
                                        .getPath(), InputValues.getWNote(inputValues).getPageDefaultWidth(), 8500,
                                true, true, isCoediting);
                        // If saving as a directory throws, syncPath is skipped and the share data
                        // keeps its old path.
                        spenWNote.saveAsDirectory(InputValues.getShareData(inputValues).getNewPath());
                        shareWNote = new ShareCreatedWNote(spenWNote);
                        // update share data info
                        InputValues.getShareData(inputValues).syncPath();
                    } catch (Exception e) {
                        // A failed open or save closes the partly opened note and reports false
                        // with an empty ResultValues, so no builder is ever made.
                        LoggerBase.e(getLogTag(), "new SpenWNote fail e#", e);
                        closeWNote(spenWNote);
                        notifyCallback(false, new ResultValues());
                        return;
                    }
                }

                // Cancel before sharing reports success with an empty result. A caller can tell it
                // apart from a finished share by the null callback. The builder is made and started
                // under the lock that cancel() takes, so a cancel comes before it or finds it.
                synchronized (TaskMakeNotCorruptShareNote.this) {
                    if (isCanceled(TaskMakeNotCorruptShareNote.this)) {
                        closeWNote(spenWNote);
                        notifyCallback(true, new ResultValues());
                        return;
                    }

                    executeTaskShare(shareWNote);
                }
                LoggerBase.i(getLogTag(), "executeTask# end");
            }

            // Runs while the task's lock is held, so mShareBuilder is assigned and started before
            // cancel() can look at it.
            private void executeTaskShare(ShareWNote shareWNote) {
                mShareBuilder =
                        InputValues.getTaskMakeContract(inputValues).getTaskShareBuilder(InputValues.getShareData(inputValues),
                                shareWNote, InputValues.getDestPath(inputValues));

                // The builder's own callback is captured first, because the builder is started
                // with a wrapper and each result is handed back alongside that original callback.
                final Task.Callback callback = mShareBuilder.getCallback();

                // Success and error from the builder both become this task's callback, keeping the
                // flag and wrapping the builder's result.
                mShareBuilder.executeTask(new Task.Callback<Task.ResultValues>() {
                    @Override
                    public void onSuccess(Task.ResultValues resultValues) {
                        notifyCallback(true, new ResultValues(callback, resultValues));
                    }

                    @Override
                    public void onError(Task.ResultValues resultValue) {
                        notifyCallback(false, new ResultValues(callback, resultValue));
                    }
                });
            }
        });
    }

    /**
     * InputValues
     */
    public static class InputValues implements Task.InputValues {

        private final Context mContext;
        private SpenWNote mWNote;
        private ShareData mShareData;
        private String mDestPath;
        private TaskMakeContract mTaskMakeContract;

        /**
         * Holds the note to check, the share data that gives its paths, the destination passed on
         * to the builder, and the factory that makes the builder.
         */
        public InputValues(Context context, SpenWNote wNote, ShareData shareData, String destPath, TaskMakeContract taskMakeContract) {
            mContext = context;
            mWNote = wNote;
            mShareData = shareData;
            mDestPath = destPath;
            mTaskMakeContract = taskMakeContract;
        }

        public static Context getContext(InputValues inputValues) {
            return inputValues.mContext;
        }

        public static String getDestPath(InputValues inputValues) {
            return inputValues.mDestPath;
        }

        public static ShareData getShareData(InputValues inputValues) {
            return inputValues.mShareData;
        }

        public static TaskMakeContract getTaskMakeContract(InputValues inputValues) {
            return inputValues.mTaskMakeContract;
        }

        public static SpenWNote getWNote(InputValues inputValues) {
            return inputValues.mWNote;
        }
    }

    /**
     * ResultValues
     */
    public static class ResultValues implements Task.ResultValues {
        /**
         * After a share, these carry the builder's original callback and result; the no-arg form
         * leaves both null and marks a failed open or a cancel before sharing.
         */
        private Task.Callback mCallback;
        private Task.ResultValues mResultValues;

        public ResultValues(Task.Callback callback, Task.ResultValues resultValues) {
            mCallback = callback;
            mResultValues = resultValues;
        }

        public ResultValues() {
        }

        public Task.Callback getCallback() {
            return mCallback;
        }

        public Task.ResultValues getResultValues() {
            return mResultValues;
        }
    }

    /**
     * Gets isCanceled
     */
    public static boolean isCanceled(TaskMakeNotCorruptShareNote taskMakeNotCorruptShareNote) {
        return taskMakeNotCorruptShareNote.mIsCanceled;
    }

    /**
     * Being synchronized, this waits for a worker that is making and starting the builder, then
     * cancels, clears and drops it; the flag is set even when no builder exists yet.
     */
    @Override
    public synchronized void cancel(Task.ICancelCallback cancelCallback) {
        LoggerBase.d(TAG, "cancel#");
        if (mShareBuilder != null) {
            mShareBuilder.cancel(cancelCallback);
            mShareBuilder.clear();
            mShareBuilder = null;
        }
        mIsCanceled = true;
    }

    @Override
    public void clear() {
        // Cancelling first stops and releases a running builder before the base class clear runs.
        cancel(null);
        super.clear();
    }

    /**
     * Gets shareBuilder
     */
    public static TaskShareBuilder getShareBuilder(TaskMakeNotCorruptShareNote taskMakeNotCorruptShareNote) {
        return taskMakeNotCorruptShareNote.mShareBuilder;
    }

    /**
     * Sets shareBuilder
     */
    public static void setShareBuilder(TaskMakeNotCorruptShareNote taskMakeNotCorruptShareNote,
                                       TaskShareBuilder shareBuilder) {
        // Replacing the builder here neither cancels nor clears the previous one.
        taskMakeNotCorruptShareNote.mShareBuilder = shareBuilder;
    }
}
