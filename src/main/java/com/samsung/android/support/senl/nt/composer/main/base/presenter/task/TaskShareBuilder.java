/*
 * Gathers a task, its input values and its callback through chained setters. It then runs the task
 * through a TaskController, as a pending task when isUseSingleTask is true and by execute
 * otherwise, or directly with a given callback. clear releases the task; after that, cancel and
 * clear do nothing and getTask returns null.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;

public class TaskShareBuilder {
    private Task.Callback mCallback;
    private Task.InputValues mInputValues;
    private Task mTask;

    public TaskShareBuilder(Task task) {
        this.mTask = task;
    }

    public TaskShareBuilder setCallback(Task.Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public TaskShareBuilder setInputValues(Task.InputValues inputValues) {
        this.mInputValues = inputValues;
        return this;
    }

    public void executeTask(TaskController taskController, boolean isUseSingleTask) {
        if (isUseSingleTask) {
            taskController.setPendingTask(this.mTask, this.mInputValues, this.mCallback, false);
        } else {
            taskController.execute(this.mTask, this.mInputValues, this.mCallback, false);
        }
    }

    /**
     * Skips any controller and ignores the stored mCallback; the input must be set first, since it
     * is read at call time.
     */
    public void executeTask(Task.Callback callback) {
        this.mTask.setTaskCallback(callback);
        this.mTask.executeTask(this.mInputValues);
    }

    public void cancel(Task.ICancelCallback callback) {
        Task task = this.mTask;
        if (task != null) {
            task.cancel(callback);
        }
    }

    public void clear() {
        Task task = this.mTask;
        if (task != null) {
            task.clear();
            this.mTask = null;
        }
    }

    public Task.Callback getCallback() {
        return this.mCallback;
    }

    public Task.InputValues getInputValues() {
        return this.mInputValues;
    }

    public Task getTask() {
        return this.mTask;
    }
}
