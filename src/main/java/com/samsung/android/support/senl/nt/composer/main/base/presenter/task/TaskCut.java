/*
 * Cuts the current selection by first copying it with a TaskCopy, and removes the source only
 * after the copy succeeds. When the input carries a text box, the text at the cursor is removed
 * through the TextManager. Otherwise the selected objects are deleted from their pages through a
 * chained TaskDelete. Both paths report the copy's result to this task's callback, and a copy
 * error is passed on unchanged.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;

public class TaskCut extends SingleThreadTask<TaskCut.InputValues, TaskCopy.ResultValues> {
    private static final String TAG = Logger.createTag("TaskCut");
    /**
     * Created on each executeTask; clear() uses it without a null check, so clear must come after
     * executeTask.
     */
    private TaskCopy mTaskCopy;
    private TaskDelete mTaskDelete;

    @Override
    public void executeTask(final InputValues inputValues) {
        mTaskCopy = new TaskCopy();
        mTaskCopy.setTaskCallback(new Task.Callback<TaskCopy.ResultValues>() {
            @Override
            public void onError(TaskCopy.ResultValues error) {
                getTaskCallback().onError(error);
            }

            @Override
            public void onSuccess(TaskCopy.ResultValues result) {
                final ObjectManager objectManager = inputValues.getObjectManager();
                // Commits pending history before the source is changed, so the removal below is
                // recorded after it.
                objectManager.commitHistory();

                if (inputValues.getTextBox() != null) {
                    // Clears an object selection held inside the text span before the text at the
                    // cursor is removed.
                    if (objectManager.isSelectedObjectOfObjectSpan()) {
                        objectManager.clearSelectObject();
                    }
                    // textManager is set only by the six-argument constructor, so text cuts must
                    // be built with that constructor.
                    inputValues.textManager.removeText(inputValues.getCursor());
                    objectManager.commitHistory();
                    getTaskCallback().onSuccess(result);
                } else {
                    // For a non-text cut the selected objects are deleted, and success is reported
                    // only once that deletion finishes.
                    executeTaskDelete(result, objectManager);
                }
            }

            private void executeTaskDelete(final TaskCopy.ResultValues result, ObjectManager objectManager) {
                // The object and page lists come from the current selection at this point, which
                // is after the copy has run.
                TaskDelete.InputValues inputValues = new TaskDelete.InputValues(objectManager,
                        objectManager.getSelectedObjectList(), objectManager.getSelectedObjectPageList());
                mTaskDelete = new TaskDelete();
                mTaskDelete.setTaskCallback(new Task.Callback<TaskDelete.ResultValues>() {
                    @Override
                    public void onError(TaskDelete.ResultValues errrorResult) {
                        // A delete failure is reported with the copy result, because this task's
                        // callback accepts only TaskCopy.ResultValues.
                        getTaskCallback().onError(result);
                    }

                    @Override
                    public void onSuccess(TaskDelete.ResultValues deleteResult) {
                        getTaskCallback().onSuccess(result);
                    }
                });
                mTaskDelete.executeTask(inputValues);
            }
        });

        mTaskCopy.executeTask(inputValues);
    }

    @Override
    public void clear() {
        mTaskCopy.clear();
        mTaskCopy = null;
        if (mTaskDelete != null) {
            mTaskDelete.clear();
            mTaskDelete = null;
        }

        super.clear();
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    /**
     * InputValues
     */
    public static class InputValues extends TaskCopy.InputValues {
        TextManager textManager;

        public InputValues(Context context, ObjectManager objectManager, TextManager textManager, SpenObjectShape boundBox, int start, int end) {
            super(context, objectManager, boundBox, start, end);
            this.textManager = textManager;
        }

        public InputValues(Context context, ObjectManager objectManager, ArrayList<SpenObjectBase> clipboardText) {
            super(context, objectManager, clipboardText);
        }
    }
}
