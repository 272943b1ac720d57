/*
 * Runs undo and redo on the note held by ObjectManager, choosing between a direct call and a
 * background TaskUndoRedo. Each operation first settles any voice recording or playback that
 * involves the affected object, checks that the step is available, and refuses to start while a
 * TaskController task is running. It then closes object and writing-tool controls. Heavy steps go
 * entirely to the task; otherwise the note is changed directly, and a particular status hands
 * follow-up work to the task. Redo locks quick save and blocks thumbnail updates through the
 * shared start/end listener, while direct undo only blocks thumbnails.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.composer;

import com.samsung.android.sdk.composer.voice.VoiceManager;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.ObjectManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.composer.WritingToolManager;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.controller.ThumbnailUpdateHandler;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.QuickSaveTimerController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.task.TaskUndoRedo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class UndoRedoPresenter {
    private static final String TAG = Logger.createTag("UndoRedoPresenter");

    private final ObjectManager mObjectManager;
    private final TaskController mTaskController;
    private final QuickSaveTimerController mQuickSaveTimerController;
    private final WritingToolManager mWritingToolManager;
    private ThumbnailUpdateHandler mThumbnailUpdateHandler;

    /**
     * Passed to every TaskUndoRedo. started() locks the quick-save timer and blocks thumbnail
     * updates, and finished() unlocks and unblocks them with matching tags.
     */
    private final TaskUndoRedo.UndoRedoStartEndListener mUndoRedoStartEndListener = new TaskUndoRedo.UndoRedoStartEndListener() {
        @Override
        public void started() {
            mQuickSaveTimerController.lock("undoredo start");
            mThumbnailUpdateHandler.setBlockToUpdate(true, true);
        }

        @Override
        public void finished() {
            mQuickSaveTimerController.unLock("undoredo end");
            mThumbnailUpdateHandler.setBlockToUpdate(false);
        }
    };

    public UndoRedoPresenter(
            ObjectManager objectManager,
            TaskController taskController,
            QuickSaveTimerController quickSaveTimerController,
            ThumbnailUpdateHandler thumbnailUpdateHandler,
            WritingToolManager writingToolManager) {
        mObjectManager = objectManager;
        mTaskController = taskController;
        mQuickSaveTimerController = quickSaveTimerController;
        mThumbnailUpdateHandler = thumbnailUpdateHandler;
        mWritingToolManager = writingToolManager;
    }

    public boolean isRedoable() {
        return mObjectManager.getNote().isRedoable();
    }

    public boolean isTaskRunning() {
        return mTaskController.isRunning();
    }

    public boolean isUndoable() {
        return mObjectManager.getNote().isUndoable();
    }

    /**
     * Returns false, aborting the redo, after stopping a recording whose voice object is in the
     * redo step. A playing voice object in the redo step is stopped, but the redo still goes
     * ahead.
     */
    public boolean readyRedo() {
        if (VoiceManager.isRecordingActivated() && mObjectManager.getNote().isObjectInRedo(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "readyUndoRedo call stopRecording");
            VoiceManager.stopRecording();
            return false;
        }

        if (VoiceManager.isPlaying() && mObjectManager.getNote().isObjectInRedo(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "readyUndoRedo call stopPlaying");
            VoiceManager.stopPlaying();
        }

        return true;
    }

    /**
     * Mirrors readyRedo but checks the undo step: an affected recording is stopped and cancels the
     * undo, while affected playback is stopped without cancelling.
     */
    public boolean readyUndo() {
        if (VoiceManager.isRecordingActivated() && mObjectManager.getNote().isObjectInUndo(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "readyUndoRedo call stopRecording");
            VoiceManager.stopRecording();
            return false;
        }

        if (VoiceManager.isPlaying() && mObjectManager.getNote().isObjectInUndo(VoiceManager.getObjectVoice())) {
            LoggerBase.d(TAG, "readyUndoRedo call stopPlaying");
            VoiceManager.stopPlaying();
        }

        return true;
    }

    public void redo() {
        // readyRedo runs first, so voice recording or playback can be stopped even when nothing
        // turns out to be redoable.
        if (!readyRedo() || !isRedoable()) {
            return;
        }

        // Refuses while any task is running, so a second operation cannot overlap a background
        // one.
        if (mTaskController.isRunning()) {
            LoggerBase.d(TAG, "isRunning");
            return;
        }

        Logger.addFileLog(TAG, "redo", 8);

        // Controls are closed before the history changes, so none stays attached to an object the
        // redo may alter.
        mObjectManager.getSelectedObjectManager().closeObjectControlExceptTextBox();
        mWritingToolManager.clearControl();

        // undo/redo mode 2: redo
        if (mObjectManager.getNote().isRedoHeavy()) {
            LoggerBase.d(TAG, "isRedoHeavy true redo");
            mTaskController.execute(
                    new TaskUndoRedo(),
                    new TaskUndoRedo.InputValues(
                            mObjectManager.getNote(),
                            2,
                            mUndoRedoStartEndListener,
                            mObjectManager),
                    null,
                    false,
                    0,
                    false);
            return;
        }

        // Locks quick save and blocks thumbnails before the direct redo so neither runs against a
        // half-applied step.
        mUndoRedoStartEndListener.started();

        mObjectManager.getNote().redo();

        // A status of 7 after the direct redo hands the rest to a task that receives the same
        // listener. Any other status finishes here by refreshing the rich text toolbar, resetting
        // the quick-save timer and releasing the locks.
        if (mObjectManager.getNote().getRedoStatus() == 7) {
            mTaskController.execute(
                    new TaskUndoRedo(),
                    new TaskUndoRedo.InputValues(
                            mObjectManager.getNote(),
                            2,
                            mUndoRedoStartEndListener,
                            mObjectManager),
                    null,
                    false);
        } else {
            TaskUndoRedo.updateRtToolbar(mObjectManager);
            mQuickSaveTimerController.reset("redo");
            mUndoRedoStartEndListener.finished();
        }
    }

    public void undo() {
        if (!readyUndo() || !isUndoable()) {
            return;
        }

        if (mTaskController.isRunning()) {
            LoggerBase.d(TAG, "isRunning");
            return;
        }

        Logger.addFileLog(TAG, "undo", 8);

        mObjectManager.getSelectedObjectManager().closeObjectControlExceptTextBox();
        mWritingToolManager.clearControl();

        // undo/redo mode 1: undo
        if (mObjectManager.getNote().isUndoHeavy()) {
            LoggerBase.d(TAG, "isUndoHeavy true undo");
            mTaskController.execute(
                    new TaskUndoRedo(),
                    new TaskUndoRedo.InputValues(
                            mObjectManager.getNote(),
                            1,
                            mUndoRedoStartEndListener,
                            mObjectManager),
                    null,
                    false,
                    0,
                    false);
            return;
        }

        // Unlike redo, the direct undo path blocks thumbnail updates but does not lock the
        // quick-save timer.
        mThumbnailUpdateHandler.setBlockToUpdate(true, true);

        mObjectManager.getNote().undo();

        // A status of 3 hands the rest to a task that receives the listener. Otherwise the toolbar
        // is refreshed, the quick-save timer is reset and thumbnail updates are unblocked here.
        if (mObjectManager.getNote().getUndoStatus() == 3) {
            mTaskController.execute(
                    new TaskUndoRedo(),
                    new TaskUndoRedo.InputValues(
                            mObjectManager.getNote(),
                            1,
                            mUndoRedoStartEndListener,
                            mObjectManager),
                    null,
                    false);
        } else {
            TaskUndoRedo.updateRtToolbar(mObjectManager);
            mQuickSaveTimerController.reset("undo");
            mThumbnailUpdateHandler.setBlockToUpdate(false);
        }
    }
}
