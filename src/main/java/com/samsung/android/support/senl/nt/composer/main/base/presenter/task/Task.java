/*
 * Base for composer tasks. A caller sets the input, callback, progress updater and storage
 * checker, then calls run, which passes the stored input to the subclass's executeTask. The
 * boolean hooks return defaults that subclasses override: updates, saves and reloads are allowed,
 * storage is checked, and no progress bar, note size check, permission wait or keeping across
 * activity recreation is requested. cancel and clear do nothing here. The co-editing pause
 * contract defaults to a timed pause with no synchronized cancel action.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.coedit.CoeditPauseController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.coedit.SynchronizedCancelAction;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.base.util.StorageChecker;

public abstract class Task<I extends Task.InputValues, R extends Task.ResultValues> implements CoeditPauseController.Contract {
    private static final String TAG = Logger.createTag("Task");

    /**
     * May be null; subclasses check it before reporting, as SingleThreadTask.notifyCallback does.
     */
    private Callback<R> mTaskCallback;
    private I mInputValues;
    protected IProgressBarUpdater mProgressBarUpdater;
    protected StorageChecker mStorageChecker;

    public interface Callback<R> {
        void onSuccess(R response);
        void onError(R response);
    }

    public interface ICancelCallback {
        void onCancel(boolean result);
    }

    public interface InputValues {}
    public interface ResultValues {}

    public boolean isAvailableToUpdate() {
        return true;
    }

    public boolean isAvailableToSave() {
        return true;
    }

    public boolean isAvailableToReload() {
        return true;
    }

    public boolean isProgressBarStyle() {
        return false;
    }

    public boolean isNeedToCheckStorage() {
        return true;
    }

    public boolean isNeedToCheckNoteSize() {
        return false;
    }

    public boolean isNeededToWaitPermission() {
        return false;
    }

    /**
     * Returning false means the permission result was not handled by this task.
     */
    public boolean onRequestPermissionsResult(int requestCode, I value) {
        return false;
    }

    /**
     * The default reports permission as granted, so tasks without permission needs run straight
     * away.
     */
    public boolean checkPermission(I value) {
        return true;
    }

    /**
     * Indicates whether the task will continue at the activity recreation.
     *
     * @return true if task keeps working during recreation, else false
     */
    public boolean isKeepTaskDuringActivityRecreation() {
        return false;
    }

    public void setProgressBarUpdater(IProgressBarUpdater progressBarUpdater) {
        mProgressBarUpdater = progressBarUpdater;
    }

    public Callback<R> getTaskCallback() {
        return mTaskCallback;
    }

    public void setTaskCallback(Callback<R> taskCallback) {
        this.mTaskCallback = taskCallback;
    }

    public I getInputValue() {
        return mInputValues;
    }

    public void setInputValue(I value) {
        this.mInputValues = value;
    }

    public abstract void executeTask(I value);

    /**
     * Uses whatever input was last set with setInputValue, so that must be called first; otherwise
     * executeTask receives null.
     */
    public void run() {
        executeTask(mInputValues);
    }

    /**
     * No-op by default, and the callback is never invoked, so callers waiting on onCancel depend
     * on a subclass override.
     */
    public void cancel(ICancelCallback cancelCallback) {

    }

    public void clear() {

    }

    public interface IProgressBarUpdater {
        void setProgress(int value);
    }

    public void setStorageChecker(StorageChecker storageChecker) {
        mStorageChecker = storageChecker;
    }

    @Override
    public boolean isCoeditNoTimeoutPause() {
        return false;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public SynchronizedCancelAction getSynchronizedCancelAction() {
        return null;
    }
}
