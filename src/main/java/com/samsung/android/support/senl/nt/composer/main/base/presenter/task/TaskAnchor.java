/*
 * Attaches page objects to the note's body text as object spans, or moves object spans out of the
 * text back onto their pages. The work runs as a chain of Handler messages, and each message
 * handles a bounded batch. executeTask turns off auto scroll and cursor blinking and creates the
 * AnchorHandler on the calling thread. It then uses a one-thread executor to gather the spans to
 * detach before posting the first message. AnchorHandler runs PRE_EXECUTE, then repeated ANCHOR or
 * REMOVE batches, then POST_EXECUTE, all inside one history group when none is already open. clear
 * releases the handler, turns auto scroll back on and restores the saved blink state.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenObjectSpan;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWPage;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.TextManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.object.ObjectSpanHelper;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.TextUtil;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.common.TaskContract;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

public class TaskAnchor extends SingleThreadTask<TaskAnchor.InputValues,
                                                TaskAnchor.ResultValues> {
    /**
     * Most objects handled per ANCHOR or REMOVE message. A larger set is split across messages, so
     * other work queued on the handler's looper can run between batches.
     */
    private static final int ANCHOR_OBJECT_SIZE = 50;
    private static final String TAG = Logger.createTag("TaskAnchor");
    private AnchorHandler mHandler;
    /**
     * Blink state seen before executeTask turned blinking off, so clear can put it back instead of
     * forcing it on.
     */
    private boolean mIsCursorBlinkEnabled;

    @Override
    public void executeTask(InputValues inputValues) {
        // Both stay off until clear, which is the only place shown that turns them back on.
        InputValues.getAutoScrollContract(inputValues).setAutoScrollEnabled(false);
        mIsCursorBlinkEnabled = InputValues.getTextManager(inputValues).isCursorBlinking();
        InputValues.getTextManager(inputValues).setCursorBlink(false);
        // The handler is built here rather than inside the executor, so its messages are handled
        // on the thread that called executeTask. The worker thread only sends to it.
        final AnchorHandler handler = new AnchorHandler(inputValues, getTaskCallback());
        mHandler = handler;

        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.execute(() -> {
            LoggerBase.d(TAG, "executeTask#");
            // Only removal needs a span lookup, and it runs on the worker thread. Anchoring gets
            // its objects and pages from InputValues. PRE_EXECUTE is posted after the span list is
            // set, so the handler never reads it unset.
            if (!InputValues.isAnchorToText(inputValues)) {
                List objectSpanList = getAnchorObjectSpanList(inputValues);
                handler.setAnchorObjectSpanList(objectSpanList);
            }
            handler.sendMessage(handler.obtainMessage(AnchorHandler.MESSAGE_PRE_EXECUTE));
        });
    }

    /**
     * Finds the spans holding the currently selected objects and returns them in a new list sorted
     * by ascending text index. For example, spans at 12, 3 and 7 come back as 3, 7, 12.
     */
    private List<SpenObjectSpan> findSelectedObjectSpanFromObjectSelection(ObjectManager objectManager) {
        ObjectSpanHelper objectSpanHelper = new ObjectSpanHelper(objectManager.getNote());
        List<SpenObjectSpan> objectSpanList =
                new ArrayList<>(objectSpanHelper.findObjectSpan(objectManager.getSelectedObjectList()));
        Collections.sort(objectSpanList, (lhs, rhs) -> lhs.getTextIndex() - rhs.getTextIndex());
        return objectSpanList;
    }

    /**
     * Looks up the body text's object spans between cursor[0] and cursor[1] and sorts that list in
     * place by ascending text index. The removal batches walk from the end, so they handle higher
     * text indices first.
     */
    private List<SpenObjectSpan> findSelectedObjectSpanFromTextSelection(TextManager textManager,
                                                                         int[] cursor) {
        ArrayList<SpenObjectSpan> selectedObjectList =
                textManager.getTextBox().findObjectSpan(cursor[0], cursor[1]);
        Collections.sort(selectedObjectList, new Comparator<SpenObjectSpan>() {
            @Override
            public int compare(SpenObjectSpan lhs, SpenObjectSpan rhs) {
                return lhs.getTextIndex() - rhs.getTextIndex();
            }
        });
        return selectedObjectList;
    }

    private List<SpenObjectSpan> getAnchorObjectSpanList(InputValues inputValues) {
        // The cursor is {start, end}. For example, {5, 12} refreshes span positions from 5 over 7
        // characters and puts the cursor at 5 before spans in that range are looked up. Without a
        // cursor the selected objects are used, and that list is also sorted by text index.
        if (InputValues.getCursor(inputValues) != null) {
            InputValues.getTextManager(inputValues).updateBodyObjectSpanPosition(
                    InputValues.getCursor(inputValues)[0],
                    InputValues.getCursor(inputValues)[1] - InputValues.getCursor(inputValues)[0]);
            InputValues.getTextManager(inputValues).getTextBox().setCursorPosition(
                    InputValues.getCursor(inputValues)[0]);
            return findSelectedObjectSpanFromTextSelection(InputValues.getTextManager(inputValues),
                    InputValues.getCursor(inputValues));
        } else {
            return findSelectedObjectSpanFromObjectSelection(InputValues.getObjectManager(inputValues));
        }
    }

    /**
     * Stops the handler first, which reports success and ends any history group it opened. It then
     * turns auto scroll back on and restores the blink state saved by executeTask. super.clear
     * runs last, after the input values have been read.
     */
    @Override
    public void clear() {
        if (this.mHandler != null) {
            this.mHandler.release();
            this.mHandler = null;
        }

        InputValues.getAutoScrollContract(getInputValue()).setAutoScrollEnabled(true);
        InputValues.getTextManager(getInputValue()).setCursorBlink(mIsCursorBlinkEnabled);

        super.clear();
    }

    @Override
    public boolean isAvailableToUpdate() {
        return false;
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    /**
     * Keeps progress in fields between messages on the looper it was created on. PRE_EXECUTE opens
     * the history group and picks the mode. Each batch message queues either another batch or
     * POST_EXECUTE, and POST_EXECUTE calls release.
     */
    public static class AnchorHandler extends Handler {
        static final int MESSAGE_PRE_EXECUTE = 1;
        static final int MESSAGE_ANCHOR_EXECUTE = 2;
        static final int MESSAGE_REMOVE_ANCHOR_EXECUTE = 3;
        static final int MESSAGE_POST_EXECUTE = 4;

        private static final String TAG = Logger.createTag("AnchorHandler");

        /**
         * Parallel lists for anchoring: the page at index i holds object i, so the page list must
         * have an entry for every object index.
         */
        private List<SpenObjectBase> mAnchorObjectList;
        private List<SpenWPage> mAnchorPageList;
        /**
         * Spans to move out of text, sorted by text index. The worker thread sets this before
         * PRE_EXECUTE is sent.
         */
        private List<SpenObjectSpan> mAnchorObjectSpanList;
        private Task.Callback<TaskAnchor.ResultValues> mCallback;

        private ObjectManager mObjectManager;
        private TextManager mTextManager;
        private SpenWNote mSpenWNote;
        private SpenObjectShape mTextBox;

        /**
         * Reused for each object's top-left point in the coordinates the text manager lookups
         * take.
         */
        private PointF mCursorPosition = new PointF();
        private boolean mIsAnchorToText;

        /**
         * True only when PRE_EXECUTE opened the history group itself, so release never ends a
         * group that an outer caller began.
         */
        private boolean mBeginHistory = false;

        /**
         * Anchoring reads objects from mStartObjectIndex onward, and mObjectCount is how many
         * remain. Removal leaves the start at zero and uses mObjectCount as the exclusive end of
         * the spans still to transfer.
         */
        private int mStartObjectIndex = 0;
        private int mObjectCount = 0;

        public AnchorHandler(InputValues inputValues, Task.Callback<TaskAnchor.ResultValues> callback) {
            mObjectManager = InputValues.getObjectManager(inputValues);
            mTextManager = InputValues.getTextManager(inputValues);

            mAnchorObjectList = InputValues.getAnchorObjectList(inputValues);
            mAnchorPageList = InputValues.getAnchorPageList(inputValues);

            mIsAnchorToText = InputValues.isAnchorToText(inputValues);

            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ComposerLogger.appendIntAndLog(new StringBuilder("AnchorHandler#handleMessage, what: "), msg.what, TAG);

            switch (msg.what) {
                case MESSAGE_PRE_EXECUTE: {
                    mSpenWNote = mObjectManager.getNote();
                    mTextBox = mSpenWNote.getBodyText();

                    // Every batch runs inside this one history group. The group is ended in
                    // release.
                    if (!mSpenWNote.isGroupingHistory()) {
                        mBeginHistory = true;
                        mSpenWNote.beginHistoryGroup();
                    }

                    mStartObjectIndex = 0;
                    // Anchor To Text
                    if (mIsAnchorToText) {
                        mObjectCount = mAnchorObjectList.size();
                        sendMessage(obtainMessage(MESSAGE_ANCHOR_EXECUTE));
                    } else {
                        mObjectCount = mAnchorObjectSpanList.size();
                        sendMessage(obtainMessage(MESSAGE_REMOVE_ANCHOR_EXECUTE));
                    }
                    break;
                }

                case MESSAGE_ANCHOR_EXECUTE: {
                    ComposerLogger.appendIntAndPrint(
                            new StringBuilder("AnchorHandler#handleMessage, MESSAGE_ANCHOR_EXECUTE# index:")
                                    .append(mStartObjectIndex).append(", count:"), mObjectCount, TAG);

                    int execCount;

                    // The follow-up message is queued before this batch runs, but it is handled
                    // only after this call returns, so batches stay in order. For 120 objects the
                    // batches cover 0-49, 50-99, then 100-119, followed by POST_EXECUTE. With zero
                    // objects, execCount is 0 and POST_EXECUTE follows at once.
                    if (mObjectCount > ANCHOR_OBJECT_SIZE) {
                        execCount = ANCHOR_OBJECT_SIZE;

                        sendMessage(obtainMessage(MESSAGE_ANCHOR_EXECUTE));
                    } else {
                        execCount = mObjectCount;

                        sendMessage(obtainMessage(MESSAGE_POST_EXECUTE));
                    }

                    for (int i = mStartObjectIndex; i < mStartObjectIndex + execCount; i++) {
                        SpenObjectBase object = mAnchorObjectList.get(i);
                        SpenWPage objectPage = mAnchorPageList.get(i);
                        RectF objectRect = object.getRect();
                        // The page offset is added to the object's page-relative top-left to get
                        // the point the text lookups below use.
                        mCursorPosition.set(objectPage.getOffset().x + objectRect.left,
                                objectPage.getOffset().y + objectRect.top);

                        // The line feeds derived from this point and the body text bottom are
                        // inserted before the insert index is computed. That index is therefore
                        // taken from the text after the insertion, and the object is transferred
                        // into the text there.
                        int lineFeedCount = mTextManager.getLineCountFromBodyTextBottom(mCursorPosition);
                        TextUtil.insertLineFeed(mTextBox, lineFeedCount);

                        int cursorIndex = mTextManager.getCursorIndexToInsertIntoBodyText(mCursorPosition);
                        mTextBox.setCursorPosition(cursorIndex);

                        mSpenWNote.transferObject(object, cursorIndex);
                    }
                    mStartObjectIndex += execCount;
                    mObjectCount -= execCount;
                    break;
                }

                case MESSAGE_REMOVE_ANCHOR_EXECUTE: {
                    ComposerLogger.appendIntAndPrint(
                            new StringBuilder("AnchorHandler#handleMessage, MESSAGE_REMOVE_ANCHOR_EXECUTE# count:"),
                            mObjectCount, TAG);

                    int execCount;

                    // Works backward through the sorted list. For 120 spans the batches are
                    // indices 119-70, 69-20, then 19-0, followed by POST_EXECUTE, so higher text
                    // indices are transferred before lower ones.
                    if (mObjectCount > ANCHOR_OBJECT_SIZE) {
                        execCount = ANCHOR_OBJECT_SIZE;

                        sendMessage(obtainMessage(MESSAGE_REMOVE_ANCHOR_EXECUTE));
                    } else {
                        execCount = mObjectCount;

                        sendMessage(obtainMessage(MESSAGE_POST_EXECUTE));
                    }

                    for (int i = mObjectCount - 1; i >= mObjectCount - execCount; i--) {
                        SpenObjectSpan objectSpan = mAnchorObjectSpanList.get(i);
                        // A span whose object's page index yields no page is skipped, but it still
                        // counts as done.
                        SpenWPage objectPage = mSpenWNote.getPage(objectSpan.getObject().getPageIndex());
                        if (objectPage != null) {
                            mSpenWNote.transferObject(objectSpan.getTextIndex(), objectPage);
                        }
                    }
                    mObjectCount -= execCount;
                    break;
                }

                case MESSAGE_POST_EXECUTE: {
                    this.release();
                    break;
                }
            }
        }

        public void setAnchorObjectSpanList(List<SpenObjectSpan> anchorObjectSpanList) {
            this.mAnchorObjectSpanList = anchorObjectSpanList;
        }

        /**
         * Reached from POST_EXECUTE or from TaskAnchor.clear. Pending messages are dropped.
         * onSuccess fires at most once because the callback is then nulled, and the history group
         * is ended only if this handler began it.
         */
        public void release() {
            LoggerBase.d(TAG, "AnchorHandler#release");

            removeCallbacksAndMessages(null);
            if (mCallback != null) {
                mCallback.onSuccess(new ResultValues());
                mCallback = null;
            }

            if (mBeginHistory) {
                mSpenWNote.endHistoryGroup();
                mBeginHistory = false;
            }
        }
    }

    /**
     * The constructor picks the mode. The first constructor anchors the given objects and their
     * pages, and the second removes anchors using a cursor range.
     */
    public static class InputValues implements Task.InputValues {
        private ObjectManager mObjectManager;
        private TextManager mTextManager;
        private TaskContract.AutoScrollContract mAutoScrollContract;

        private List<SpenObjectBase> mAnchorObjectList;
        private List<SpenWPage> mAnchorPageList;
        private int[] mCursor;

        private boolean mIsAnchorToText;

        // Anchor objects to text
        public InputValues(ObjectManager objectManager, TextManager textManager,
                           TaskContract.AutoScrollContract autoScrollContract,
                           List<SpenObjectBase> objectList, List<SpenWPage> pageList) {
            this.mObjectManager = objectManager;
            this.mTextManager = textManager;
            this.mAutoScrollContract = autoScrollContract;

            this.mAnchorObjectList = objectList;
            this.mAnchorPageList = pageList;

            this.mIsAnchorToText = true;
        }

        // Remove anchor objects from text
        public InputValues(ObjectManager objectManager, TextManager textManager,
                           TaskContract.AutoScrollContract autoScrollContract,
                           int[] cursor) {
            this.mObjectManager = objectManager;
            this.mTextManager = textManager;
            this.mAutoScrollContract = autoScrollContract;

            this.mCursor = cursor;

            this.mIsAnchorToText = false;
        }

        public static List getAnchorObjectList(InputValues inputValues) {
            return inputValues.mAnchorObjectList;
        }

        public static List getAnchorPageList(InputValues inputValues) {
            return inputValues.mAnchorPageList;
        }

        public static TaskContract.AutoScrollContract getAutoScrollContract(InputValues inputValues) {
            return inputValues.mAutoScrollContract;
        }

        public static int[] getCursor(InputValues inputValues) {
            return inputValues.mCursor;
        }

        public static boolean isAnchorToText(InputValues inputValues) {
            return inputValues.mIsAnchorToText;
        }

        public static ObjectManager getObjectManager(InputValues inputValues) {
            return inputValues.mObjectManager;
        }

        public static TextManager getTextManager(InputValues inputValues) {
            return inputValues.mTextManager;
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }
}
