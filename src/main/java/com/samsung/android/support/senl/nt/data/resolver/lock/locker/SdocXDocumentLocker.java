/*
 * Locks SdocX files by writing an owner id and then marking the document type locked; unlocking
 * reverses this, setting the unlocked type and then clearing the owner id. Every step catches
 * RuntimeException, logs it and returns false. A failure in the second step leaves the first step
 * already applied to the file. The reported lock type is 5.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock.locker;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

public class SdocXDocumentLocker extends AbsDocumentLocker {
    private static final String TAG = DataLogger.createTag("SdocXFileLocker");

    public SdocXDocumentLocker(@NonNull final Context context, @NonNull NotesDocumentEntity entity, boolean notify) {
        super(context, entity, notify);
    }

    /**
     * Static so the file can be unlocked by path without an entity; it does not touch the
     * database.
     */
    public static boolean unlockSdocXFile(@NonNull final String filePath) {
        try {
            SpenWNoteFile.setDocumentType(filePath, SpenWNote.DocumentType.UNLOCKED_DOC);
        } catch (RuntimeException e) {
            LoggerBase.e(TAG, "unlockSdocXFile, fail to setDocType, e : " + e.getMessage());
            return false;
        }

        try {
            // If this fails, the file is already marked unlocked but keeps its old owner id.
            SpenWNoteFile.setOwnerId(filePath, ""); // clear ownerId
        } catch (RuntimeException e) {
            LoggerBase.e(TAG, "unlockSdocXFile, fail to set ownerId, e : " + e.getMessage());
            return false;
        }

        return true;
    }

    @Override
    @LockType
    public int getLockType() {
        return 5;
    }

    @Override
    public boolean lockFile() {
        // The current account guid becomes the file's owner id; with no account, null is replaced
        // by an empty string so locking still proceeds.
        String ownerId = RequestToSyncManager.getAccountGuid(mAppContext);
        if (ownerId == null) {
            ownerId = "";   // no account: use an empty ownerId
        }

        try {
            // Written before the type, so a failure below leaves the owner id set on an
            // unlocked-type file.
            SpenWNoteFile.setOwnerId(mDocPath, ownerId);
        } catch (RuntimeException e) {
            LoggerBase.e(TAG, "lockSdocXFile, fail to set ownerId, e : " + e.getMessage());
            return false;
        }

        try {
            SpenWNoteFile.setDocumentType(mDocPath, SpenWNote.DocumentType.LOCKED_WDOC);
            return true;
        } catch (RuntimeException e) {
            LoggerBase.e(TAG, "lockSdocXFile, fail to setDocType, e : " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean unlockFile() {
        return unlockSdocXFile(mDocPath);
    }

    @Override
    public void notifyToTagBoard() {
        // A new repository is created from the factory on each notification.
        NotesDataRepositoryFactory.newInstance(mAppContext)
                .createDocumentTagRepository()
                .notifyTagBoardByUuid(mDocUuid);
    }
}
