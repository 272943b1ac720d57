/*
 * Read-only facade over the converted-document DAO that it takes from the shared
 * NotesDatabaseManager instance when constructed. Each method logs its arguments at debug level
 * and forwards them to the DAO method of the same name. Callers can get a count, a one-off list,
 * or a LiveData list of main-list entries filtered by delete type.
 */
package com.samsung.android.support.senl.nt.data.repository.converted;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesConvertedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.List;

public class NotesConvertedDocumentRepository {
    private static final String TAG = DataLogger.createTag("NotesConvertedDocumentRepository");

    private final NotesConvertedDocumentDAO mNotesConvertedDocumentDAO;

    public NotesConvertedDocumentRepository() {
        // The DAO is fetched once per repository instance, so the database manager must be usable
        // before this constructor runs.
        mNotesConvertedDocumentDAO = NotesDatabaseManager.getInstance().notesConvertedDocumentDAO();
    }

    public int getAll_ConvertedCount(@DeleteType int deleteType) {
        LoggerBase.d(TAG, "getAll_ConvertedCount, deleteType : " + deleteType);
        // The delete type is passed straight through, so what counts as deleted is decided by the
        // DAO query.
        return mNotesConvertedDocumentDAO.getAll_ConvertedCount(deleteType);
    }

    public List<MainListEntry> getAll_Converted(@DeleteType int deleteType, SortParam sortParam) {
        LoggerBase.d(TAG, "getAll_Converted, deleteType : " + deleteType + ", sortParam : " + sortParam);
        // The sort parameter is concatenated into the log line, which calls its toString, or
        // prints "null" if it is null, before the query runs.
        return mNotesConvertedDocumentDAO.getAll_Converted(deleteType, sortParam);
    }

    public LiveData<List<MainListEntry>> getAll_Converted_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam) {
        LoggerBase.d(TAG, "getAll_Converted_LiveData, deleteType : " + deleteType + ", sortParam : " + sortParam);
        // The returned LiveData is produced by the DAO; the list is delivered to observers rather
        // than returned here.
        return mNotesConvertedDocumentDAO.getAll_Converted_LiveData(deleteType, sortParam);
    }
}
