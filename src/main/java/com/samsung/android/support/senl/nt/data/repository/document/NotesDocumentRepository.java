/*
 * Keeps note documents in the local database and keeps two related sets of rows in step with them:
 * per-note sync records, and timestamps on the folders that hold the notes. Inserts write the
 * document rows first, then the sync rows, then the folder times. Updates write only the folder
 * times, and `update(Collection, boolean)` can skip those. Deleting, moving to the recycle bin,
 * restoring and moving between folders each get their current time from two clocks:
 * `System.currentTimeMillis()` and `TimeManager.getCurrentTime()`. The remaining methods pass
 * reads and single-column writes (title, favorite, saving pid, corruption flag, display content)
 * through to the document DAO, sometimes adding a sync request or a widget broadcast.
 */
package com.samsung.android.support.senl.nt.data.repository.document;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.composer.pdf.SepVersionLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;
import com.samsung.android.support.senl.nt.data.repository.category.FolderTimeUtils;
import com.samsung.android.support.senl.nt.data.repository.common.NotesDataRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Repository for `NotesDocumentEntity`; most of its work goes through the two DAOs the constructor
 * takes from the base class database.
 */
public class NotesDocumentRepository extends NotesDataRepository<NotesDocumentEntity> {

    private static final String TAG = DataLogger.createTag("NotesDocumentRepository");

    /**
     * Reads and writes the document rows themselves.
     */
    private final NotesDocumentDAO mNotesDocumentDAO;
    /**
     * Folder hierarchy DAO; every folder timestamp change made here goes through it via
     * `FolderTimeUtils`.
     */
    private final NotesCategoryTreeDAO mNotesCategoryTreeDAO;

    public NotesDocumentRepository(@NonNull Context context) {
        super(context);
        mNotesDocumentDAO = getDatabase().sdocDAO();
        mNotesCategoryTreeDAO = getDatabase().sdocCategoryTreeDAO();
    }

    /**
     * The document row is written before its sync row and folder times, so those later steps work
     * on a row that is already stored.
     */
    @Override
    public void insert(@NonNull NotesDocumentEntity sDocEntity) {
        LoggerBase.i(TAG, "insert, entity : " + sDocEntity);
        mNotesDocumentDAO.upsert(sDocEntity);
        updateDbForSyncWhenInserting(sDocEntity);
    }

    /**
     * Bulk form of insert: one DAO upsert for all entities, then one sync upsert for the whole
     * collection.
     */
    @Override
    public void insert(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        LoggerBase.i(TAG, "insert, sDocEntities : " + sDocEntities);
        mNotesDocumentDAO.upsert(sDocEntities);
        updateDbForSyncWhenInserting(sDocEntities);
    }

    /**
     * Reuses the existing sync row for this uuid if there is one, otherwise builds a new one, and
     * writes it back.
     */
    private void updateDbForSyncWhenInserting(@NonNull NotesDocumentEntity sDocEntity) {
        getDatabase().syncInfoDAO().upsert(createOrUpdateSyncInfoEntity(sDocEntity.getUuid()));
        updateFolderTimeByKeepServerTimestampFlag(sDocEntity);
    }

    /**
     * Builds one sync entity per document, which costs one sync-table lookup per document, and
     * upserts them together.
     */
    private void updateDbForSyncWhenInserting(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        getDatabase().syncInfoDAO().upsert(createSyncInfoEntities(sDocEntities));
        updateFolderTimeByKeepServerTimestampFlag(sDocEntities);
    }

    /**
     * Wraps the single entity in a one-element list so both forms share the same folder-time
     * logic.
     */
    private void updateFolderTimeByKeepServerTimestampFlag(NotesDocumentEntity sDocEntity) {
        internalUpdateFolderTimeByKeepServerTimestampFlag(Collections.singletonList(sDocEntity));
    }

    private void updateFolderTimeByKeepServerTimestampFlag(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        internalUpdateFolderTimeByKeepServerTimestampFlag(sDocEntities);
    }

    /**
     * Result order follows the iteration order of `sDocEntities`; two entities with the same uuid
     * both contribute an entry.
     */
    private Collection<SyncInfoEntity> createSyncInfoEntities(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        LoggerBase.i(TAG, "createSyncInfoEntities");
        ArrayList<SyncInfoEntity> syncEntities = new ArrayList<>();
        for (NotesDocumentEntity sDocEntity : sDocEntities) {
            syncEntities.add(createOrUpdateSyncInfoEntity(sDocEntity.getUuid()));
        }
        return syncEntities;
    }

    /**
     * Unlike insert, this leaves the sync row alone; only the document row and folder times
     * change.
     */
    @Override
    public void update(@NonNull NotesDocumentEntity sDocEntity) {
        LoggerBase.i(TAG, "update, entity : " + sDocEntity);
        mNotesDocumentDAO.update(sDocEntity);
        updateFolderTimeByKeepServerTimestampFlag(sDocEntity);
    }

    /**
     * Defaults to also updating folder times.
     */
    @Override
    public void update(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        update(sDocEntities, true);
    }

    /**
     * Passing false writes the document rows without moving any folder timestamps.
     */
    public void update(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities, boolean isUpdateFolderTime) {
        LoggerBase.i(TAG, "update, sDocEntities : " + sDocEntities + ", updateTime: " + isUpdateFolderTime);
        mNotesDocumentDAO.update(sDocEntities);
        if (isUpdateFolderTime) {
            updateFolderTimeByKeepServerTimestampFlag(sDocEntities);
        }
    }

    /**
     * Builds two parallel lists of (time, folder) pairs, one for modified time and one for server
     * time, and hands them to `FolderTimeUtils`. Entities flagged with `keepServerTimestamp`
     * contribute nothing. Example: for three entities where one is flagged, each list gets two
     * tuples. If all are flagged, both calls still run with empty lists. Two entities in the same
     * folder give two tuples for that folder.
     */
    private void internalUpdateFolderTimeByKeepServerTimestampFlag(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        ArrayList<CategoryTimeTuple> modifiedList = new ArrayList<>();
        ArrayList<CategoryTimeTuple> serverList = new ArrayList<>();
        for (NotesDocumentEntity entity : sDocEntities) {
            if (entity.getKeepServerTimestamp()) {
                continue;
            }
            final String categoryUuid = entity.getCategoryUuid();
            modifiedList.add(new CategoryTimeTuple(entity.getLastModifiedAt(), categoryUuid));
            serverList.add(new CategoryTimeTuple(entity.getServerTimestamp(), categoryUuid));
        }

        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, modifiedList);
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, serverList);
    }

    /**
     * Removes only the document row; sync rows and folder times are left as they are.
     */
    @Override
    public void delete(@NonNull NotesDocumentEntity sDocEntity) {
        LoggerBase.i(TAG, "delete, entity : " + sDocEntity);
        mNotesDocumentDAO.delete(sDocEntity);
    }

    @Override
    public void delete(@NonNull Collection<? extends NotesDocumentEntity> sDocEntities) {
        LoggerBase.i(TAG, "delete, sDocEntities : " + sDocEntities);
        mNotesDocumentDAO.delete(sDocEntities);
    }

    /**
     * The value is logged through `ComposerLogger` rather than concatenated into an info log.
     */
    @Override
    public void deleteByUuid(@NonNull String uuid) {
        ComposerLogger.logWithValue("deleteByUuid, uuid : ", uuid, TAG);
        mNotesDocumentDAO.deleteByUuid(uuid);
    }

    /**
     * The multi-uuid form passes the current `TimeManager` time to the DAO, which the single-uuid
     * form does not.
     */
    @Override
    public void deleteByUuid(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuid, uuidList : " + uuidList);
        mNotesDocumentDAO.deleteByUuid(uuidList, TimeManager.getCurrentTime());
    }

    /**
     * Removes both the document row and the sync row for the same uuid; logged at the `f` level.
     */
    public void deleteByUuidDb(@NonNull String uuid) {
        LoggerBase.f(TAG, "[Delete] deleteByUuidDb, uuid : " + uuid);
        mNotesDocumentDAO.deleteByUuidDb(uuid);
        getDatabase().syncInfoDAO().deleteByUuid(uuid);
    }

    /**
     * Passes the list straight to the DAO's timestamp-increasing delete; nothing else is touched.
     */
    public void deleteByUuidWithTimestampIncrease(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuidWithTimestampIncrease, uuidList : " + uuidList);
        mNotesDocumentDAO.deleteByUuidListWithTimestampIncrease(uuidList);
    }

    /**
     * Clears the document, sync info and tag tables; the category tree is left untouched.
     */
    public void deleteAll() {
        LoggerBase.f(TAG, "deleteAll#");
        mNotesDocumentDAO.deleteAll();
        getDatabase().syncInfoDAO().deleteAll();
        getDatabase().notesTagDAO().deleteAll();
    }

    /**
     * Returns either the stored sync entity or a new one whose client id is the uuid; nothing is
     * saved here, so the caller must upsert the result.
     */
    public SyncInfoEntity createOrUpdateSyncInfoEntity(@NonNull String uuid) {
        LoggerBase.i(TAG, "createOrUpdateSyncInfoEntity");
        SyncInfoEntity entity = getDatabase().syncInfoDAO().getEntity(uuid);
        if (entity == null) {
            entity = new SyncInfoEntity();
            entity.setNoteClientId(uuid);
        }
        return entity;
    }

    /**
     * Loads the full category tree once and passes that same snapshot to the DAO move and both
     * folder updates, so all three work from one tree state. The category uuids are read after the
     * move, so they come from the rows as the move left them.
     */
    public void moveToRecycleBinByUuid(Collection<String> uuidList) {
        LoggerBase.i(TAG, "moveToRecycleBinByUuid, doc count : " + uuidList.size());
        final long serverTime = System.currentTimeMillis();
        final long lastModified = TimeManager.getCurrentTime();
        final DocumentCategoryTree tree = mNotesCategoryTreeDAO.getAllDocumentCategoryTree(false);
        mNotesDocumentDAO.moveToRecycleBin(uuidList, serverTime, lastModified, tree);

        final Set<String> categoryUuids = mNotesDocumentDAO.getCategoryUuids(uuidList);
        FolderTimeUtils.updateModifiedTime(tree, mNotesCategoryTreeDAO, categoryUuids, serverTime);
        FolderTimeUtils.updateServerTimeUpward(tree, mNotesCategoryTreeDAO, categoryUuids, lastModified);
    }

    /**
     * Takes both clock values before restoring so the document rows and folder times share one
     * moment. Observers are notified with code 3 before the folder times are written.
     */
    public void restoreByUuidWithSyncTimestampUpdate(Collection<String> uuidList) {
        final long lastModified = TimeManager.getCurrentTime();
        final long serverTime = System.currentTimeMillis();
        restoreByUuids(uuidList, lastModified);

        DataUpdateManager.getInstance().onDataUpdated(3);
        final Set<String> categoryUuids = mNotesDocumentDAO.getCategoryUuids(uuidList);
        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, categoryUuids, serverTime);
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, categoryUuids, lastModified);
    }

    /**
     * The log includes the calling frame from the current stack trace, so each restore records who
     * requested it.
     */
    public void restoreByUuids(Collection<String> uuidList, long lastModified) {
        LoggerBase.f(TAG, "#restoreByUuids, doc count: " + uuidList.size() + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        mNotesDocumentDAO.restoreByUuids(getContext(), mNotesCategoryTreeDAO, uuidList, lastModified);
    }

    /**
     * Source folders are read and stamped before `updateCategory` runs. Reading them afterwards
     * would return only the target folder, and the old folders would keep stale times. The target
     * folder is then stamped with the same two values.
     */
    private void moveDocument(@NonNull Collection<String> uuidList, String categoryUuid, long serverTime, long lastModified) {
        final Set<String> categoryUuids = mNotesDocumentDAO.getCategoryUuids(uuidList);
        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, categoryUuids, serverTime);
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, categoryUuids, lastModified);

        mNotesDocumentDAO.updateCategory(uuidList, categoryUuid, lastModified);
        FolderTimeUtils.updateModifiedTime(mNotesCategoryTreeDAO, Collections.singletonList(new CategoryTimeTuple(serverTime, categoryUuid)));
        FolderTimeUtils.updateServerTimeUpward(mNotesCategoryTreeDAO, Collections.singletonList(new CategoryTimeTuple(lastModified, categoryUuid)));
    }

    /**
     * A null title is stored as an empty string. The title is logged only in encoded form, and the
     * DAO's int result is returned unchanged.
     */
    public int updateTitle(String uuid, String title, byte[] displayTitle) {
        LoggerBase.i(TAG, "updateTitle, uuid : " + uuid + ", title : " + DataLogger.getEncode(title));
        if (title == null) {
            title = "";
        }
        return mNotesDocumentDAO.updateTitle(uuid, title, displayTitle);
    }

    /**
     * After the write, a sync is requested and widgets are told about this one uuid, whatever the
     * DAO returned.
     */
    public int updateFavorite(String uuid, boolean value) {
        LoggerBase.i(TAG, "updateFavorite, uuid : " + uuid + ", isFavorite : " + value);
        int result = mNotesDocumentDAO.updateFavorite(uuid, value, TimeManager.getCurrentTime());
        RequestToSyncManager.requestSyncByModification();
        WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDListWidgetBroadcast(getContext(), Collections.singletonList(uuid));
        return result;
    }

    /**
     * `currentTime` is taken once so every chunk written by `SplitTaskExecutor` gets the same
     * timestamp. Each chunk returns an empty list because no rows are collected. One sync request
     * and one widget broadcast cover the whole list.
     */
    public void updateFavorites(List<String> uuidList, boolean value) {
        LoggerBase.i(TAG, "updateFavorite, uuids : " + uuidList.size() + ", isFavorite : " + value);
        final long currentTime = TimeManager.getCurrentTime();
        new SplitTaskExecutor<String, Void>(uuidChunk -> {
            mNotesDocumentDAO.updateFavorites(uuidChunk, value, currentTime);
            return new ArrayList<>();
        }).execute(uuidList);

        RequestToSyncManager.requestSyncByModification();
        WidgetAccessHandler.getWidgetAccessContract().sendUpdateUUIDListWidgetBroadcast(getContext(), uuidList);
    }

    /**
     * Single-uuid form of the folder move.
     */
    public void updateCategory(String uuid, String categoryUuid) {
        updateCategory(Collections.singletonList(uuid), categoryUuid);
    }

    /**
     * An empty collection returns before any DB work or sync request. Otherwise the wall clock is
     * passed as the server time and `TimeManager` time as the modified time.
     */
    public void updateCategory(Collection<String> uuids, String categoryUuid) {
        LoggerBase.i(TAG, "updateCategory, uuids : " + uuids + ", categoryUuid : " + categoryUuid);
        if (uuids.isEmpty()) {
            return;
        }
        moveDocument(uuids, categoryUuid, System.currentTimeMillis(), TimeManager.getCurrentTime());
        RequestToSyncManager.requestSyncByModification();
    }

    public List<String> getExpiredRecycleBinDataList(long lastDeleteTS) {
        return mNotesDocumentDAO.getExpiredRecycleBinDataList(lastDeleteTS);
    }

    /**
     * Returns the stored paths for documents of the given delete type.
     */
    public List<String> getPathList(@DeleteType int deleteType) {
        return mNotesDocumentDAO.getPathList(deleteType);
    }

    public String getPath(@NonNull String uuid) {
        ComposerLogger.logWithValue("getPath, uuid : ", uuid, TAG);
        return mNotesDocumentDAO.getPath(uuid);
    }

    public String getUuid(@NonNull String filePath) {
        return mNotesDocumentDAO.getUuid(filePath);
    }

    public NotesDocumentEntity getEntityFromPath(@NonNull String filePath) {
        return mNotesDocumentDAO.getEntityFromPath(filePath);
    }

    public NotesDocumentEntity get(@NonNull String uuid) {
        ComposerLogger.logWithValue("get, uuid : ", uuid, TAG);
        return mNotesDocumentDAO.getEntity(uuid);
    }

    /**
     * Returns the DAO's `LiveData` for this uuid, so the caller can watch the row rather than read
     * it once.
     */
    public LiveData<NotesDocumentEntity> get_LiveData(@NonNull String uuid) {
        ComposerLogger.logWithValue("getLiveData, uuid : ", uuid, TAG);
        return mNotesDocumentDAO.get_LiveData(uuid);
    }

    /**
     * Defaults: delete type 0 and `excepts` true.
     */
    public List<NotesDocumentEntity> getAllDataList(boolean isDesc) {
        return getAllDataList(isDesc, true);
    }

    public List<NotesDocumentEntity> getAllDataList(boolean isDesc, boolean excepts) {
        return getAllDataList(0, isDesc, excepts);
    }

    /**
     * `excepts` picks between the DAO's mapping-table-aware query (true) and the one that ignores
     * that table (false).
     */
    public List<NotesDocumentEntity> getAllDataList(@DeleteType int deleteType, boolean isDesc, boolean excepts) {
        SepVersionLogger.logWithBoolean(new StringBuilder("getAllDataList, deleteType : ").append(deleteType)
                .append(", isDesc : ").append(isDesc).append(", exceptConverted : "), excepts, TAG);
        return (excepts) ?
                mNotesDocumentDAO.getAll(deleteType, isDesc) :
                mNotesDocumentDAO.getAll_NotConsideringMappingTable(deleteType, isDesc);
    }

    /**
     * Logs requested versus returned counts; uuids with no row are simply absent, so the result
     * can be shorter than the input.
     */
    public List<NotesDocumentEntity> getEntitiesByUuids(Collection<String> uuidList) {
        List<NotesDocumentEntity> list = mNotesDocumentDAO.getEntitiesByUuids(uuidList);
        LoggerBase.d(TAG, "getEntitiesByUuids, req/res: " + uuidList.size() + "/" + list.size());
        return list;
    }

    public DocumentData getDocumentData(String uuid) {
        ComposerLogger.logWithValue("getDocumentData, uuid : ", uuid, TAG);
        return mNotesDocumentDAO.getDocumentData(uuid);
    }

    public List<DocumentData> getDocumentDataList(List<String> uuidList) {
        LoggerBase.i(TAG, "getDocumentDataList, uuidList : " + uuidList);
        return mNotesDocumentDAO.getDocumentDataList(uuidList);
    }

    /**
     * True only when the pid stored for this uuid equals `myPid`; a note being saved by a
     * different pid reads as false.
     */
    public boolean isSaving(@NonNull String uuid, int myPid) {
        boolean isSaving = (mNotesDocumentDAO.getIsSavingByWhichPid(uuid) == myPid);
        ComposerLogger.logWithBoolean("isSaving, ", isSaving, TAG);
        return isSaving;
    }

    /**
     * Stores `pid` as the note's saving marker; `isSaving` compares against this value.
     */
    public void updateSaving(String uuid, int pid) {
        LoggerBase.w(TAG, "updateSaving, uuid : " + uuid + ", flag : " + pid);
        mNotesDocumentDAO.updateSaving(uuid, pid);
    }

    /**
     * The current pid is passed to the DAO, which selects the entities.
     */
    public List<NotesDocumentEntity> getSaveFailedEntities(int pid) {
        ComposerLogger.logWithInt("getSaveFailedEntities, currentPid: ", pid, TAG);
        return mNotesDocumentDAO.getSaveFailedEntities(pid);
    }

    /**
     * Writes the corruption flag value for one uuid; the `getCorrupted*` methods read these values
     * back.
     */
    public void updateCorrupted(String uuid, int corruptedFlag) {
        LoggerBase.w(TAG, "updateCorrupted, uuid : " + uuid + ", corrupted : " + corruptedFlag);
        mNotesDocumentDAO.updateCorrupted(uuid, corruptedFlag);
    }

    public List<String> getCorruptedUuid() {
        LoggerBase.w(TAG, "getCorruptedUuid");
        return mNotesDocumentDAO.getCorruptedUuid();
    }

    public List<String> getCorruptedUuid(int corrupted) {
        LoggerBase.w(TAG, "getCorruptedUuid, corrupted : " + corrupted);
        return mNotesDocumentDAO.getCorruptedUuid(corrupted);
    }

    public int getCorrupted(String uuid) {
        LoggerBase.w(TAG, "getCorrupted, uuid : " + uuid);
        return mNotesDocumentDAO.getCorrupted(uuid);
    }

    /**
     * The DAO sets the opened time itself; no time is passed from here.
     */
    public void setOpenedTime(@NonNull String uuid) {
        ComposerLogger.logWithString("setOpenedTime, uuid : ", uuid, TAG);
        mNotesDocumentDAO.setOpenedTime(uuid);
    }

    public void updateRecycleBinTimeMoved(@NonNull String uuid, long time) {
        mNotesDocumentDAO.updateRecycleBinTimeMoved(uuid, time);
    }

    /**
     * An empty uuid or null content returns without a write; the log line runs first either way.
     */
    public void setDisplayContent(String uuid, byte[] displayContent) {
        LoggerBase.d(TAG, "setDisplayContent, uuid: " + uuid);
        if (TextUtils.isEmpty(uuid) || displayContent == null) {
            return;
        }
        mNotesDocumentDAO.setDisplayContent(uuid, displayContent);
    }

    /**
     * Same null-to-empty rule and encoded logging as `updateTitle`.
     */
    public int updateRecommendedTitle(String uuid, String title) {
        LoggerBase.i(TAG, "updateRecommendedTitle, uuid : " + uuid + ", recommendedTitle : " + DataLogger.getEncode(title));
        if (title == null) {
            title = "";
        }
        return mNotesDocumentDAO.updateRecommendedTitle(uuid, title);
    }

    /**
     * The three strings are passed to the DAO unchanged and a raw `Cursor` comes back; closing it
     * is the caller's job.
     */
    public Cursor getAllDocument(String selection, String selectionArgs, String sortOrder) {
        LoggerBase.i(TAG, "getAllDocument");
        return mNotesDocumentDAO.getAllDocument(selection, selectionArgs, sortOrder);
    }

    public List<String> getAllPathList() {
        return mNotesDocumentDAO.getAllPathList();
    }

    /**
     * Binds `selectionArgs` to the SQL through `SimpleSQLiteQuery` and runs it as a document
     * query, returning a raw `Cursor`.
     */
    public Cursor query(String sql, Object[] selectionArgs) {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql, selectionArgs);
        LoggerBase.i(TAG, "query, : " + query);
        return mNotesDocumentDAO.rawQueryForDocument(query);
    }

    @Override
    public List<NotesDocumentEntity> rawQuery(@NonNull SimpleSQLiteQuery query) {
        return null;
    }

    /**
     * Returns a `Set`, so documents sharing a folder yield that folder once.
     */
    public Set<String> getCategoryUuids(Collection<String> uuids) {
        return mNotesDocumentDAO.getCategoryUuids(uuids);
    }
}
