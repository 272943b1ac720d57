/*
 * Deletes a set of note pages and reports the removed page ids through the task callback. On the
 * default path, a DeletePagesHandler works through three messages on the looper of the thread that
 * called executeTask. The first sorts a copy of the requested indices, largest first. The second
 * deletes them in batches of up to DELETE_PAGE_SIZE and re-posts itself until none remain. The
 * third refreshes the dummy page and calls release, which delivers the result. The handler's
 * message queue is the shared state that isAvailableToUpdate checks, and clear releases the
 * handler early.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.NoteManager;
import com.samsung.android.support.senl.nt.composer.main.base.page.PageManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskDeletePages extends SingleThreadTask<TaskDeletePages.InputValues, TaskDeletePages.ResultValues> {

    /**
     * Largest number of pages removed per handler message; bigger deletions are spread over
     * several messages, so other queued messages can run between batches.
     */
    private static final int DELETE_PAGE_SIZE = 10;
    private static final String TAG = Logger.createTag("TaskDeletePages");
    private DeletePagesHandler mHandler;
    /**
     * Chooses between a single deletePageList call on a worker thread and the batched handler
     * path; it starts false here.
     */
    private boolean mIsUseThread = false;

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public boolean isAvailableToUpdate() {
        // Returns false while any of the handler's three messages is still queued, that is, while
        // a batched deletion is under way. mHandler is set only in the handler branch of
        // executeTask, which must run first.
        if (mHandler.hasMessages(DeletePagesHandler.MESSAGE_PRE_EXECUTE)
                || mHandler.hasMessages(DeletePagesHandler.MESSAGE_DELETE_PAGE_EXECUTE)
                || mHandler.hasMessages(DeletePagesHandler.MESSAGE_POST_EXECUTE)) {
            return false;
        }
        return true;
    }

    @Override
    public void executeTask(final InputValues inputValues) {
        if (mIsUseThread) {
            // On the thread path the whole list goes to deletePageList in one call, with true as
            // its second argument, and the callback gets the returned ids with no dummy-page
            // update.
            mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    LoggerBase.d(TAG, "executeTask#");
                    List<String> deletedPageIdList = inputValues.mNoteManager.deletePageList(
                            inputValues.mDeletePageList, true);
                    getTaskCallback().onSuccess(new ResultValues(inputValues.mPageManager,
                            inputValues.mNoteManager, inputValues.mDeletePageList, deletedPageIdList,
                            inputValues.mNeedToCallEndHistory));
                }
            });
        } else {
            // A new handler is made for each run with no Looper argument, so its messages run on
            // the calling thread's looper, and that thread must have one.
            mHandler = new DeletePagesHandler(inputValues, getTaskCallback());
            mHandler.sendMessage(mHandler.obtainMessage(DeletePagesHandler.MESSAGE_PRE_EXECUTE));
        }
    }

    public static class DeletePagesHandler extends Handler {

        private static final String TAG = Logger.createTag("DeletePagesHandler");

        static final int MESSAGE_PRE_EXECUTE = 1;
        static final int MESSAGE_DELETE_PAGE_EXECUTE = 2;
        static final int MESSAGE_POST_EXECUTE = 3;

        private InputValues mInputValues;
        /**
         * Working copy of the indices in descending order; each batch is read from it by position.
         */
        private List<Integer> mSrcDeletedPageIdList;
        /**
         * Ids returned by every batch, appended in batch order and handed to the callback by
         * release.
         */
        private List<String> mReultDeletedPageIdList;
        /**
         * Position in the sorted list where the next batch starts; mPageCount below holds how many
         * indices are still left.
         */
        private int mPageStartIndex = 0;
        private int mPageCount = 0;

        private Task.Callback<ResultValues> mCallback;

        public DeletePagesHandler(InputValues inputValues, Task.Callback<ResultValues> callback) {
            mInputValues = inputValues;
            mCallback = callback;
            mSrcDeletedPageIdList = new ArrayList<>();
            mReultDeletedPageIdList = new ArrayList<>();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ComposerLogger.v(new StringBuilder("DeletePagesHandler#handleMessage, what: "), msg.what, TAG);
            switch (msg.what) {
                case MESSAGE_PRE_EXECUTE:
                    mPageStartIndex = 0;
                    // Copies rather than sorting the caller's list in place, so the ResultValues
                    // still carry the indices in the order they were given.
                    mSrcDeletedPageIdList = new ArrayList<>(mInputValues.mDeletePageList);
                    // Largest index first: each later batch holds only indices smaller than those
                    // already removed, so the pages removed earlier all sit after them in the
                    // note.
                    Collections.sort(mSrcDeletedPageIdList, new Comparator<Integer>() {
                        @Override
                        public int compare(Integer o1, Integer o2) {
                            return o2 - o1;
                        }
                    });

                    mPageCount = mSrcDeletedPageIdList.size();
                    sendMessage(obtainMessage(MESSAGE_DELETE_PAGE_EXECUTE));
                    break;

                case MESSAGE_DELETE_PAGE_EXECUTE:
                    // Passed as deletePageList's second argument: true only on the final batch,
                    // false while more batches follow.
                    boolean noSave = true;
                    int tempPageCount = 0;
                    // The next message is queued before this batch's deletion, but it runs only
                    // after this call returns, since the handler takes one message at a time.
                    // Example with 23 pages: the runs take 10, 10 and 3 indices, starting at 0, 10
                    // and 20. On the third run mPageCount is 3, so POST_EXECUTE is queued instead.
                    if (mPageCount > DELETE_PAGE_SIZE) {
                        sendMessage(obtainMessage(MESSAGE_DELETE_PAGE_EXECUTE));
                        noSave = false;
                        tempPageCount = DELETE_PAGE_SIZE;
                    } else {
                        // With an empty list mPageCount is 0, so this branch runs, the batch is
                        // empty, and deletePageList gets an empty list before POST_EXECUTE.
                        sendMessage(obtainMessage(MESSAGE_POST_EXECUTE));
                        tempPageCount = mPageCount;
                    }

                    List<Integer> deletePageList = new ArrayList<>();
                    for (int index = mPageStartIndex; index < mPageStartIndex + tempPageCount; index++) {
                        deletePageList.add(mSrcDeletedPageIdList.get(index));
                    }

                    List<String> deletedPageIdList = mInputValues.mNoteManager.deletePageList(
                            deletePageList, noSave, false);
                    mReultDeletedPageIdList.addAll(deletedPageIdList);

                    mPageStartIndex = mPageStartIndex + tempPageCount;
                    mPageCount = mPageCount - tempPageCount;
                    break;

                case MESSAGE_POST_EXECUTE:
                    // The dummy page is refreshed only when the note still has more than one page.
                    if (mInputValues.mNoteManager.getNote().getPageCount() > 1) {
                        mInputValues.mNoteManager.updateDummyPage();
                    }
                    release();
                    break;
            }
        }

        /**
         * Drops any queued messages, delivers onSuccess at most once with the ids collected so
         * far, then drops the inputs. Because the callback is nulled, a second call, such as from
         * clear after POST_EXECUTE, only clears messages again. If clear calls it mid-run, it
         * still reports success, with a partial id list.
         */
        public void release() {
            LoggerBase.d(TAG, "DeletePagesHandler#release");
            removeCallbacksAndMessages(null);
            if (mCallback != null) {
                mCallback.onSuccess(new ResultValues(mInputValues.mPageManager,
                        mInputValues.mNoteManager, mInputValues.mDeletePageList,
                        mReultDeletedPageIdList, mInputValues.mNeedToCallEndHistory));
            }
            mInputValues = null;
            mCallback = null;
        }
    }

    @Override
    public void clear() {
        // mHandler stays null on the thread path, so only the handler path has anything to release
        // here.
        if (mHandler != null) {
            mHandler.release();
        }
        super.clear();
    }

    public static class InputValues implements Task.InputValues {
        private PageManager mPageManager;
        private NoteManager mNoteManager;
        private List<Integer> mDeletePageList;
        private boolean mNeedToCallEndHistory;

        public InputValues(PageManager pageManager, NoteManager noteManager, List<Integer> deletePageList, boolean needToCallEndHistory) {
            mPageManager = pageManager;
            mNoteManager = noteManager;
            mDeletePageList = deletePageList;
            mNeedToCallEndHistory = needToCallEndHistory;
        }
    }

    /**
     * getDeletedPageIndexList returns the caller's original, unsorted index list;
     * getDeletedPageIdList returns the ids that deletePageList reported.
     */
    public static class ResultValues implements Task.ResultValues {
        private PageManager mPageManager;
        private NoteManager mNoteManager;
        private List<Integer> mDeletedPageList;
        private List<String> mDeletedPageIdList;
        private boolean mNeedToCallEndHistory;

        public ResultValues(PageManager pageManager, NoteManager noteManager, List<Integer> deletedPageList,
                            List<String> deletedPageIdList, boolean needToCallEndHistory) {
            mPageManager = pageManager;
            mNoteManager = noteManager;
            mDeletedPageList = deletedPageList;
            mDeletedPageIdList = deletedPageIdList;
            mNeedToCallEndHistory = needToCallEndHistory;
        }

        public PageManager getPageManager() {
            return mPageManager;
        }

        public NoteManager getNoteManager() {
            return mNoteManager;
        }

        public List<Integer> getDeletedPageIndexList() {
            return mDeletedPageList;
        }

        public List<String> getDeletedPageIdList() {
            return mDeletedPageIdList;
        }

        public boolean isNeededToCallEndHistory() {
            return mNeedToCallEndHistory;
        }
    }
}
