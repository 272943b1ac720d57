/*
 * Cuts one or more pages by copying them with a TaskCopyPage and deleting them once the copy
 * succeeds. With more than one entry in the index list, the deletion runs as a separate
 * TaskDeletePages, and its result or error is forwarded as is. With one entry or none, the pages
 * are removed directly through NoteManager.deletePageList and the result is built here. On either
 * path a copy failure is reported as an error result with empty index and deleted-id lists, and no
 * page is deleted. The end-history flag from the input is carried into every result.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageCopyData;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>TaskCutPage.</b>
 * <P>
 * Private methods:
 *
 * <li>
 *   <ul>cutPages
 *     Cut the pages from the given InputValues.
 *   </ul>
 *   <ul>cutSinglePage</P>
 *    Cut a single page from the given InputValues.
 *   <ul>executeTaskDeletePages</P>
 *    Delete pages from the given InputValues.
 * </li>
 * </P>
 */
public class TaskCutPage extends SingleThreadTask<TaskCutPage.InputValues, TaskDeletePages.ResultValues> {
    private static final String TAG = Logger.createTag("TaskCutPage");
    private TaskCopyPage mTaskCopyPage;
    private TaskDeletePages mTaskDeletePages;

    @Override
    public void executeTask(InputValues inputValues) {
        // Only a size above one takes the multi-page path; an empty list falls through to
        // cutSinglePage.
        if (inputValues.getIndexList().size() > 1) {
            cutPages(inputValues);
        } else {
            cutSinglePage(inputValues);
        }
    }

    private void cutPages(final InputValues inputValues) {
        mTaskCopyPage = new TaskCopyPage();
        mTaskCopyPage.setTaskCallback(new Task.Callback<TaskCopyPage.ResultValues>() {
            @Override
            public void onError(TaskCopyPage.ResultValues error) {
                LoggerBase.d(TAG, "onError#copy ");
                // Empty lists mark that no page was removed. pageManager is null if the input came
                // from the single-page constructor.
                ResultValues resultValues = new ResultValues(inputValues.getPageManager(), inputValues.getNoteManager(),
                        new ArrayList<>(), new ArrayList<>(), inputValues.isNeedToCallEndHistory());
                getTaskCallback().onError(resultValues);
            }

            @Override
            public void onSuccess(TaskCopyPage.ResultValues result) {
                LoggerBase.d(TAG, "onSuccess#copy ");
                // Deletion starts only after the copy has succeeded, so pages are not removed on
                // this path when the copy fails.
                startDeletePages(TaskCutPage.this, inputValues);
            }
        });

        // A fresh copy input is built from the data list, so the copy task does not receive the
        // page manager or the end-history flag.
        TaskCopyPage.InputValues inputValue = new TaskCopyPage.InputValues(inputValues.getContext(),
                inputValues.getNoteManager(), inputValues.getObjectManager(), inputValues.getDataList());
        mTaskCopyPage.executeTask(inputValue);
    }

    private void cutSinglePage(final InputValues inputValues) {
        mTaskCopyPage = new TaskCopyPage();
        mTaskCopyPage.setTaskCallback(new Task.Callback<TaskCopyPage.ResultValues>() {
            @Override
            public void onError(TaskCopyPage.ResultValues error) {
                ResultValues resultValues = new ResultValues(inputValues.getPageManager(), inputValues.getNoteManager(),
                        new ArrayList<>(), new ArrayList<>(), inputValues.isNeedToCallEndHistory());
                getTaskCallback().onError(resultValues);
            }

            @Override
            public void onSuccess(TaskCopyPage.ResultValues result) {
                // Pages are deleted synchronously on the NoteManager, and the returned strings
                // become the result's deleted id list.
                List<String> deletePageList = inputValues.mNoteManager.deletePageList(inputValues.getIndexList(), true);
                ResultValues resultValues = new ResultValues(inputValues.getPageManager(), inputValues.getNoteManager(),
                        inputValues.getIndexList(), deletePageList, inputValues.isNeedToCallEndHistory());
                getTaskCallback().onSuccess(resultValues);
            }
        });

        // The input itself is handed to the copy task, which works because InputValues extends
        // TaskCopyPage.InputValues.
        mTaskCopyPage.executeTask(inputValues);
    }

    /**
     * Forwards to the instance method; it is called from the copy callback with the outer task
     * instance.
     */
    private static void startDeletePages(TaskCutPage taskCutPage, InputValues inputValues) {
        taskCutPage.executeTaskDeletePages(inputValues);
    }

    private void executeTaskDeletePages(InputValues inputValues) {
        mTaskDeletePages = new TaskDeletePages();
        mTaskDeletePages.setTaskCallback(new Task.Callback<TaskDeletePages.ResultValues>() {
            @Override
            public void onError(TaskDeletePages.ResultValues error) {
                LoggerBase.d(TAG, "onError#delete ");
                getTaskCallback().onError(error);
            }

            @Override
            public void onSuccess(TaskDeletePages.ResultValues result) {
                LoggerBase.d(TAG, "onSuccess#delete ");
                getTaskCallback().onSuccess(result);
            }
        });

        // The index list and end-history flag are passed on to the delete task, whose result is
        // forwarded unchanged.
        TaskDeletePages.InputValues inputValue = new TaskDeletePages.InputValues(inputValues.getPageManager(),
                inputValues.getNoteManager(), inputValues.getIndexList(), inputValues.isNeedToCallEndHistory());
        mTaskDeletePages.executeTask(inputValue);
    }

    @Override
    public void clear() {
        // mTaskCopyPage is created in executeTask, so clear must follow it. The delete task exists
        // only on the multi-page path, so it is checked for null.
        mTaskCopyPage.clear();
        mTaskCopyPage = null;
        if (mTaskDeletePages != null) {
            mTaskDeletePages.clear();
            mTaskDeletePages = null;
        }

        super.clear();
    }

    @Override
    public boolean isAvailableToUpdate() {
        // While the delete task exists, its own readiness decides. Before it starts, and on the
        // single-page path, updates are allowed.
        if (mTaskDeletePages != null) {
            return mTaskDeletePages.isAvailableToUpdate();
        }
        return true;
    }

    @Override
    public boolean isAvailableToReload() {
        return false;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    /**
     * InputValues
     */
    public static class InputValues extends TaskCopyPage.InputValues {
        /**
         * Set only by the second constructor; it stays null for inputs built from a single
         * PageCopyData.
         */
        private PageManager mPageManager;
        private boolean mNeedToCallEndHistory;

        public InputValues(Context context, NoteManager noteManager, ObjectManager objectManager,
                           PageCopyData pageCopyData, boolean needEndHistory) {
            super(context, noteManager, objectManager, pageCopyData);
            mNeedToCallEndHistory = needEndHistory;
        }

        public InputValues(Context context, PageManager pageManager, NoteManager noteManager,
                           ObjectManager objectManager, List<PageCopyData> indexList, boolean needEndHistory) {
            super(context, noteManager, objectManager, indexList);
            mPageManager = pageManager;
            mNeedToCallEndHistory = needEndHistory;
        }

        public PageManager getPageManager() {
            return mPageManager;
        }

        public boolean isNeedToCallEndHistory() {
            return mNeedToCallEndHistory;
        }
    }

    /**
     * ResultValues
     */
    public static class ResultValues extends TaskDeletePages.ResultValues {
        public ResultValues(PageManager pageManager, NoteManager noteManager, List<Integer> indexList,
                            List<String> deletedCoeditIdList, boolean needEndHistory) {
            super(pageManager, noteManager, indexList, deletedCoeditIdList, needEndHistory);
        }
    }
}
