/*
 * Runs one undo or redo on a pen document as a task whose steps are carried out as handler
 * messages. executeTask tells the listener that work has started and posts the first step to an
 * UndoRedoHandler. Each step calls undo or redo, reads a status, and either posts itself again or
 * ends the run through release. release drops queued steps, calls the listener's finished, and
 * reports success or error to the task callback. clear stops a run early and marks it failed if a
 * step is still pending.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class TaskUndoRedo extends Task<TaskUndoRedo.InputValues, TaskUndoRedo.ResultValues> {
    private static final String TAG = Logger.createTag("TaskUndoRedo");
    public static final int UNDO = 1;
    public static final int REDO = 2;

    private UndoRedoHandler mHandler;

    @Override
    public void executeTask(InputValues inputValue) {
        LoggerBase.d(TAG, "executeTask#");
        inputValue.mUndoRedoStartEndListener.started();

        mHandler = new UndoRedoHandler(getTaskCallback(), inputValue.getDoc(),
                inputValue.getType(), inputValue.mUndoRedoStartEndListener, inputValue.mObjectManager);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(UndoRedoHandler.MESSAGE_UNDO_REDO_EXECUTE), 100);
    }

    @Override
    public void clear() {
        if (mHandler != null) {
            if (mHandler.hasMessages(UndoRedoHandler.MESSAGE_UNDO_REDO_EXECUTE)) {
                mHandler.setError(-1);
            }
            mHandler.release();
            mHandler = null;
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

    /**
     * Refreshes the rich-text state only while a text box has focus, so the toolbar matches the
     * text after a finished undo or redo.
     */
    public static void updateRtToolbar(ObjectManager objectManager) {
        if (objectManager.isFocusedTextBox()) {
            objectManager.getTextManager().updateRichTextState();
        }
    }

    public static class ResultValues implements Task.ResultValues {
        private int mError;

        public ResultValues(int error) {
            mError = error;
        }

        public int getError() {
            return mError;
        }
    }

    /**
     * Read once by executeTask. The handler treats any type other than UNDO as a redo.
     */
    public static class InputValues implements Task.InputValues {
        private SpenWNote mNote;
        private int mType;
        private ObjectManager mObjectManager;
        private UndoRedoStartEndListener mUndoRedoStartEndListener;

        public InputValues(SpenWNote note, int type, UndoRedoStartEndListener undoRedoStartEndListener, ObjectManager objectManager) {
            mNote = note;
            mType = type;
            mUndoRedoStartEndListener = undoRedoStartEndListener;
            mObjectManager = objectManager;
        }

        public SpenWNote getDoc() {
            return mNote;
        }

        public int getType() {
            return mType;
        }

        public UndoRedoStartEndListener getUndoRedoStartEndListener() {
            return mUndoRedoStartEndListener;
        }
    }

    /**
     * Runs the steps on its Looper and owns the end of the run; mError keeps the code that release
     * reports, which is 0 unless a step or clear sets it.
     */
    public static class UndoRedoHandler extends Handler {
        static final int MESSAGE_UNDO_REDO_EXECUTE = 1;
        private static final String TAG = Logger.createTag("UndoRedoHandler");

        private Task.Callback<ResultValues> mCallback;
        private SpenWNote mNote;
        private int mType;
        private int mError;
        private UndoRedoStartEndListener mUndoRedoStartEndListener;
        private ObjectManager mObjectManager;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerBase.d(TAG, "UndoRedoHandler#handleMessage, what: " + messageToString(msg.what));
            switch (msg.what) {
                case MESSAGE_UNDO_REDO_EXECUTE: {
                    int result;
                    // A null or closed document, or a note with nothing to undo or redo, gives -1,
                    // which the switch below treats as an error.
                    if (isValidDoc()) {
                        if (mType == UNDO) {
                            if (mNote.isUndoable()) {
                                mNote.undo();
                                result = mNote.getUndoStatus();
                            } else {
                                result = -1;
                            }
                        } else {
                            if (mNote.isRedoable()) {
                                mNote.redo();
                                result = mNote.getRedoStatus();
                            } else {
                                result = -1;
                            }
                        }
                    } else {
                        result = -1;
                    }
                    LoggerBase.d(TAG, "MESSAGE_UNDO_REDO_EXECUTE# result - " + result);
                    // 3 and 7 repeat the step, 2 and 6 finish successfully, anything else is an error
                    switch (result) {
                        case 3:
                        case 7:
                            // Posting again instead of looping lets other queued messages run
                            // between steps; the next step calls undo or redo on the same note
                            // again.
                            sendMessage(obtainMessage(MESSAGE_UNDO_REDO_EXECUTE));
                            break;
                        case 2:
                        case 6:
                            updateRtToolbar(mObjectManager);
                            release();
                            break;
                        default:
                            // Example: a closed note gives -1, so mError becomes -1 and release
                            // calls onError with -1.
                            mError = result;
                            release();
                    }
                    break;
                }
            }
        }

        private String messageToString(int what) {
            switch (what) {
                case MESSAGE_UNDO_REDO_EXECUTE:
                    return "MESSAGE_UNDO_REDO_EXECUTE";
                default:
                    return "message: " + what;
            }
        }

        public UndoRedoHandler(Task.Callback<ResultValues> callback, SpenWNote note, int type, UndoRedoStartEndListener undoRedoStartEndListener, ObjectManager objectManager) {
            mCallback = callback;
            mNote = note;
            mType = type;
            mError = 0;
            mUndoRedoStartEndListener = undoRedoStartEndListener;
            mObjectManager = objectManager;
        }

        public boolean isValidDoc() {
            return mNote != null && !mNote.isClosed();
        }

        /**
         * Pending steps are removed first so none runs after the end. The callback and note are
         * nulled afterwards, so a second release still calls finished but reports nothing.
         */
        public void release() {
            LoggerBase.d(TAG, "UndoRedoHandler#release");
            removeCallbacksAndMessages(null);
            mUndoRedoStartEndListener.finished();

            if (mCallback != null) {
                if (mError == 0) {
                    mCallback.onSuccess(new ResultValues(mError));
                } else {
                    mCallback.onError(new ResultValues(mError));
                }
            }

            mNote = null;
            mCallback = null;
        }

        public void setError(int error) {
            mError = error;
        }
    }

    /**
     * started is called in executeTask; finished is called from release, so it follows success,
     * error and clear alike.
     */
    public interface UndoRedoStartEndListener {
        void started();

        void finished();
    }
}
