/*
 * Queries notes held in the recycle bin through one DAO obtained from the NotesDatabaseManager
 * singleton. Most reads pass the int 2 as the DAO's leading argument. The two UUID-filter methods
 * run their DAO query through SplitTaskExecutor, wrapped in a RecycleBinDocumentFunction: type 0
 * for documents and type 1 for folders.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRecycleBinDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class NotesRecycleBinRepository {
    private static final String TAG = DataLogger.createTag("NotesRecycleBinRepository");

    private final NotesRecycleBinDocumentDAO mNotesRecycleBinDocumentDAO;

    public NotesRecycleBinRepository() {
        NotesDatabase databaseManager = NotesDatabaseManager.getInstance();

        mNotesRecycleBinDocumentDAO = databaseManager.notesRecycleBinDocumentDAO();
    }

    /**
     * Passes both timestamps to the DAO and returns its int result unchanged.
     */
    public int correctRecycleBinTime(final long currentTimestamp, final long serverTimestamp) {
        LoggerBase.i(TAG, "correctRecycleBinTime, currentTimestamp : " + currentTimestamp + ", serverTimestamp : " + serverTimestamp);
        return mNotesRecycleBinDocumentDAO.correctRecycleBinTime(currentTimestamp, serverTimestamp);
    }

    /**
     * Every DAO call here that takes a leading int passes 2. Keep them equal when changing one, or
     * these methods will no longer query with the same value.
     */
    public List<MainListEntry> getAllRecycleBinDataList(final SortParam sortParam) {
        LoggerBase.i(TAG, "getAllRecycleBinDataList, sortParam : " + sortParam);
        return mNotesRecycleBinDocumentDAO.getAll(2, sortParam);
    }

    /**
     * Overload that returns full document entities, ordered by the isDesc flag rather than a
     * SortParam.
     */
    public List<NotesDocumentEntity> getAllRecycleBinDataList(final boolean isDesc) {
        ComposerLogger.logBoolean("getAllRecycleBinDataList, isDesc : ", isDesc, TAG);
        return mNotesRecycleBinDocumentDAO.getAll(2, isDesc);
    }

    public List<String> getAllFilePathsInRecycleBin() {
        LoggerBase.i(TAG, "getAllFilePathsInRecycleBin");
        return mNotesRecycleBinDocumentDAO.getAllFilePathsInRecycleBin(2);
    }

    public LiveData<List<MainListEntry>> getAllRecycleBinDatas_LiveData(final SortParam sortParam) {
        LoggerBase.i(TAG, "getAllRecycleBinDatas_LiveData, sortParam : " + sortParam);
        return mNotesRecycleBinDocumentDAO.getAll_LiveData(2, sortParam);
    }

    /**
     * requireNonNull fails fast with NullPointerException before the executor is built. Function
     * type 0 makes each apply call getDocumentsInRecycleBin on the DAO, and the result of execute
     * is returned as List<String>.
     */
    public List<String> getDocumentsInRecycleBin(final Collection<String> uuidList) {
        NotesRecycleBinDocumentDAO dao = mNotesRecycleBinDocumentDAO;
        Objects.requireNonNull(dao);
        return new SplitTaskExecutor<>(new RecycleBinDocumentFunction(dao, 0)).execute(uuidList);
    }

    /**
     * Same path as getDocumentsInRecycleBin, except type 1 routes apply to getFoldersInRecycleBin.
     */
    public List<String> getFoldersInRecycleBin(final Collection<String> uuidList) {
        NotesRecycleBinDocumentDAO dao = mNotesRecycleBinDocumentDAO;
        Objects.requireNonNull(dao);
        return new SplitTaskExecutor<>(new RecycleBinDocumentFunction(dao, 1)).execute(uuidList);
    }

    public int getItemCount() {
        LoggerBase.i(TAG, "getItemCount");
        return mNotesRecycleBinDocumentDAO.getItemCount(2);
    }

    /**
     * Takes no leading int, unlike getItemCount, and returns the DAO's own emptiness check without
     * logging.
     */
    public boolean isEmpty() {
        return mNotesRecycleBinDocumentDAO.isEmpty();
    }
}
