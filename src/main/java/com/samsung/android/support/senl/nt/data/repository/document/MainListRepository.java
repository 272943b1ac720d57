/*
 * Serves the note main list and related counts from the local database. Each query method logs its
 * call and passes its arguments unchanged to one of four DAOs, which are fetched from the base
 * repository's database when the object is built. List and single-entry reads go to
 * NotesMainListDAO, while counts, file paths, uuids and recycle-bin lookups go to
 * NotesDocumentDAO. The count LiveData methods also hand the old-document and converted-document
 * DAOs to the document DAO, so one call can draw on all three. Methods ending in _LiveData return
 * observable results, and the rest return their result directly on the calling thread.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesConvertedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMainListDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesOldDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;
import com.samsung.android.support.senl.nt.data.repository.common.NotesDataRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainListRepository extends NotesDataRepository<MainListEntry> {

    private static final String TAG = DataLogger.createTag("MainListRepository");

    @NonNull
    private final NotesDocumentDAO mNotesDocumentDAO;

    @NonNull
    private final NotesOldDocumentDAO mNotesOldDocumentDAO;

    @NonNull
    private final NotesConvertedDocumentDAO mNotesConvertedDocumentDAO;

    @NonNull
    private final NotesMainListDAO mNotesMainListDAO;

    public MainListRepository(@NonNull Context context) {
        super(context);
        // super(context) must run first because getDatabase() comes from the base class. Each DAO
        // is looked up once here and kept for the life of the repository rather than fetched on
        // every query.
        mNotesDocumentDAO = getDatabase().sdocDAO();
        mNotesOldDocumentDAO = getDatabase().notesOldDocumentDAO();
        mNotesConvertedDocumentDAO = getDatabase().notesConvertedDocumentDAO();
        mNotesMainListDAO = getDatabase().notesMainListDAO();
    }

    @Override
    public void insert(@NonNull MainListEntry entry) {

    }

    @Override
    public void insert(@NonNull Collection<? extends MainListEntry> entities) {

    }

    @Override
    public void update(@NonNull MainListEntry entry) {

    }

    @Override
    public void update(@NonNull Collection<? extends MainListEntry> entities) {

    }

    @Override
    public void delete(@NonNull MainListEntry entry) {

    }

    @Override
    public void deleteByUuid(@NonNull String entryUuid) {

    }

    @Override
    public void deleteByUuid(@NonNull Collection<String> entryUuids) {

    }

    @Override
    public void delete(@NonNull Collection<? extends MainListEntry> entities) {

    }

    public List<MainListEntry> getAll(SortParam sortParam) {
        // The SortParam is joined into the log text through its toString, and a null parameter
        // logs as "null".
        LoggerBase.i(TAG, "getAll: " + sortParam);
        // The DAO gets a fixed 0 ahead of the sort parameter. getAll_LiveData, both
        // getAllContentShare methods and getAllForImportContentShare_LiveData pass the same 0, so
        // a change here should be matched in those calls.
        return mNotesMainListDAO.getAll(0, sortParam);
    }

    public List<MainListEntry> getAllByTagNormalizedNames(SortParam sortParam, @NonNull Set<String> tagNames) {
        LoggerBase.d(TAG, "getAllByTagNormalizedNames");

        // The set is passed to the DAO exactly as given, and nothing here normalizes the names, so
        // callers must already supply them in the stored form.
        return mNotesMainListDAO.getAllByTagNormalizedNames(sortParam, tagNames);
    }

    public List<MainListEntry> getAllContentShare(SortParam sortParam, String tagName) {
        LoggerBase.i(TAG, "getAllContentShare");
        return mNotesMainListDAO.getAllContentShare(0, sortParam, tagName);
    }

    public LiveData<List<MainListEntry>> getAllContentShare_LiveData(SortParam sortParam, String tagName) {
        LoggerBase.i(TAG, "getAllContentShare_LiveData");
        return mNotesMainListDAO.getAllContentShare_LiveData(0, sortParam, tagName);
    }


    public LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData(boolean includeConvertedNote, String parentUuid) {
        LoggerBase.i(TAG, "getAllDocumentCountEntry_LiveData, includeConvertedNote : " + includeConvertedNote + ", parentUuid : " + parentUuid);
        // The old and converted document DAOs are passed as arguments so the document DAO's method
        // can query them alongside its own table. parentUuid and the flag go through unchanged.
        return mNotesDocumentDAO.getAllDocumentCountEntry_LiveData(mNotesOldDocumentDAO, mNotesConvertedDocumentDAO, parentUuid, includeConvertedNote);
    }

    public LiveData<Map<String, NotesDocumentCountEntry>> getAllDocumentCountEntryMap_LiveData(boolean includeConvertedNote) {
        ComposerLogger.logBoolean("getAllDocumentCountEntryMap_LiveData, includeConvertedNote : ", includeConvertedNote, TAG);
        // Same combination of three DAOs as the list variant, but there is no parent filter and
        // the result is keyed by string in a map.
        return mNotesDocumentDAO.getAllDocumentCountEntryMap_LiveData(mNotesOldDocumentDAO, mNotesConvertedDocumentDAO, includeConvertedNote);
    }

    public LiveData<List<MainListEntry>> getAllForImportContentShare_LiveData(SortParam sortParam) {
        LoggerBase.i(TAG, "getAllForImportContentShare_LiveData with param");
        return mNotesMainListDAO.getAllForImportContentShare_LiveData(0, sortParam);
    }

    public int getAllNoteCount(@DeleteType int deleteType, boolean includeConvertedNote) {
        // The @DeleteType annotation only limits which int constants callers may pass. The value
        // and the flag reach the DAO unchecked and unlogged.
        return mNotesMainListDAO.getAllNoteCount(deleteType, includeConvertedNote);
    }

    public List<MainListEntry> getAllWithCover(SortParam sortParam, @NonNull String tagName, int isRemoved) {
        LoggerBase.d(TAG, "getAllWithCover");
        // isRemoved is an int passed as-is, with no mapping to a DeleteType.
        return mNotesMainListDAO.getAllWithCover(sortParam, tagName, isRemoved);
    }

    public List<MainListEntry> getAllWithTag(SortParam sortParam) {
        LoggerBase.d(TAG, "getAllWithTag");
        // Unlike getAll, the SortParam does not reach the DAO directly. A new DocumentSortQuery
        // builds a query object from it on each call, so the ordering comes from DocumentSortQuery
        // and not from the DAO's own parameters.
        return mNotesMainListDAO.getAllWithTag(new DocumentSortQuery().createQuery(sortParam));
    }

    public LiveData<List<MainListEntry>> getAllWithTag_LiveData(SortParam sortParam) {
        LoggerBase.d(TAG, "getAllWithTag_LiveData");
        // Builds its query the same way as getAllWithTag, so both stay in step as long as
        // DocumentSortQuery does.
        return mNotesMainListDAO.getAllWithTag_LiveData(new DocumentSortQuery().createQuery(sortParam));
    }

    public LiveData<List<MainListEntry>> getAll_LiveData(SortParam sortParam) {
        LoggerBase.i(TAG, "getAll_LiveData with param: " + sortParam);
        return mNotesMainListDAO.getAll_LiveData(0, sortParam);
    }

    public List<String> getExpiredRecycleBinDataNotInFolder(long expiredTime) {
        // expiredTime is passed through with no unit conversion, so it must already be in the unit
        // the DAO compares against.
        return mNotesDocumentDAO.getExpiredRecycleBinDataNotInFolder(expiredTime);
    }

    public int getFavoriteItemCount(@DeleteType int deleteType) {
        ComposerLogger.logInt("getFavoriteItemCount, deleteType : ", deleteType, TAG);
        return mNotesDocumentDAO.getFavoriteItemCount(deleteType);
    }

    public int getRecentlyImportedNoteCount(long importedAt) {
        return mNotesMainListDAO.getRecentlyImportedNoteCount(importedAt);
    }

    public MainListEntry get(@NonNull String noteUuid) {
        ComposerLogger.logString("get, uuid : ", noteUuid, TAG);
        // Returns whatever the DAO yields for an unknown uuid. Nothing here substitutes a default
        // entry.
        return mNotesMainListDAO.getEntity(noteUuid);
    }

    public String getPath(@NonNull String noteUuid) {
        ComposerLogger.logString("getPath, uuid : ", noteUuid, TAG);
        return mNotesDocumentDAO.getPath(noteUuid);
    }

    public LiveData<MainListEntry> get_LiveData(@NonNull String noteUuid) {
        ComposerLogger.logString("getLiveData, uuid : ", noteUuid, TAG);
        return mNotesMainListDAO.get_LiveData(noteUuid);
    }

    public String getUuid(@NonNull String uuid) {
        return mNotesDocumentDAO.getUuid(uuid);
    }

    @Override
    public List<MainListEntry> rawQuery(@NonNull SimpleSQLiteQuery query) {
        // The caller owns the SQL text. Rows come back as MainListEntry objects through the
        // main-list DAO, so the selected columns have to suit that entity.
        return mNotesMainListDAO.rawQuery(query);
    }
}
