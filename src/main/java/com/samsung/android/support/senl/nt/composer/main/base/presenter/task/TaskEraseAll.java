/*
 * Erases objects from note pages, one page per handler message, either every page from index 0
 * upward or a queue of chosen page indices. Before the first page it opens a history group on the
 * note, unless one is already open. executeTask checks the document, initialises the handler with
 * the callback and inputs, and posts START. Each NEXT message carries the page index to erase and
 * posts the following index. The run ends on cancel, or once the index reaches the page count; it
 * then closes any group it opened and reports success. cancel and clear set flags on both the task
 * and the handler, and clear also drops pending messages and closes an open group itself.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.activity.result.MessageLogUtils;
import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskEraseAll extends Task<TaskEraseAll.InputValues, TaskEraseAll.ResultValues> {

    private static final String TAG = Logger.createTag("TaskEraseAll");

    /**
     * A new handler is created by each executeTask call; cancel and clear dereference it, so they
     * assume executeTask has run.
     */
    private EraseAllHandler mHandler;
    /**
     * Set by cancel and clear; it only decides whether an invalid-document start is reported as
     * success or error.
     */
    private boolean mIsCanceled = false;

    @Override
    public void executeTask(InputValues inputValues) {
        LoggerBase.d(TAG, "executeTask#");

        // The handler is created before the validity check, so cancel and clear still find one
        // after the early return below.
        mHandler = new EraseAllHandler();

        // An invalid document is reported through notifyResultError without posting any message or
        // opening a history group.
        if (!InputValues.getObjectManager(inputValues).isValidDoc()) {
            notifyResultError();
            return;
        }

        // init must come before the first message, because handleMessage reads the note, delete
        // type and queue that it stores.
        mHandler.init(getTaskCallback(), inputValues);
        mHandler.sendMessage(mHandler.obtainMessage(EraseAllHandler.MESSAGE_ERASEALL_START));

    }

    /**
     * A canceled task reports success instead of error; with no callback nothing is reported.
     */
    private void notifyResultError() {
        if (getTaskCallback() != null) {
            if (mIsCanceled) {
                getTaskCallback().onSuccess(new ResultValues());
            } else {
                getTaskCallback().onError(new ResultValues());
            }
        }
    }


    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public void cancel(ICancelCallback callback) {
        mIsCanceled = true;
        mHandler.cancel();
        LoggerBase.d(TAG, "cancel ");
    }


    @Override
    public void clear() {
        LoggerBase.d(TAG, "clear ");
        mIsCanceled = true;
        mHandler.cancel();
        // Dropping pending messages also drops the NEXT message that would have ended the history
        // group, so the group is closed here instead.
        mHandler.removeCallbacksAndMessages(null);
        if (mHandler.mBeginHistory) {
            mHandler.mBeginHistory = false;
            mHandler.mSpenWNote.endHistoryGroup();
        }
    }


    public static class EraseAllHandler extends Handler {

        static final int MESSAGE_ERASEALL_START = 0;
        static final int MESSAGE_ERASEALL_NEXT = 1;

        /**
         * True only while this handler opened the history group itself; it is package-visible so
         * TaskEraseAll.clear can close it. A group already open before START is left alone.
         */
        boolean mBeginHistory = false;

        private ObjectManager mObjectManager;
        private Task.Callback<ResultValues> mCallback;
        private boolean mIsCanceled = false;

        private SpenWNote mSpenWNote;

        private DeleteType mDeleteType = DeleteType.ALL;

        /**
         * Set only for SPECIFIC; it stays null for ALL and is never read on that path.
         */
        private Queue<Integer> mTargetPages;

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Defaults to 0 so an ALL run starts at the first page.
            int index = 0;
            ComposerLogger.logMessage(new StringBuilder("EraseAllHandler#handleMessage, what: "), msg.what, TAG);
            switch (msg.what) {
                case MESSAGE_ERASEALL_START:
                    // An empty note reports success at once, before any history group is opened.
                    if (mSpenWNote.getPageCount() <= 0) {
                        release();
                        return;
                    }
                    Logger.addFileLog(TAG, "EraseAll: " + mDeleteType, Log.INFO);
                    if (!mSpenWNote.isGroupingHistory()) {
                        mBeginHistory = true;
                        mSpenWNote.beginHistoryGroup();
                    }

                    // For SPECIFIC, the first queued index becomes the start page. An empty queue
                    // cancels, and the NEXT(0) sent below then stops without erasing.
                    if (mDeleteType == DeleteType.SPECIFIC) {
                        if (!mTargetPages.isEmpty()) {
                            index = mTargetPages.poll();
                        } else {
                            cancel();
                        }
                    }
                    break;

                case MESSAGE_ERASEALL_NEXT:
                    // The index travels as a boxed Integer in msg.obj, set by the obtainMessage
                    // call at the end of this method.
                    index = (int) msg.obj;
                    SepVersionLogger.logWithFlag(MessageLogUtils.builder("MESSAGE_ERASEALL_NEXT# index - ", index,
                            ", mIsCanceled - "), mIsCanceled, TAG);
                    // Every run ends here, on cancel or once the index reaches the page count.
                    // Example for ALL on a 3-page note: pages 0, 1 and 2 are erased, then NEXT(3)
                    // ends the group and reports success. A queued index at or past the page count
                    // also ends the run.
                    if (mIsCanceled || index >= mSpenWNote.getPageCount()) {
                        if (mBeginHistory) {
                            mBeginHistory = false;
                            mSpenWNote.endHistoryGroup();
                        }
                        release();
                        return;
                    }
                    removeAllObject(mSpenWNote.getPage(index));
                    if (mDeleteType == DeleteType.ALL) {
                        index++;
                    } else if (mDeleteType == DeleteType.SPECIFIC) {
                        // After the last queued page the index is left unchanged, but the cancel
                        // flag makes the next message stop before erasing that page again.
                        if (mTargetPages.isEmpty()) {
                            cancel();
                        } else {
                            index = mTargetPages.poll();
                        }
                    }
                    break;
                default:
                    return;
            }

            // Each page is a separate message, so other messages queued on the same looper can run
            // between pages.
            sendMessage(obtainMessage(EraseAllHandler.MESSAGE_ERASEALL_NEXT, index));
        }

        private void removeAllObject(SpenWPage page) {
            page.removeObjects(1);
        }

        public void cancel() {
            mIsCanceled = true;
        }

        public void init(Task.Callback<ResultValues> callback, InputValues inputValues) {
            mCallback = callback;
            mObjectManager = InputValues.getObjectManager(inputValues);
            mSpenWNote = mObjectManager.getNote();
            mDeleteType = InputValues.getDeleteType(inputValues);
            if (mDeleteType == DeleteType.SPECIFIC) {
                mTargetPages = InputValues.getTargetPages(inputValues);
            }
        }

        /**
         * Only reports success; callers end the history group first where one is open.
         */
        public void release() {
            mCallback.onSuccess(new ResultValues());
        }
    }

    public enum DeleteType {
        ALL, SPECIFIC
    }

    public static class InputValues implements Task.InputValues {

        private ObjectManager mObjectManager;
        private DeleteType mDeleteType = DeleteType.ALL;
        private Queue<Integer> mTargetPages;

        public InputValues(ObjectManager objectManager) {
            this.mObjectManager = objectManager;
        }

        /**
         * Switches to SPECIFIC. Pages are erased in argument order and a repeated index is erased
         * again; with no arguments, the START message cancels at once.
         */
        public InputValues(ObjectManager objectManager, Integer... integers) {
            this.mDeleteType = DeleteType.SPECIFIC;
            this.mObjectManager = objectManager;
            this.mTargetPages = new ConcurrentLinkedQueue<>(Arrays.asList(integers));
        }

        public static ObjectManager getObjectManager(InputValues inputValues) {
            return inputValues.mObjectManager;
        }

        public static DeleteType getDeleteType(InputValues inputValues) {
            return inputValues.mDeleteType;
        }

        public static Queue getTargetPages(InputValues inputValues) {
            return inputValues.mTargetPages;
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }

}
