/*
 * Applies a change-style setting to each stroke in the selected stroke list, in batches on a
 * Handler, so a long selection is processed across several messages. executeTask creates and
 * initialises a ChangeStyleHandler and posts the start message. The first batch is small and later
 * ones are larger, and each message posts the next until the list is done. release runs at the end
 * or from clear; it reports success, commits history and clears the selection.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.SpenSettingUIChangeStyleInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.pen.SpenPenUtil;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

import java.util.List;

public class TaskChangeStyle extends SingleThreadTask<TaskChangeStyle.InputValues, TaskChangeStyle.ResultValues> {
    private ChangeStyleHandler mHandler;
    private static final String TAG = Logger.createTag("TaskChangeStyle");

    @Override
    public void executeTask(TaskChangeStyle.InputValues inputValues) {
        LoggerBase.i(TAG, "executeTask#");
        mHandler = new ChangeStyleHandler();
        mHandler.init(getTaskCallback(), inputValues);
        mHandler.sendMessage(mHandler.obtainMessage(ChangeStyleHandler.MESSAGE_CHANGE_STYLE_START));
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
    public boolean isAvailableToSave() {
        return false;
    }

    public static class ChangeStyleHandler extends Handler {
        static final int MESSAGE_CHANGE_STYLE_START = 0x00;
        static final int MESSAGE_CHANGE_STYLE_NEXT = 0x01;

        /**
         * The first message stops once 10 objects are done. Later messages stop whenever the
         * running index reaches a multiple of 200, so the batch after the first covers 190
         * objects.
         */
        private static final int CHANGE_STYLE_FIRST_OBJECT_SIZE = 10;
        private static final int CHANGE_STYLE_SECOND_OBJECT_SIZE = 200;

        private Task.Callback<TaskChangeStyle.ResultValues> mCallback;
        private TaskChangeStyle.InputValues mInputValues;
        private int mListCount;
        private int mListIndex;
        /**
         * Read once in init and passed with every object to SpenPenUtil.changeStyle.
         */
        private int mNoteWidth;
        private int mNoteHeight;

        private ChangeStyleHandler() {
        }

        /**
         * Must run before the first message. It captures the list size once, and the loop is
         * bounded by that count.
         */
        public void init(Task.Callback<TaskChangeStyle.ResultValues> callback, TaskChangeStyle.InputValues inputValues) {
            this.mInputValues = inputValues;
            this.mCallback = callback;

            mNoteWidth = InputValues.getWritingToolManager(mInputValues).getWNoteWidth();
            mNoteHeight = InputValues.getWritingToolManager(mInputValues).getWNoteHeight();
            mListCount = InputValues.getSpenObjectBaseList(mInputValues).size();
            mListIndex = 0;
            ComposerLogger.appendIntAndPrint(new StringBuilder("ChangeStyleHandler# List size : "), mListCount, TAG);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ComposerLogger.appendIntAndPrint(new StringBuilder("ChangeStyleHandler#handleMessage, what: "),
                    msg.what, TAG);
            int size;
            switch (msg.what) {
                case MESSAGE_CHANGE_STYLE_START: {
                    size = CHANGE_STYLE_FIRST_OBJECT_SIZE;
                }
                break;

                case MESSAGE_CHANGE_STYLE_NEXT: {
                    // The end check exists only here, so START always runs and then posts NEXT.
                    // With an empty list, START does nothing and NEXT releases. For 450 objects
                    // the runs cover 0-9, 10-199, 200-399 and 400-449, then a final NEXT releases.
                    if (mListIndex >= mListCount) {
                        release();
                        return;
                    }
                    size = CHANGE_STYLE_SECOND_OBJECT_SIZE;
                }
                break;

                default:
                    return;
            }

            changeStyle(size);
            sendMessage(obtainMessage(MESSAGE_CHANGE_STYLE_NEXT));
        }

        /**
         * The index is incremented before the modulo test, so the loop stops after the object that
         * makes mListIndex a multiple of changeSize, or at the end of the list.
         */
        private void changeStyle(int changeSize) {
            while (mListIndex < mListCount) {
                SpenPenUtil.changeStyle(InputValues.getContext(mInputValues),
                        (SpenObjectBase) InputValues.getSpenObjectBaseList(mInputValues).get(mListIndex++),
                        InputValues.getChangeStyleInfo(mInputValues), mNoteWidth, mNoteHeight);
                if (mListIndex % changeSize == 0) {
                    break;
                }
            }
        }

        /**
         * Commits history and clears the selection only here, after the last handled batch. A
         * second call only drops messages, because the callback and input values are nulled after
         * first use.
         */
        public void release() {
            removeCallbacksAndMessages(null);

            if (mCallback != null) {
                mCallback.onSuccess(new TaskChangeStyle.ResultValues());
                mCallback = null;
            }

            if (mInputValues != null) {
                InputValues.getWritingToolManager(mInputValues).commitHistory();
                InputValues.getWritingToolManager(mInputValues).clearSelection();
                mInputValues = null;
            }

        }
    }

    public static class InputValues implements Task.InputValues {
        private final Context mContext;
        private final WritingToolManager mWritingToolManager;
        private final ObjectManager mObjectManager;
        private final List<SpenObjectBase> mSpenObjectBaseList;
        private final SpenSettingUIChangeStyleInfo mChangeStyleInfo;

        public InputValues(Context context, WritingToolManager writingToolManager, ObjectManager objectManager,
                           SpenSettingUIChangeStyleInfo changeStyleInfo) {
            this.mContext = context;
            this.mObjectManager = objectManager;
            this.mWritingToolManager = writingToolManager;
            // The stroke list is read from the current selection when these values are built, not
            // when the task runs.
            this.mSpenObjectBaseList = writingToolManager.getSelectedStrokeList();
            this.mChangeStyleInfo = changeStyleInfo;
        }

        public static Context getContext(TaskChangeStyle.InputValues inputValues) {
            return inputValues.mContext;
        }

        public static WritingToolManager getWritingToolManager(TaskChangeStyle.InputValues inputValues) {
            return inputValues.mWritingToolManager;
        }

        public static List getSpenObjectBaseList(TaskChangeStyle.InputValues inputValues) {
            return inputValues.mSpenObjectBaseList;
        }

        public static SpenSettingUIChangeStyleInfo getChangeStyleInfo(TaskChangeStyle.InputValues inputValues) {
            return inputValues.mChangeStyleInfo;
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }
}
