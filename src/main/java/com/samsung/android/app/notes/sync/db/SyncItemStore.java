package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

/**
 * The notes as sync changes them in the database: items it drops, with the reason logged.
 */
public class SyncItemStore {
    private static final String TAG = "SyncItemStore";
    public final SyncDocumentDAO documentDao;
    private final Context mContext;

    public SyncItemStore(Context context) {
        mContext = context;
        documentDao = NotesDatabaseManager.getInstance().syncDocumentDAO();
    }

    /** Removes the note's row and its sync info. */
    public void deleteItem(String uuid, String reason) {
        Debugger.i(TAG, "deleteItem() : " + uuid + ", " + reason);
        NotesDataRepositoryFactory.newInstance(mContext).createDocumentDataRepository().deleteByUuidDb(uuid);
    }

    public void deleteNote(String uuid, String reason) {
        deleteItem(uuid, reason);
    }
}
