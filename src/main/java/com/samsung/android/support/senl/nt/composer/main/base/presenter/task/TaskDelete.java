/*
 * Deletes a list of objects, each paired with its page, in steps driven by messages on a Handler,
 * so a large deletion is spread over several passes of the message queue. executeTask builds a
 * DeleteHandler and posts the first message. The handler then clears the selection, deletes up to
 * DELETE_OBJECT_SIZE objects per message and finally releases itself. Release reports success to
 * the callback once and commits the ObjectManager history once, whether it is reached by finishing
 * or by clear(). isAvailableToUpdate is false while any of the three steps is still queued.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDelete extends SingleThreadTask<TaskDelete.InputValues, TaskDelete.ResultValues> {
    private static final String TAG = Logger.createTag("TaskDelete");
    /**
     * Batch size. For example, 1200 objects are deleted as 500, 500 and 200 over three delete
     * messages.
     */
    private static final int DELETE_OBJECT_SIZE = 500;
    private DeleteHandler mHandler;

    @Override
    public void executeTask(InputValues inputValues) {
        // The no-argument Handler takes the looper of the calling thread, so that thread must have
        // one; every step then runs there, one message at a time.
        mHandler = new DeleteHandler(InputValues.getObjectManager(inputValues), InputValues.getDeleteObjectList(inputValues),
                InputValues.getDeletePageList(inputValues), getTaskCallback());
        mHandler.sendMessage(mHandler.obtainMessage(DeleteHandler.MESSAGE_PRE_EXECUTE));
    }

    @Override
    public void clear() {
        if (mHandler != null) {
            mHandler.release();
            mHandler = null;
        }

        super.clear();
    }

    @Override
    public boolean isAvailableToUpdate() {
        // mHandler is set in executeTask, so this must be called after it.
        return !mHandler.hasMessages(DeleteHandler.MESSAGE_PRE_EXECUTE)
                && !mHandler.hasMessages(DeleteHandler.MESSAGE_DELETE_EXECUTE)
                && !mHandler.hasMessages(DeleteHandler.MESSAGE_POST_EXECUTE);
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    /**
     * Callback for callers that do not need the result; failures are only logged.
     */
    public Task.Callback<ResultValues> getDefaultCallback() {
        return new Task.Callback<ResultValues>() {
            @Override
            public void onError(ResultValues error) {
                LoggerBase.e(TAG, "Delete fail#");
            }

            @Override
            public void onSuccess(ResultValues result) {
                // do nothing
            }
        };
    }

    public static class DeleteHandler extends Handler {
        private static final String TAG = Logger.createTag("DeleteHandler");
        static final int MESSAGE_PRE_EXECUTE = 1;
        static final int MESSAGE_DELETE_EXECUTE = 2;
        static final int MESSAGE_POST_EXECUTE = 3;

        private Task.Callback<ResultValues> mCallback;
        private ObjectManager mObjectManager;
        private List<SpenObjectBase> mDeleteObjectList;
        private List<SpenWPage> mDeletePageList;

        /**
         * Index of the first object of the next batch and the number of objects still left; both
         * are reset at the pre-execute step.
         */
        private int mStartObjectIndex = 0;
        private int mObjectCount = 0;

        public DeleteHandler(ObjectManager objectManager, List<SpenObjectBase> deleteList,
                List<SpenWPage> pageList, Task.Callback<ResultValues> callback) {
            mObjectManager = objectManager;
            mCallback = callback;
            // Both lists are copied, so later changes to the caller's lists do not alter the
            // batches, and deleteList must be non-null. A null page list becomes empty, which
            // makes the delete step go straight to release.
            mDeleteObjectList = new ArrayList<>(deleteList);
            mDeletePageList = pageList == null ? new ArrayList<>(0) : new ArrayList<>(pageList);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ComposerLogger.logMessage(new StringBuilder("DeleteHandler#handleMessage, what: "), msg.what, TAG);
            switch (msg.what) {
                case MESSAGE_PRE_EXECUTE:
                    mStartObjectIndex = 0;
                    mObjectCount = mDeleteObjectList.size();
                    // The selection is cleared before any object is removed.
                    mObjectManager.clearSelectObject();
                    sendMessage(obtainMessage(MESSAGE_DELETE_EXECUTE));
                    break;
                case MESSAGE_DELETE_EXECUTE:
                    StringBuilder log = new StringBuilder("DeleteHandler#handleMessage, MESSAGE_DELETE_EXECUTE# index:")
                            .append(mStartObjectIndex)
                            .append(", count:").append(mObjectCount)
                            .append(", mDeleteObjectList:").append(mDeleteObjectList.size())
                            .append(", mDeletePageList:");
                    SepVersionLogger.logList(mDeletePageList, log, TAG);
                    // With no objects or no pages there is nothing to pair, so the handler goes
                    // straight to release.
                    if (mDeleteObjectList.isEmpty() || mDeletePageList.isEmpty()) {
                        sendMessage(obtainMessage(MESSAGE_POST_EXECUTE));
                    } else {
                        // Objects are deleted in batches of DELETE_OBJECT_SIZE, one batch per message
                        int count = mObjectCount;
                        if (mObjectCount > DELETE_OBJECT_SIZE) {
                            count = DELETE_OBJECT_SIZE;
                            // The next message is queued before this batch runs, but on the same
                            // looper it is handled only after this one returns. Example: with 700
                            // objects left, count is 500 and another delete message follows; with
                            // 200 left, the post message is queued instead.
                            sendMessage(obtainMessage(MESSAGE_DELETE_EXECUTE));
                        } else {
                            sendMessage(obtainMessage(MESSAGE_POST_EXECUTE));
                        }
                        int end = mStartObjectIndex + count;
                        // In single page mode the whole batch is deleted from one page; otherwise
                        // the objects are grouped by page.
                        if (mObjectManager.getNote().getPageMode() == SpenWNote.PageMode.SINGLE) {
                            deleteObjectListForSinglePage(end);
                        } else {
                            deleteObjectListForFixedPage(end);
                        }
                        mStartObjectIndex += count;
                        mObjectCount -= count;
                    }
                    break;
                case MESSAGE_POST_EXECUTE:
                    release();
                    break;
                default:
                    break;
            }
        }

        private void deleteObjectListForFixedPage(int end) {
            Map<SpenWPage, ArrayList<SpenObjectBase>> deleteObjectList = new HashMap<>();
            for (int i = mStartObjectIndex; i < end; i++) {
                // Relies on mDeletePageList holding one page per object in the same order, so
                // index i gives the page of object i.
                SpenWPage key = mDeletePageList.get(i);
                ArrayList<SpenObjectBase> list = deleteObjectList.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    deleteObjectList.put(key, list);
                }
                list.add(mDeleteObjectList.get(i));
            }
            for (Map.Entry<SpenWPage, ArrayList<SpenObjectBase>> element : deleteObjectList.entrySet()) {
                // One deleteObjectList call is made per page. HashMap order is unspecified, so the
                // pages of a batch are processed in no fixed order.
                mObjectManager.deleteObjectList(element.getKey(), element.getValue(), false);
            }
        }

        private void deleteObjectListForSinglePage(int end) {
            ArrayList<SpenObjectBase> deleteObjectList = new ArrayList<>(
                    mDeleteObjectList.subList(mStartObjectIndex, end));
            // The page of the batch's first object is used for every object in the batch.
            mObjectManager.deleteObjectList(mDeletePageList.get(mStartObjectIndex), deleteObjectList, false);
        }

        public void release() {
            LoggerBase.d(TAG, "DeleteHandler#release");
            // Pending steps are dropped first, so a release from clear() stops any remaining
            // batches.
            removeCallbacksAndMessages(null);
            if (mCallback != null) {
                // Success is reported even when release comes from clear() before all batches have
                // run.
                mCallback.onSuccess(new ResultValues());
                mCallback = null;
            }

            if (mObjectManager != null) {
                // History is committed once here, after the batches.
                mObjectManager.commitHistory();
                mObjectManager = null;
            }
        }
    }

    /**
     * InputValues
     */
    public static class InputValues implements Task.InputValues {
        private ObjectManager mObjectManager;
        private List<SpenObjectBase> mDeleteObjectList;
        private List<SpenWPage> mDeletePageList;

        public InputValues(ObjectManager objectManager, List<SpenObjectBase> deleteList, List<SpenWPage> pageList) {
            mObjectManager = objectManager;
            mDeleteObjectList = deleteList;
            mDeletePageList = pageList;
        }

        public static ObjectManager getObjectManager(InputValues inputValue) {
            return inputValue.mObjectManager;
        }

        /**
         * Returns a raw List; the handler's constructor expects a list of SpenObjectBase.
         */
        public static List getDeleteObjectList(InputValues inputValue) {
            return inputValue.mDeleteObjectList;
        }

        public static List getDeletePageList(InputValues inputValue) {
            return inputValue.mDeletePageList;
        }
    }

    /**
     * ResultValues
     */
    public static class ResultValues implements Task.ResultValues {
    }
}
