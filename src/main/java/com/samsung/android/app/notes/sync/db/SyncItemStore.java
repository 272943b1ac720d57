package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;

/**
 * The notes as sync changes them in the database: items it drops, with the reason logged.
 */
public class SyncItemStore {
    private static final String TAG = "SyncItemStore";
    public final SyncDocumentDAO documentDao;
    public final SyncNoteDataRepository noteDataRepository;
    private final Context mContext;

    public SyncItemStore(Context context) {
        mContext = context;
        documentDao = NotesDatabaseManager.getInstance().syncDocumentDAO();
        noteDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
    }

    /** Keeps the note as deleted and dirty, so that the sync takes its deletion to the server. */
    public void markDeleted(String uuid, String path) {
        Debugger.i(TAG, "markDeleted() : " + uuid);
        noteDataRepository.setNoteDeleted(uuid, DeleteType.DELETED);
        noteDataRepository.updateDirty(uuid, 1);
    }

    /** Removes the note from this device: its row, its data and its file. */
    public void deleteLocal(String uuid, String path) {
        Debugger.i(TAG, "deleteLocal() : " + uuid);
        DocumentWriteResolver.deleteAllNoteData(mContext, uuid);
        if (path != null) {
            FileUtils.deleteFile(path);
        }
    }

    /** Removes the note's row and its sync info. */
    public void deleteItem(String uuid, String reason) {
        Debugger.i(TAG, "deleteItem() : " + uuid + ", " + reason);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().deleteByUuidDb(uuid);
    }

    public void deleteNote(String uuid, String reason) {
        deleteItem(uuid, reason);
    }

    /** The note takes the server's folder and state ("normal" or "trashed") from the folder sync. */
    public void moveNote(String uuid, String folderUuid, int categoryIsDirty, long categoryServerTimestamp, long recycleBinTimeMoved,
                         String state, String restorePath) {
        Debugger.i(TAG, "moveNote() : " + uuid + " -> " + folderUuid + ", " + state);
        noteDataRepository.setNoteDeleted(uuid, "trashed".equals(state) ? DeleteType.TO_RECYCLE_BIN : DeleteType.USED);
        noteDataRepository.updateNoteCategory(uuid, folderUuid, categoryIsDirty, categoryServerTimestamp);
    }

    /** A trashed note is normal again. */
    public void restoreNote(String uuid) {
        Debugger.i(TAG, "restoreNote() : " + uuid);
        noteDataRepository.setNoteDeleted(uuid, DeleteType.USED);
    }

    /** A note deleted here that the server changed since: its next pass takes the server's copy. */
    public void updateState(String uuid, String state) {
        Debugger.i(TAG, "updateState() : " + uuid + ", " + state);
        noteDataRepository.setNoteDeleted(uuid, "trashed".equals(state) ? DeleteType.TO_RECYCLE_BIN : DeleteType.USED);
        noteDataRepository.updateDirty(uuid, 0);
    }
}
