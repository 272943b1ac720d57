/*
 * Runs a web clip job off the calling thread by creating a TaskWebClip on a new single-thread
 * executor and handing it the same input values. Results of the inner task pass straight to this
 * task's callback. cancel and clear reach the inner task through mTaskWebClip once the executor
 * has set it. InputValues adapts a ScrollController into the page scroller that TaskWebClip
 * expects.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.ComposerModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.PdfManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ScrollController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.concurrent.Executors;

public class TaskWebClipWrapper extends SingleThreadTask<TaskWebClipWrapper.InputValues, TaskWebClip.ResultValues> {
    private static final String TAG = Logger.createTag("TaskWebClipWrapper");

    /**
     * Written on the executor thread and read by cancel and clear, so it stays null until the
     * runnable starts.
     */
    private TaskWebClip mTaskWebClip;

    @Override
    public void executeTask(TaskWebClipWrapper.InputValues inputValues) {
        // A fresh executor is stored in the inherited field on each run, and its thread is named
        // with the tag.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                LoggerBase.i(TAG, "executeTask# start");
                mTaskWebClip = new TaskWebClip();
                mTaskWebClip.setTaskCallback(new Callback<TaskWebClip.ResultValues>() {
                    @Override
                    public void onError(TaskWebClip.ResultValues result) {
                        getTaskCallback().onError(result);
                    }

                    @Override
                    public void onSuccess(TaskWebClip.ResultValues result) {
                        getTaskCallback().onSuccess(result);
                    }
                });
                // The inner task gets its input, storage checker and start time before executeTask
                // is called directly on this executor thread.
                mTaskWebClip.setInputValue(inputValues);
                mTaskWebClip.setStorageChecker(mStorageChecker);
                mTaskWebClip.setTimeStart(System.currentTimeMillis());
                mTaskWebClip.executeTask(inputValues);
                LoggerBase.i(TAG, "executeTask# end");
            }
        });
    }

    @Override
    public void cancel(ICancelCallback callback) {
        // The field is read once into a local so a write from the executor thread between the null
        // check and the call cannot matter. Before the inner task exists, cancel does nothing and
        // the callback is not called.
        TaskWebClip taskWebClip = mTaskWebClip;
        if (taskWebClip != null) {
            taskWebClip.cancel(callback);
        }
    }

    @Override
    public boolean isKeepTaskDuringActivityRecreation() {
        return true;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public void clear() {
        // Same single read as in cancel; the inner task is cleared first, then the field is nulled
        // and super.clear runs.
        TaskWebClip taskWebClip = mTaskWebClip;
        if (taskWebClip != null) {
            taskWebClip.clear();
        }
        mTaskWebClip = null;
        super.clear();
    }

    public static class InputValues extends TaskWebClip.InputValues {
        public InputValues(Context context, NoteManager noteManager, PdfManager pdfManager,
                           PageManager pageManager, TextManager textManager, ScrollController scrollController,
                           String url, boolean limitPdfFileSize, ObjectManager objectManager, ComposerModel model) {
            // Only goToPage is exposed to TaskWebClip, and it forwards to the given
            // ScrollController.
            super(context, noteManager, pdfManager, 
                    pageManager, textManager,
                    new TaskContract.IPageScroller() {
                        @Override
                        public void goToPage(int pageIndex) {
                            scrollController.goToPage(pageIndex);
                        }
                    },
                    url, limitPdfFileSize, objectManager, model);
        }
    }
}
