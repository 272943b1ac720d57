/*
 * Runs note-editing tasks and tracks at most one asynchronous task at a time. Before a task
 * starts, storage and note-size checks and a permission check must pass, and while an asynchronous
 * task runs the progress UI is shown and co-editing is paused. An asynchronous task reports
 * through UiCallbackWrapper into notify, which posts the caller's callback to the handler, then
 * releases the task and runs any queued pending jobs. The lifecycle hooks onAttachView and
 * onDetachView decide whether a finished result is delivered now, parked in LastCallback, or
 * posted again once the view returns. A task refused for missing permission can be parked as a
 * PendingTask and retried from onRequestPermissionsResult.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.controller;

import android.app.Activity;
import android.os.Handler;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.mde.MdeManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.CallbackWithActivity;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.Callback;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.ICancelCallback;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.InputValues;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.Task.ResultValues;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.coedit.CoeditPauseController;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

import java.util.ArrayList;
import java.util.List;

public class TaskController {
    private static final String TAG = Logger.createTag("TaskController");
    private static final int PROGRESS_DELAY = 250;
    /**
     * Created with the Looper of the constructing thread, so every result notification runs on
     * that thread; this controller must be built on a thread that has a Looper.
     */
    private final Handler mHandler = new Handler();
    private final ProgressController mProgressController;
    private final OnProgressCancelListenerImpl mOnProgressCancelListenerImpl;
    private final StorageChecker mStorageChecker;
    /**
     * Jobs queued by addPendingJob run in insertion order after the next posted result, and the
     * list is then emptied. The capacity of 3 is only an initial size, not a limit.
     */
    private final List<PendingJob> mPendingJobList;
    /**
     * Set only for asynchronous tasks, from execute until release or onDestroy; while it is
     * non-null, isRunning is true and every further execute returns false.
     */
    private Task mLastTask;
    private PendingTask mPendingTask;
    /**
     * Holds a result that arrived while no view was attached, until onAttachView delivers it or
     * release or onDestroy drops it.
     */
    private LastCallback mLastCallback;
    private Runnable rNotification; // NOTE : rNotification is not null while an asynchronous result is waiting to be delivered.
    /**
     * Starts false, so a result arriving before the first onAttachView is parked in mLastCallback
     * rather than posted.
     */
    private boolean isLivingActivity;
    /**
     * Stays null until init is called; every use is null-checked, so co-edit pausing is skipped
     * before then.
     */
    private CoeditPauseController mCoeditPauseController;

    public TaskController(ProgressController progressController, StorageChecker storageChecker) {
        this.mProgressController = progressController;
        this.mOnProgressCancelListenerImpl = new OnProgressCancelListenerImpl();
        // Registered at once so that a cancel from the progress UI reaches whatever task is
        // running at that moment.
        mProgressController.setOnCancelListener(mOnProgressCancelListenerImpl);
        this.mStorageChecker = storageChecker;
        this.mPendingJobList = new ArrayList<>(3);
    }

    /**
     * This will wait till user can see the result of the task until UI is constructed if the task is asynchronous.
     */
    private <R extends ResultValues> void notify(final R result, final Callback<R> callback, final boolean isSuccess) {
        ComposerLogger.logBoolean("notify# isSuccess : ", isSuccess, TAG);
        // With no attached view nothing is posted; the result is kept and onAttachView calls
        // notify again with it. mLastTask stays set meanwhile, so isRunning keeps returning true.
        if (!isLivingActivity) {
            LoggerBase.d(TAG, "notify# activity is invalid.");
            // keep the result until the view is attached again
            mLastCallback = new LastCallback<R>(callback, result, isSuccess);
            return;
        }
        // The runnable is kept in rNotification so onDetachView can remove it from the queue and
        // onAttachView can post it again.
        rNotification = new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "notify# post");
                mProgressController.hideProgress(0, true);
                // 1. result callback
                if (callback != null) {
                    if (isSuccess) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result);
                    }
                }

                // 2. release task
                release();

                // 3. call pending jobs after callback
                if (!mPendingJobList.isEmpty()) {
                    // Example: jobs of type TYPE_CLOSE and then TYPE_UPDATE queued while a task
                    // ran are run in that order after its callback; the type is only logged here.
                    for (PendingJob task : mPendingJobList) {
                        ComposerLogger.logWithStringBuilderInt(new StringBuilder("notify#post# call pending job "), task.mType, TAG);
                        task.mJob.run();
                    }
                    mPendingJobList.clear();
                }

                rNotification = null;
            }
        };
        mHandler.post(rNotification);
    }

    /**
     * Clears and forgets the running task and resumes the co-editing paused in execute; the parked
     * result is dropped even when no task is set.
     */
    private void release() {
        if (mLastTask != null) {
            mLastTask.clear();
            mLastTask = null;
            if (mCoeditPauseController != null) {
                mCoeditPauseController.resumeCoedit();
                mCoeditPauseController.setContract(null);
            }
        }
        mLastCallback = null;
    }

    /**
     * A job is not run at once even when no task is running; it waits for the next result posted
     * by notify.
     */
    public void addPendingJob(Runnable job, int type) {
        ComposerLogger.logInt("addPendingJob# ", type, TAG);
        mPendingJobList.add(new PendingJob(job, type));
    }

    /**
     * Passes no cancel callback, unlike a cancel from the progress UI; with no running task it
     * does nothing.
     */
    public void cancel() {
        if (mLastTask != null) {
            mLastTask.cancel(null);
        }
    }

    /**
     * A task kept across activity recreation is left running; any other task loses its progress UI
     * and is released without its callback being called.
     */
    public void clearTask() {
        if (mLastTask != null && !mLastTask.isKeepTaskDuringActivityRecreation()) {
            mProgressController.hideProgress(0, true);
            release();
        }
    }

    /**
     * Same as the five-argument form, with isCanceledOnTouchOutside false.
     */
    public <I extends InputValues, R extends ResultValues> boolean execute(final Task<I, R> task, final I values, final Callback<R> callback, final boolean isSync) {
        return execute(task, values, callback, isSync, false);
    }

    /**
     * Passes PROGRESS_DELAY, 250, as the showProgress delay; progress-bar-style and synchronous
     * tasks never use it.
     */
    public <I extends InputValues, R extends ResultValues> boolean execute(final Task<I, R> task, final I values, final Callback<R> callback, final boolean isSync, boolean isCanceledOnTouchOutside) {
        return execute(task, values, callback, isSync, PROGRESS_DELAY, isCanceledOnTouchOutside);
    }

    /**
     * Retries the parked task through the four-argument execute, so the default delay applies. The
     * parked task is cleared whether or not it started, and false is returned when nothing is
     * parked.
     */
    public boolean executePendingTask() {
        LoggerBase.d(TAG, "executePendingTask# " + mPendingTask);
        if (mPendingTask != null) {
            boolean result = execute(mPendingTask.task, mPendingTask.inputValues, mPendingTask.callback, mPendingTask.isSync);
            mPendingTask = null;
            return result;
        }
        return false;
    }

    public Task getLastTask() {
        return mLastTask;
    }

    public void init(MdeManager aMdeManager) {
        mCoeditPauseController = new CoeditPauseController(aMdeManager.getCoeditAdapter());
    }

    /**
     * Idle means available; otherwise the running task decides.
     */
    public boolean isAvailableToReload() {
        return mLastTask == null || mLastTask.isAvailableToReload();
    }

    public boolean isAvailableToSave() {
        return mLastTask == null || mLastTask.isAvailableToSave();
    }

    public boolean isAvailableToUpdate() {
        return mLastTask == null || mLastTask.isAvailableToUpdate();
    }

    /**
     * False when idle, unlike the isAvailableTo checks, which are true when idle.
     */
    public boolean isKeepTaskDuringActivityRecreation() {
        return mLastTask != null && mLastTask.isKeepTaskDuringActivityRecreation();
    }

    public boolean isRunning() {
        return isRunning(true);
    }

    /**
     * Synchronous tasks never count as running, because execute does not store them in mLastTask.
     */
    public boolean isRunning(boolean log) {
        if (log) {
            LoggerBase.d(TAG, "isRunning# " + mLastTask);
        }
        return mLastTask != null;
    }

    /**
     * Tests the type of the running task; a null class and no running task both give false.
     */
    public boolean isRunning(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        return clazz.isInstance(mLastTask);
    }

    /**
     * A parked result takes priority: notify is called again and, now that the view is living,
     * posts it. Otherwise a notification unqueued at detach is posted again.
     */
    public void onAttachView(Activity activity) {
        LoggerBase.d(TAG, "onAttachView# " + rNotification);
        this.isLivingActivity = true;
        if (mLastCallback != null) {
            mLastCallback.setActivity(activity);
            notify(mLastCallback.mResult, mLastCallback.mCallback, mLastCallback.mIsSuccess);
        } else if (rNotification != null) {
            mHandler.post(rNotification);
        }
    }

    /**
     * Drops the task, the parked result and the pending task without calling any callback;
     * co-editing loses its contract here but is not resumed.
     */
    public void onDestroy() {
        LoggerBase.d(TAG, "onDestroy#");
        if (mLastTask != null) {
            mLastTask.clear();
        }
        mLastCallback = null;
        mLastTask = null;
        mPendingTask = null;
        if (mCoeditPauseController != null) {
            mCoeditPauseController.setContract(null);
        }
    }

    /**
     * Three cases: a parked result is kept and only loses its activity; a task not kept across
     * recreation is discarded together with any queued notification; a kept task loses its
     * progress UI, and either its queued notification is unqueued while rNotification stays set
     * for onAttachView, or, with no result yet, the task is asked to cancel.
     */
    public void onDetachView() {
        LoggerBase.d(TAG, "onDetachView# " + rNotification);
        this.isLivingActivity = false;
        if (mLastCallback != null) {
            mLastCallback.setActivity(null);
            return;
        }
        if (!isKeepTaskDuringActivityRecreation()) {
            mHandler.removeCallbacks(rNotification);
            rNotification = null;
            mProgressController.hideProgress(0, true);
            release();
            return;
        }
        if (mLastTask != null) {
            mProgressController.hideProgress(0, false);
            if (rNotification != null) {
                mHandler.removeCallbacks(rNotification);
            } else {
                mLastTask.cancel(null);
            }
        }
    }

    /**
     * Only a task parked while waiting for permission is considered; the task judges the request
     * code, and true tells the caller the code was handled.
     */
    public boolean onRequestPermissionsResult(int requestCode) {
        if (mPendingTask != null && mPendingTask.isWaitingPermission) {
            if (mPendingTask.task.onRequestPermissionsResult(requestCode, mPendingTask.inputValues)) {
                executePendingTask();
                return true;
            }
        }
        return false;
    }

    /**
     * Reinstalls this controller's listener so that cancels from the progress UI reach the running
     * task again.
     */
    public void resetOnCancelListener() {
        mProgressController.setOnCancelListener(mOnProgressCancelListenerImpl);
    }

    /**
     * Replaces any earlier pending task; only one is kept.
     */
    public <I extends InputValues, R extends ResultValues> void setPendingTask(Task<I, R> task, I inputValues, Callback<R> callback, boolean isSync) {
        LoggerBase.d(TAG, "setPendingTask# " + task);
        mPendingTask = new PendingTask(task, inputValues, callback, isSync);
    }

    /**
     * Executes the given task and returns true if it is executed.
     *
     * @param task     task
     * @param values   Input
     * @param callback callback it will receive an event when the task completes or interrupted.
     * @param sync     true to run the task without progress UI and deliver the callback directly.
     *                 Otherwise the callback is delivered through this controller.
     * @return <code>true</code> if the task is executed.
     * <code>false</code> otherwise.
     */
    public <I extends InputValues, R extends ResultValues> boolean execute(final Task<I, R> task, final I values, final Callback<R> callback, final boolean sync, int delay, boolean isCanceledOnTouchOutside) {
        LoggerBase.d(TAG, "execute# " + task.toString());
        // Refuses while an asynchronous task runs; synchronous tasks are not tracked, so they
        // never block this check.
        if (isRunning()) {
            return false;
        } else {
            // Check the storage/edit limit
            int errorCode = mStorageChecker.checkAvailableStateToEdit(task.isNeedToCheckStorage(), task.isNeedToCheckNoteSize(), true);
            // Any non-zero code from the storage checker rejects the task before it receives its
            // input.
            if (errorCode != 0) {
                androidx.room.util.ValueLogUtils.logValue("execute# err: ", errorCode, TAG);
                return false;
            }

            // Check the permissions
            if (!task.checkPermission(values)) {
                LoggerBase.d(TAG, "execute# no permissions");
                // A task that cannot wait for permission is simply refused; any other is parked
                // for onRequestPermissionsResult.
                if (task.isNeededToWaitPermission()) {
                    setPendingTask(task, values, callback, sync);
                    mPendingTask.setWaitingPermission(true);
                }
                return false;
            }

            task.setInputValue(values);
            task.setStorageChecker(mStorageChecker);

            // A synchronous run hands the raw callback to the task and touches neither mLastTask,
            // the progress UI nor co-editing, so its result bypasses notify and the attach and
            // detach handling.
            if (sync) {
                task.setTaskCallback(callback);
            } else {
                // NOTE : this case is only one task is running.
                task.setTaskCallback(new UiCallbackWrapper<>(callback, this));
                mLastTask = task;
                boolean isProgressBarStyle = task.isProgressBarStyle();
                if (isProgressBarStyle) {
                    // The progress updater is attached only if the dialog was actually shown.
                    if (mProgressController.showProgressBarDialog()) {
                        task.setProgressBarUpdater(mProgressController);
                    }
                } else {
                    mProgressController.showProgress(delay, 0, isCanceledOnTouchOutside);
                }

                // The running task becomes the co-edit contract; release later resumes co-editing
                // and clears the contract.
                if (mCoeditPauseController != null) {
                    mCoeditPauseController.setContract(mLastTask);
                    mCoeditPauseController.pauseCoedit();
                }
            }

            // Started last, so a result reported during run already finds mLastTask and the
            // progress UI in place.
            task.run();
            return true;
        }
    }

    /**
     * Helper class to handle the health of UI task.
     */
    public static final class UiCallbackWrapper<R extends ResultValues> implements Callback<R> {
        private final Callback<R> mCallback;
        private final TaskController mTaskHandler;

        public UiCallbackWrapper(Callback<R> callback, TaskController taskHandler) {
            this.mCallback = callback;
            this.mTaskHandler = taskHandler;
        }

        @Override
        public void onError(R result) {
            mTaskHandler.notify(result, mCallback, false);
        }

        @Override
        public void onSuccess(R result) {
            mTaskHandler.notify(result, mCallback, true);
        }
    }

    /**
     * An inner class, so it reads the controller's current mLastTask at cancel time; the private
     * constructor leaves its creation to TaskController.
     */
    public class OnProgressCancelListenerImpl implements ProgressController.OnCancelListener {

        private OnProgressCancelListenerImpl() {
        }

        @Override
        public void onCancel(ICancelCallback cancelCallback) {
            if (mLastTask != null) {
                mLastTask.cancel(cancelCallback);
            }
        }
    }

    /**
     * Snapshot of a delivery deferred while detached; its fields are final, so onAttachView
     * replays exactly this outcome.
     */
    public final static class LastCallback<R extends ResultValues> {
        private final Callback<R> mCallback;
        private final R mResult;
        private final boolean mIsSuccess;

        public LastCallback(final Callback<R> callback, final R result, final boolean isSuccess) {
            this.mCallback = callback;
            this.mResult = result;
            this.mIsSuccess = isSuccess;
        }

        /**
         * Only a callback implementing CallbackWithActivity receives the activity, and null is
         * passed on detach; other callbacks are untouched.
         */
        private void setActivity(Activity activity) {
            if (mCallback instanceof CallbackWithActivity) {
                ((CallbackWithActivity) mCallback).setActivity(activity);
            }
        }
    }

    /**
     * Fields are package-private and read directly by TaskController; isWaitingPermission starts
     * false and execute sets it when parking a task for permission.
     */
    public static class PendingTask {
        Task task;
        InputValues inputValues;
        Callback callback;
        boolean isSync;
        boolean isWaitingPermission;

        private PendingTask(Task task, InputValues inputValues, Callback resultCallback, boolean isSync) {
            this.task = task;
            this.inputValues = inputValues;
            this.callback = resultCallback;
            this.isSync = isSync;
            isWaitingPermission = false;
        }

        public void setWaitingPermission(boolean waitingPermission) {
            isWaitingPermission = waitingPermission;
        }
    }

    /**
     * The TYPE_ constants only label jobs for logging in notify; they do not change the order or
     * the behavior of the jobs.
     */
    public static class PendingJob {
        public static final int TYPE_CLOSE = 0;
        public static final int TYPE_NOTE_CHANGE = 1;
        public static final int TYPE_UPDATE = 2;
        public static final int TYPE_NEW = 3;
        Runnable mJob;
        int mType;

        public PendingJob(Runnable job, int type) {
            mJob = job;
            mType = type;
        }
    }
}
