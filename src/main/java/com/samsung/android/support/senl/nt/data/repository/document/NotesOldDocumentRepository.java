/*
 * Reads old notes from the old-document DAO in three forms: a count or a list for one delete type,
 * or LiveData that takes no delete type. The DAO is fetched once from the NotesDatabaseManager
 * singleton, and each method logs and then makes one DAO call.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOldDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.List;

public class NotesOldDocumentRepository {
    private final static String TAG = DataLogger.createTag("NotesOldDocumentRepository");

    private final NotesOldDocumentDAO mNotesOldDocumentDAO;

    public NotesOldDocumentRepository() {
        NotesDatabase databaseManager = NotesDatabaseManager.getInstance();

        mNotesOldDocumentDAO = databaseManager.notesOldDocumentDAO();
    }

    /**
     * Returns only the DAO's count for deleteType; use getAll_OldNotes for the entries themselves.
     */
    public int getAll_OldNotesCount(@DeleteType final int deleteType) {
        ComposerLogger.logInt("getAll_OldNotesCount, deleteType : ", deleteType, TAG);
        return mNotesOldDocumentDAO.getAll_OldNotes_Count(deleteType);
    }

    public List<MainListEntry> getAll_OldNotes(@DeleteType final int deleteType, final SortParam sortParam) {
        LoggerBase.i(TAG, "getAll_OldNotes, deleteType : " + deleteType + ", sortParam : " + sortParam);
        return mNotesOldDocumentDAO.getAll_OldNotes(deleteType, sortParam);
    }

    /**
     * Takes no deleteType, unlike the other two methods, so any filtering is set entirely by the
     * DAO query. The LiveData comes straight from the DAO for observers.
     */
    public LiveData<List<MainListEntry>> getAll_OldNotes_LiveData(final SortParam sortParam) {
        LoggerBase.i(TAG, "getAll_OldNotes_LiveData, sortParam : " + sortParam);
        return mNotesOldDocumentDAO.getAll_OldNotes_LiveData(sortParam);
    }
}
