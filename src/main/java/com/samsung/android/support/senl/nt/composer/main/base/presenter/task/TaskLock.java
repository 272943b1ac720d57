/*
 * Locks or unlocks a note on a single worker thread and refuses while the note is being saved. It
 * first records the entity's previous lock state and owner. It then writes the requested state
 * into both the SpenWNote and the entity, and asks DocumentLockResolver to apply it. If that
 * request fails, the recorded state is written back the same way. The callback gets success with
 * the note's uuid and path, or failure with null values. updateSpenWNoteAndEntity leaves the
 * note's changed flag set only if the note already had edits beyond a thumbnail change.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.task;

import android.content.Context;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.ComposerSaveModel;
import com.samsung.android.support.senl.nt.composer.main.base.model.data.NotesDocEntityManager;
import com.samsung.android.support.senl.nt.composer.main.base.model.info.DocInfo;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.data.resolver.lock.DocumentLockResolver;

import java.util.concurrent.Executors;

import kotlin.collections.unsigned.JavaLoggingUtils;

public class TaskLock extends SingleThreadTask<TaskLock.InputValues, TaskLock.ResultValues> {

    private static final String TAG = Logger.createTag("TaskLock");

    @Override
    public void executeTask(InputValues inputValues) {
        // A new single-thread executor is created per call and kept in the inherited
        // mExecutorService.
        mExecutorService = Executors.newSingleThreadExecutor(new SenlThreadFactory(TAG));
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                // Refuses while a save is running, reporting failure with null result values.
                if (InputValues.getComposerSaveModel(inputValues).isSavingState()) {
                    LoggerBase.e(TAG, "isSavingState is true ");
                    notifyCallback(false, null);
                    return;
                }
                // Prior lock state and owner are captured so a failed request can be rolled back.
                boolean beforeLocked = InputValues.getNotesDocEntityManager(inputValues).isLocked();
                String beforeOwnerId = InputValues.getNotesDocEntityManager(inputValues).getLockAccountGuid();
                // Written as the owner when locking. When unlocking, the note gets an empty owner,
                // but the entity still receives this id.
                String ownerId = RequestToSyncManager.getAccountGuid(InputValues.getContext(inputValues));

                // Local state changes before DocumentLockResolver runs, and is written back below
                // if that call returns false.
                updateSpenWNoteAndEntity(InputValues.getSpenWNote(inputValues),
                        InputValues.getNotesDocEntityManager(inputValues),
                        InputValues.isLock(inputValues), ownerId);

                boolean isSuccess = DocumentLockResolver.execute(InputValues.getContext(inputValues),
                        InputValues.getDocInfo(inputValues).getUuid(),
                        InputValues.isLock(inputValues));
                ResultValues resultValues = null;
                if (isSuccess) {
                    // Only a successful request gets result values; failure passes null.
                    resultValues = new ResultValues(InputValues.getDocInfo(inputValues).getUuid(), InputValues.getDocInfo(inputValues).getDocPath());
                } else {
                    LoggerBase.f(TAG, "fail lock ");
                    // Restores the captured state through the same method, so the note's changed
                    // flag and the entity are handled as in the forward update.
                    updateSpenWNoteAndEntity(InputValues.getSpenWNote(inputValues),
                            InputValues.getNotesDocEntityManager(inputValues),
                            beforeLocked, beforeOwnerId);

                }
                notifyCallback(isSuccess, resultValues);
            }
        });

    }

    private void updateSpenWNoteAndEntity(SpenWNote spenWNote, NotesDocEntityManager notesDocEntityManager,
                                          boolean lock, String ownerId) {
        // Taken before the setters below. If the note had no edits, or only a thumbnail change,
        // the flag is cleared afterwards, so a lock or unlock alone does not leave the note marked
        // changed. Existing edits keep the flag set.
        boolean isChanged = spenWNote.isChanged() && !spenWNote.isChangedOnlyThumbnail();
        try {
            if (lock) {
                spenWNote.setOwnerId(ownerId);
                spenWNote.setDocumentType(SpenWNote.DocumentType.LOCKED_WDOC);
            } else {
                spenWNote.setOwnerId("");
                spenWNote.setDocumentType(SpenWNote.DocumentType.UNLOCKED_DOC);
            }
        } catch (Exception e) {
            JavaLoggingUtils.logException(e, new StringBuilder("updateSpenWNote e = "), TAG);
        }

        if (!isChanged) {
            spenWNote.clearChangedFlag();
        }

        // Runs whether or not the note setters succeeded.
        notesDocEntityManager.updateLockEntity(lock, ownerId);
    }

    public static class ResultValues implements Task.ResultValues {
        private String mUuid;
        private String mPath;

        public ResultValues(String uuid, String path) {
            mUuid = uuid;
            mPath = path;
        }

        public String getPath() {
            return mPath;
        }

        public String getUuid() {
            return mUuid;
        }
    }

    public static class InputValues implements Task.InputValues {
        private Context mContext;
        private ComposerSaveModel mComposerSaveModel;
        private DocInfo mDocInfo;
        private NotesDocEntityManager mNotesDocEntityManager;
        private boolean mIsLock;
        private SpenWNote mSpenWNote;

        public InputValues(Context context, SpenWNote spenWNote, ComposerSaveModel composerSaveModel,
                           DocInfo docInfo, NotesDocEntityManager notesDocEntityManager, boolean isLock) {
            mContext = context;
            mComposerSaveModel = composerSaveModel;
            mDocInfo = docInfo;
            mNotesDocEntityManager = notesDocEntityManager;
            mIsLock = isLock;
            mSpenWNote = spenWNote;
        }

        public static ComposerSaveModel getComposerSaveModel(InputValues inputValues) {
            return inputValues.mComposerSaveModel;
        }

        public static Context getContext(InputValues inputValues) {
            return inputValues.mContext;
        }

        public static DocInfo getDocInfo(InputValues inputValues) {
            return inputValues.mDocInfo;
        }

        public static boolean isLock(InputValues inputValues) {
            return inputValues.mIsLock;
        }

        public static NotesDocEntityManager getNotesDocEntityManager(InputValues inputValues) {
            return inputValues.mNotesDocEntityManager;
        }

        public static SpenWNote getSpenWNote(InputValues inputValues) {
            return inputValues.mSpenWNote;
        }
    }


}
