package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

/** The notes that changed here since the last sync, as the folder sync reads them. */
public class DirtyDocumentStore {
    public final SyncNoteDataRepository documentDao;

    public DirtyDocumentStore(Context context) {
        documentDao = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
    }
}
