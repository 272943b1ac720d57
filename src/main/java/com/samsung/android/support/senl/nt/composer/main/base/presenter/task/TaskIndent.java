/*
 * Applies an indent change to a range of paragraphs in slices of 50, one slice per handler
 * message. InputValues works out the text direction and the indent-level paragraph array once, at
 * construction. IndentHandler walks its index from the range start toward the range end, passing
 * each slice and the shared inputs to Indent.appendIndentParagraph. It keeps posting NEXT until
 * the index reaches the end, then reports success. clear releases the handler, which drops pending
 * messages and reports success if that has not happened yet.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.document.SpenObjectShape;
import com.samsung.android.sdk.pen.document.textspan.SpenIndentLevelParagraph;
import com.samsung.android.support.senl.cm.base.common.util.LocaleUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.span.Indent;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TaskIndent extends Task<TaskIndent.InputValues, TaskIndent.ResultValues> {

    private static final String TAG = Logger.createTag("TaskIndent");
    private IndentHandler mHandler;

    @Override
    public void executeTask(InputValues inputValues) {
        LoggerBase.i(TAG, "executeTask#");
        // The no-argument Handler binds to the calling thread's looper, so every slice runs on
        // that thread.
        mHandler = new IndentHandler(getTaskCallback(), inputValues);
        mHandler.sendMessage(mHandler.obtainMessage(IndentHandler.MESSAGE_INDENT_START));
    }

    @Override
    public boolean isAvailableToSave() {
        return false;
    }

    @Override
    public void clear() {
        // release reports success only if it has not already done so, so clearing mid-run still
        // completes the callback once.
        if (mHandler != null) {
            mHandler.release();
            mHandler = null;
        }
        super.clear();
    }

    public static class IndentHandler extends Handler {

        static final int MESSAGE_INDENT_START = 0;
        static final int MESSAGE_INDENT_NEXT = 1;

        /**
         * Number of paragraphs handed to appendIndentParagraph per message.
         */
        private static final int INDENT_PROCESS_SIZE = 50;

        private Task.Callback<ResultValues> mCallback;
        private InputValues mInputValues;

        private final int mListEnd;
        private int mListIndex;

        public IndentHandler(Task.Callback<ResultValues> callback, InputValues inputValues) {
            mInputValues = inputValues;
            mCallback = callback;
            mListEnd = inputValues.mParagraphIndex[1];
            mListIndex = inputValues.mParagraphIndex[0];
            LoggerBase.i(TAG, "IndentHandler# start : " + mListIndex + " end : " + mListEnd);
        }

        private void applyIndent() {
            final int startIndex = mListIndex;
            // Example with start 0 and end 120: the slices are {0,50}, {50,100} and {100,120}, and
            // the next NEXT sees 120 and releases. mListIndex advances before the call, so the
            // next slice starts where this one ended.
            final int endIndex = Math.min(mListIndex + INDENT_PROCESS_SIZE, mListEnd);
            mListIndex = endIndex;
            ExceptionLogger.logRange("applyIndent from ", startIndex, " to ", endIndex, TAG);
            mInputValues.mIndent.appendIndentParagraph(new int[] { startIndex, endIndex },
                    mInputValues.mSpenObjectShape, mInputValues.mIsPlus, mInputValues.mDirection,
                    mInputValues.mIndentParagraphArray);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            ComposerLogger.logMessage(new StringBuilder("IndentHandler#handleMessage, what: "), msg.what, TAG);
            switch (msg.what) {
                case MESSAGE_INDENT_NEXT:
                    // Only NEXT checks for the end; START always applies one slice, even when
                    // start equals end.
                    if (mListIndex == mListEnd) {
                        release();
                        return;
                    }
                    // fall through
                case MESSAGE_INDENT_START:
                    applyIndent();
                    sendMessage(obtainMessage(MESSAGE_INDENT_NEXT));
                    break;
                default:
                    break;
            }
        }

        public void release() {
            // Pending NEXT messages are removed so no slice runs after release; nulling mCallback
            // keeps success from being reported twice.
            removeCallbacksAndMessages(null);
            if (mCallback != null) {
                mCallback.onSuccess(new ResultValues());
                mCallback = null;
            }
            if (mInputValues != null) {
                mInputValues = null;
            }
        }
    }

    public static class InputValues implements Task.InputValues {
        int mDirection;
        int[] mParagraphIndex;
        boolean mIsPlus;
        Indent mIndent;
        SpenIndentLevelParagraph[] mIndentParagraphArray;
        SpenObjectShape mSpenObjectShape;

        public InputValues(Indent indent, int[] paragraphIndexInSpenWord, SpenObjectShape spenObjectShape, boolean isPlus) {
            mIndent = indent;
            mParagraphIndex = paragraphIndexInSpenWord;
            mSpenObjectShape = spenObjectShape;
            mIsPlus = isPlus;

            // 2 for right-to-left layouts, 1 otherwise
            mDirection = LocaleUtils.isRTLMode() ? 2 : 1;
            // Computed once for the whole range and passed unchanged to every slice.
            mIndentParagraphArray = mIndent.getSpenIndentLevelParagraphs(paragraphIndexInSpenWord, spenObjectShape);
        }
    }

    public static class ResultValues implements Task.ResultValues {
    }
}
