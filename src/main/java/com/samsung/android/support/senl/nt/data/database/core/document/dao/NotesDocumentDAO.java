/*
 * Data access object for the sdoc table of notes documents, built on Room. Most deletions are
 * soft: rows get isDeleted 1 and the isDirty and categoryisDirty flags plus a server timestamp,
 * while isDeleted 2 marks recycle-bin rows, which keep their former folder path in absolutePath so
 * restore can rebuild it. Bulk work on uuid collections goes through SplitTaskExecutor with a
 * callback or a NotesDocumentQueryTask or NotesDocumentCategoryTask, and the public static helpers
 * below wrap single DAO calls in list-returning form. Folder count LiveData is post-processed by
 * makeDocumentCountEntries and then, for the map variant, by makeAllDocumentCountEntryMap.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.NotesDocumentCountEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesCategoryTreeSortUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Dao
public abstract class NotesDocumentDAO extends BaseDao<NotesDocumentEntity> {

    private static final String TAG = DataLogger.createTag(NotesDocumentDAO.class.getSimpleName());
    /**
     * Room cannot bind a sort direction, so both directions are written as CASE terms: with isDesc
     * 1 the second term is NULL for every row and only the DESC term orders, and with isDesc 0 the
     * reverse holds.
     */
    private static final String ORDER_BY = " ORDER BY " +
            "CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC, " +
            "CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC";

    /**
     * Marks the given uuids deleted by bumping their own timestamps by one, then returns an empty
     * list because the update yields no rows to collect.
     */
    public static List deleteChunkWithTimestampIncrease(NotesDocumentDAO dao, List<String> chunks) {
        dao.deleteInternalWithServerTimestampIncrease(chunks);
        return new ArrayList();
    }

    /**
     * Brings the given uuids out of the recycle bin into toCategoryUuid: isDeleted becomes 0,
     * absolutePath is emptied and the recycle-bin move time is reset to 0.
     */
    public static List restoreChunkFromTrash(NotesDocumentDAO dao, String toCategoryUuid, long serverTimestamp, List<String> chunks) {
        dao.updateDocuments(chunks, 0, toCategoryUuid, "", 0, serverTimestamp);
        return new ArrayList();
    }

    /**
     * Static entry point to the private makeDocumentCountEntries, used by the LiveData
     * transformations in this class.
     */
    public static List applyDocumentCountEntries(NotesDocumentDAO documentDao, List<NotesDocumentCountEntry> entries, @NonNull NotesOldDocumentDAO oldDocumentDAO,
                                                  @NonNull NotesConvertedDocumentDAO convertedDocumentDAO, boolean isAllFolder) {
        return documentDao.makeDocumentCountEntries(entries, oldDocumentDAO, convertedDocumentDAO, isAllFolder);
    }

    public static List updateCategoryChunk(NotesDocumentDAO dao, String toCategoryUuid, long folderTimestamp, List<String> chunks) {
        dao.updateCategory(toCategoryUuid, chunks, folderTimestamp);
        return new ArrayList();
    }

    /**
     * Static entry point to the private makeAllDocumentCountEntryMap, so the map LiveData can
     * chain it after applyDocumentCountEntries.
     */
    public static Map buildAllDocumentCountEntryMap(NotesDocumentDAO dao, List<NotesDocumentCountEntry> entries) {
        return dao.makeAllDocumentCountEntryMap(entries);
    }

    private void printDeletedDocumentsByFolder(List<DocumentData> items, @DeleteType int isDeleted) {
        for (DocumentData item : items) {
            LoggerBase.f(TAG, "#deleteByFolder, isDeleted: " + isDeleted + ", uuid: " + item.getUuid());
        }
    }

    /**
     * Overrides the base delete as a soft delete: the row stays and deleteInternal marks it with
     * isDeleted 1, using the entity's own server timestamp. The result is the number of rows
     * updated, 0 if the uuid is not in the table.
     */
    @Transaction
    @Override
    public int delete(@NonNull NotesDocumentEntity documentEntry) {
        LoggerBase.f(TAG, "#delete, isDeleted: " + 1 + ", uuid: " + documentEntry.getUuid()
                + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        return deleteInternal(Collections.singleton(documentEntry.getUuid()), documentEntry.getServerTimestamp());
    }

    /**
     * Deletes entries one at a time through the single-entity delete, so each one gets its own log
     * line and timestamp; an empty collection returns 0.
     */
    @Transaction
    @Override
    public int delete(@NonNull Collection<? extends NotesDocumentEntity> entries) {
        int count = 0;
        for (NotesDocumentEntity entry : entries) {
            count += delete(entry);
        }
        return count;
    }

    /**
     * Physical delete of every row, unlike the soft deletes in this DAO.
     */
    @Query("DELETE FROM sdoc")
    public abstract void deleteAll();

    /**
     * Marks every document of one folder deleted with the given timestamp; rows already at
     * isDeleted 1 or 2 match too and count in the result. Unlike deleteInternal, mdeSpaceId and
     * mdeItemId are left as they are.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=1 , serverTimestamp=:serverTimestamp , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=:serverTimestamp WHERE categoryUUID=:categoryUuid")
    public abstract int deleteByCategoryUuidInternal(String categoryUuid, long serverTimestamp);

    /**
     * Null-tolerant varargs form; each folder is handled by deleteByCategoryUuid inside this one
     * transaction.
     */
    @Transaction
    public void deleteByCategoryEntity(NotesMappedDocumentDAO notesMappedDocumentDAO, long serverTimestamp, NotesCategoryTreeEntity... entries) {
        if (entries != null) {
            for (NotesCategoryTreeEntity entry : entries) {
                deleteByCategoryUuid(notesMappedDocumentDAO, entry.getUuid(), serverTimestamp);
            }
        }
    }

    /**
     * Collection form of the same loop; a null collection does nothing.
     */
    @Transaction
    public void deleteByCategoryEntity(NotesMappedDocumentDAO notesMappedDocumentDAO, Collection<? extends NotesCategoryTreeEntity> categoryEntries, long serverTimestamp) {
        if (categoryEntries != null) {
            for (NotesCategoryTreeEntity entry : categoryEntries) {
                deleteByCategoryUuid(notesMappedDocumentDAO, entry.getUuid(), serverTimestamp);
            }
        }
    }

    /**
     * Fetches the folder's documents first, hands them with this DAO to the mapped document DAO's
     * delete and logs them, and only then runs the soft-delete UPDATE. Returns the UPDATE's row
     * count.
     */
    public int deleteByCategoryUuid(NotesMappedDocumentDAO notesMappedDocumentDAO, String uuid, long serverTimestamp) {
        List<DocumentData> uuids = getDocumentDataByCategoryUuid(uuid);
        notesMappedDocumentDAO.delete(this, uuids);
        printDeletedDocumentsByFolder(uuids, 1);
        return deleteByCategoryUuidInternal(uuid, serverTimestamp);
    }

    /**
     * Sums the per-folder counts; a null collection returns 0.
     */
    @Transaction
    public int deleteByCategoryUuid(NotesMappedDocumentDAO notesMappedDocumentDAO, Collection<String> categoryUuids, long serverTimestamp) {
        int count = 0;
        if (categoryUuids != null) {
            for (String uuid : categoryUuids) {
                count += deleteByCategoryUuid(notesMappedDocumentDAO, uuid, serverTimestamp);
            }
        }
        return count;
    }

    /**
     * Same as deleteByCategoryUuidInternal, but each row's serverTimestamp and
     * categoryServerTimestamp are raised by one from their current values, for example 500 becomes
     * 501, instead of set to a shared value.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=1 , serverTimestamp=serverTimestamp+1 , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=categoryServerTimestamp+1 WHERE categoryUUID=:categoryUuid")
    public abstract int deleteByCategoryUuidInternalWithServeTimestampIncrease(String categoryUuid);

    @Transaction
    public int deleteByCategoryUuidWithServerTimestampIncrease(NotesMappedDocumentDAO notesMappedDocumentDAO, Collection<String> categoryUuids) {
        int count = 0;
        if (categoryUuids != null) {
            for (String uuid : categoryUuids) {
                count += deleteByCategoryUuidWithServerTimestampIncrease(notesMappedDocumentDAO, uuid);
            }
        }
        return count;
    }

    /**
     * Same order as deleteByCategoryUuid: collect, remove mapped entries, log, then mark with
     * incremented timestamps.
     */
    private int deleteByCategoryUuidWithServerTimestampIncrease(NotesMappedDocumentDAO notesMappedDocumentDAO, String categoryUuid) {
        List<DocumentData> uuids = getDocumentDataByCategoryUuid(categoryUuid);
        notesMappedDocumentDAO.delete(this, uuids);
        printDeletedDocumentsByFolder(uuids, 1);
        return deleteByCategoryUuidInternalWithServeTimestampIncrease(categoryUuid);
    }

    /**
     * Physical delete of a single row, with no dirty flag or timestamp handling.
     */
    @Query("DELETE FROM sdoc WHERE UUID = :uuid")
    public abstract int deleteByUuidDb(String uuid);

    /**
     * Soft delete with serverTimestamp 0 written to both timestamp columns.
     */
    @Transaction
    public int deleteByUuid(String uuid) {
        LoggerBase.f(TAG, "###deleteByUuid, isDeleted: " + 1 + ", uuid: " + uuid);
        return deleteInternal(Collections.singleton(uuid), 0);
    }

    /**
     * Each collection of uuids the executor passes to the callback is soft-deleted with the same
     * serverTimestamp; the log is built only after all updates ran and is written as one
     * multi-line entry.
     */
    @Transaction
    public void deleteByUuid(Collection<String> uuids, long serverTimestamp) {
        new SplitTaskExecutor<String, Void>(chunks -> {
            deleteInternal(chunks, serverTimestamp);
            return new ArrayList<Void>();
        }).execute(uuids);

        StringBuilder sb = new StringBuilder();
        for (String uuid : uuids) {
            sb.append("#deleteByUuid, isDeleted: ").append(1)
                    .append(", uuid: ").append(uuid).append('\n');
        }
        LoggerBase.f(TAG, sb.toString());
    }

    /**
     * Soft delete through NotesDocumentQueryTask with argument 0 inside one transaction, then one
     * combined log entry listing every uuid.
     */
    @Transaction
    public void deleteByUuidListWithTimestampIncrease(Collection<String> uuids) {
        new SplitTaskExecutor<>(new NotesDocumentQueryTask(this, 0)).execute(uuids);

        StringBuilder sb = new StringBuilder();
        for (String uuid : uuids) {
            sb.append("##deleteByUuid, isDeleted: ").append(1)
                    .append(", uuid: ").append(uuid).append('\n');
        }
        LoggerBase.f(TAG, sb.toString());
    }

    /**
     * Soft delete that also empties mdeSpaceId and mdeItemId, which removes the rows from queries
     * filtering on mdeSpaceId=''.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=1 , mdeSpaceId='' , mdeItemId='' , isDirty=1 , serverTimestamp=:serverTimestamp , categoryisDirty=1 , categoryserverTimestamp= :serverTimestamp WHERE UUID IN (:uuids)")
    public abstract int deleteInternal(Collection<String> uuids, long serverTimestamp);

    /**
     * Same as deleteInternal, but each row's two timestamps grow by one from their stored values.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=1 , mdeSpaceId='' , mdeItemId='' , isDirty=1 , serverTimestamp=serverTimestamp+1 , categoryisDirty=1 , categoryserverTimestamp= categoryserverTimestamp+1 WHERE UUID IN (:uuids)")
    public abstract int deleteInternalWithServerTimestampIncrease(Collection<String> uuids);

    @Query("SELECT absolutePath FROM sdoc WHERE UUID=:uuid")
    public abstract String getAbsolutePath(String uuid);

    /**
     * The LEFT OUTER JOIN with map.UUID IS NULL keeps only documents that have no mapped_document
     * row; mdeSpaceId='' drops rows with a set space id.
     */
    @Query("SELECT `sdoc`.* FROM sdoc "
            + "LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID "
            + "WHERE sdoc.isDeleted=:deleteType AND sdoc.mdeSpaceId='' AND map.UUID IS NULL"
            + ORDER_BY)
    public abstract List<NotesDocumentEntity> getAll(@DeleteType int deleteType, boolean isDesc);

    /**
     * Recomputed each time the Room LiveData for parentUuid emits: old-notes count is filled in,
     * the converted entry is added when isAllFolder is true, and the list is sorted.
     */
    public LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData(
            @NonNull NotesOldDocumentDAO notesOldDocumentDAO, @NonNull NotesConvertedDocumentDAO notesConvertedDocumentDAO,
            String parentUuid, boolean isAllFolder) {
        return Transformations.map(getAllDocumentCountEntry_LiveData(parentUuid),
                entries -> applyDocumentCountEntries(this, entries, notesOldDocumentDAO, notesConvertedDocumentDAO, isAllFolder));
    }

    /**
     * Records the first and second open times once, and afterwards keeps the latest open time.
     */
    public void setOpenedTime(@NonNull String uuid) {
        MainListEntry entity = getEntity(uuid);
        if (entity == null) {
            return;
        }
        // The same currentTime feeds at most one column per call. Example: on an untouched row,
        // opening at 100 stores first 100; opening at 200 stores second 200; opening at 300 and
        // later only moves last, e.g. to 300. The third timestamp is kept as stored until both
        // earlier ones are set.
        long currentTime = System.currentTimeMillis();
        long firstOpenedAt = entity.getFirstOpendAt() != 0 ? entity.getFirstOpendAt() : currentTime;
        long secondOpenedAt = (entity.getFirstOpendAt() != 0 && entity.getSecondOpenedAt() == 0)
                ? currentTime : entity.getSecondOpenedAt();
        long lastOpenedAt = (entity.getFirstOpendAt() == 0 || entity.getSecondOpenedAt() == 0)
                ? entity.getLastOpenedAt() : currentTime;
        updateOpenedTime(uuid, firstOpenedAt, secondOpenedAt, lastOpenedAt);
        LoggerBase.i(TAG, "setOpenedTime, first : " + firstOpenedAt + ", second : " + secondOpenedAt + ", last : " + lastOpenedAt);
    }

    /**
     * Counts per folder for every category_tree row; IS NOT 1 also counts rows with isDeleted 2 or
     * NULL. This variant does not exclude mapped documents.
     */
    @Query("SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted, category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc AS doc WHERE doc.categoryUUID=category_tree.UUID AND doc.isDeleted IS NOT 1) AS documentCount FROM category_tree ORDER BY category_tree.orderBy ASC")
    public abstract LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData();

    /**
     * Like the no-argument form, but limited to children of parentUuid and excluding documents
     * with a mapped_document row from each count.
     */
    @Query("SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted,  category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc AS doc LEFT OUTER JOIN mapped_document AS map ON doc.UUID = map.UUID WHERE doc.categoryUUID=category_tree.UUID AND doc.isDeleted IS NOT 1 AND map.UUID IS NULL) AS documentCount FROM category_tree WHERE category_tree.parentUUID=:parentUuid ORDER BY category_tree.orderBy ASC")
    public abstract LiveData<List<NotesDocumentCountEntry>> getAllDocumentCountEntry_LiveData(String parentUuid);

    /**
     * Chains both post-processing steps on the all-folders LiveData, giving a map from folder uuid
     * to entry that also holds the ALL and RECYCLE_BIN entries.
     */
    public LiveData<Map<String, NotesDocumentCountEntry>> getAllDocumentCountEntryMap_LiveData(
            @NonNull NotesOldDocumentDAO notesOldDocumentDAO, @NonNull NotesConvertedDocumentDAO notesConvertedDocumentDAO, boolean isAllFolder) {
        LoggerBase.i(TAG, "getAllDocumentCountEntryMap_LiveData");
        return Transformations.map(getAllDocumentCountEntry_LiveData(),
                entries -> buildAllDocumentCountEntryMap(this, applyDocumentCountEntries(this, entries, notesOldDocumentDAO, notesConvertedDocumentDAO, isAllFolder)));
    }

    @Query("SELECT filePath FROM sdoc WHERE isDeleted!=1")
    public abstract List<String> getAllPathList();

    /**
     * Same as getAll without the mapped_document anti-join, so mapped documents are included.
     */
    @Query("SELECT `sdoc`.* FROM sdoc WHERE sdoc.isDeleted=:deleteType AND sdoc.mdeSpaceId=''" + ORDER_BY)
    public abstract List<NotesDocumentEntity> getAll_NotConsideringMappingTable(@DeleteType int deleteType, boolean isDesc);

    @Query("SELECT categoryUUID FROM sdoc WHERE UUID=:uuid")
    public abstract String getCategoryUuid(String uuid);

    /**
     * One value per matching document, so the list can hold the same folder uuid many times.
     */
    @Query("SELECT categoryUUID FROM sdoc WHERE UUID IN (:docUuids)")
    public abstract List<String> getCategoryUuidList(Collection<String> docUuids);

    /**
     * Runs the lookup through NotesDocumentQueryTask with argument 1 and collapses duplicates into
     * a set.
     */
    @Transaction
    public Set<String> getCategoryUuids(Collection<String> docUuids) {
        return new HashSet<>(new SplitTaskExecutor<String, String>(new NotesDocumentQueryTask(this, 1)).execute(docUuids));
    }

    /**
     * Only a row with corrupted exactly 1 can match, so a corrupted document reads as 1.
     */
    @Query("SELECT corrupted FROM sdoc WHERE UUID=:uuid AND corrupted IS 1")
    public abstract int getCorrupted(String uuid);

    /**
     * IS NOT 0 also returns rows whose corrupted value is NULL.
     */
    @Query("SELECT UUID FROM sdoc WHERE corrupted IS NOT 0")
    public abstract List<String> getCorruptedUuid();

    @Query("SELECT UUID FROM sdoc WHERE corrupted=:corrupted")
    public abstract List<String> getCorruptedUuid(int corrupted);

    @Query("SELECT category_tree.UUID, category_tree.displayName, category_tree.displayNameColor, category_tree.isDeleted,  category_tree.createdAt, category_tree.lastModifiedAt, category_tree.recycle_bin_time_moved, category_tree.orderBy, (SELECT COUNT(*) FROM sdoc WHERE sdoc.categoryUUID=category_tree.UUID AND sdoc.isDeleted IS NOT 1) AS documentCount FROM category_tree WHERE category_tree.UUID=:categoryUuid")
    public abstract NotesDocumentCountEntry getDocumentCountEntry_NotConsideringMappingTable(String categoryUuid);

    @Query("SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE UUID=:uuid")
    public abstract DocumentData getDocumentData(String uuid);

    @Query("SELECT _id, UUID, categoryUUID, filePath, contentUUID, strokeUUID FROM sdoc WHERE UUID IN (:uuids)")
    public abstract List<DocumentData> getDocumentData(Collection<String> uuids);

    /**
     * Fills only _id, UUID, categoryUUID and filePath; the content and stroke uuids of the
     * returned DocumentData are not read.
     */
    @Query("SELECT _id, UUID, categoryUUID, filePath FROM sdoc WHERE categoryUUID=:categoryUuid")
    public abstract List<DocumentData> getDocumentDataByCategoryUuid(String categoryUuid);

    /**
     * Collection lookup routed through NotesDocumentQueryTask with argument 2 instead of one IN
     * query.
     */
    @Transaction
    public List<DocumentData> getDocumentDataList(Collection<String> uuids) {
        return new SplitTaskExecutor<String, DocumentData>(new NotesDocumentQueryTask(this, 2)).execute(uuids);
    }

    @Query("SELECT `sdoc`.* FROM sdoc WHERE UUID IN (:uuids)")
    public abstract List<NotesDocumentEntity> getEntities(Collection<String> uuids);

    /**
     * Collection lookup routed through NotesDocumentQueryTask with argument 3; used by
     * moveToRecycleBin and restoreByUuids.
     */
    @Transaction
    public List<NotesDocumentEntity> getEntitiesByUuids(Collection<String> uuids) {
        return new SplitTaskExecutor<String, NotesDocumentEntity>(new NotesDocumentQueryTask(this, 3)).execute(uuids);
    }

    @Query("SELECT `sdoc`.* FROM sdoc WHERE UUID=:uuid")
    public abstract NotesDocumentEntity getEntity(String uuid);

    @Query("SELECT `sdoc`.* FROM sdoc WHERE filePath=:path")
    public abstract NotesDocumentEntity getEntityFromPath(String path);

    /**
     * Returns uuids of documents in the recycle bin (isDeleted 2) whose moved time is set
     * and earlier than expiredTime.
     *
     * @param expiredTime
     * @return String list
     */
    @Query("SELECT UUID FROM sdoc WHERE recycle_bin_time_moved<:expiredTime AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2")
    public abstract List<String> getExpiredRecycleBinDataList(long expiredTime);

    /**
     * Returns uuids of documents in the recycle bin (isDeleted 2) that are in the trash folder
     * and whose moved time is set and earlier than expiredTime.
     *
     * @param expiredTime
     * @return String list
     */
    @Query("SELECT UUID FROM sdoc WHERE recycle_bin_time_moved<:expiredTime AND recycle_bin_time_moved IS NOT 0 AND isDeleted=2 AND categoryUUID='trash:///'")
    public abstract List<String> getExpiredRecycleBinDataNotInFolder(long expiredTime);

    @Query("SELECT COUNT(sdoc.UUID) FROM sdoc "
            + "LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID "
            + "WHERE sdoc.isFavorite=1 AND sdoc.mdeSpaceId='' AND sdoc.isDeleted=:deleteType AND map.UUID IS NULL")
    public abstract int getFavoriteItemCount(@DeleteType int deleteType);

    @Query("SELECT isSaving FROM sdoc WHERE UUID=:uuid")
    public abstract int getIsSavingByWhichPid(String uuid);

    @Query("SELECT filePath FROM sdoc WHERE UUID=:uuid")
    public abstract String getPath(String uuid);

    @Query("SELECT filePath FROM sdoc WHERE isDeleted=:deleteType")
    public abstract List<String> getPathList(@DeleteType int deleteType);

    @Query("SELECT UUID FROM sdoc WHERE categoryUUID=:categoryUuid AND isDeleted=2")
    public abstract List<String> getRestoredUuidsByCategory(String categoryUuid);

    /**
     * isSaving holds a process id, 0 when idle; rows marked by another process, e.g. 1234 while
     * currentPid is 4321, are returned, while rows held by this process or soft-deleted with 1 are
     * left out.
     */
    @Query("SELECT `sdoc`.* FROM sdoc WHERE sdoc.isDeleted != 1 AND sdoc.isSaving != 0 AND sdoc.isSaving != :currentPid")
    public abstract List<NotesDocumentEntity> getSaveFailedEntities(int currentPid);

    /**
     * Boxed Long, so a uuid with no row yields null rather than 0.
     */
    @Query("SELECT serverTimestamp FROM sdoc WHERE UUID=:uuid")
    public abstract Long getServerTimeStamp(String uuid);

    /**
     * Reads from text_search, not sdoc, keyed by the document uuid.
     */
    @Query("SELECT strippedContent FROM text_search WHERE sdocUUID=:uuid")
    public abstract byte[] getStrippedContent(@NonNull String uuid);

    @Query("SELECT UUID FROM sdoc WHERE filePath=:filePath")
    public abstract String getUuid(String filePath);

    @Query("SELECT `sdoc`.* FROM sdoc WHERE UUID=:uuid")
    public abstract LiveData<NotesDocumentEntity> get_LiveData(String uuid);

    /**
     * Groups the documents by their current folder's absolute path, falling back to the
     * uncategorized path when allDocument has no folder for the uuid, then issues one recycle-bin
     * update per path. Example: two notes in /A and one in /B give two updates.
     */
    @Transaction
    public void moveToRecycleBin(Collection<String> uuids, long movedTimeToRecycleBin, long serverTimestamp, DocumentCategoryTree allDocument) {
        List<NotesDocumentEntity> entitiesList = getEntitiesByUuids(uuids);

        HashMap<String, List<String>> deleteTargets = new HashMap<>();
        StringBuilder sb = new StringBuilder();

        for (NotesDocumentEntity entity : entitiesList) {
            NotesCategoryTreeEntity categoryEntity = allDocument.getFolder(entity.getCategoryUuid());
            updateTargets(deleteTargets, categoryEntity != null ? categoryEntity.getAbsolutePath() : PredefinedCategory.UNCATEGORIZED.getPath(), entity.getUuid());
            sb.append("#delete, isDeleted: ").append(2).append(entity.getUuid()).append("\n");
        }

        // Each group moves to the trash category with its shared path stored in absolutePath,
        // which restoreByUuids later reads back.
        for (Map.Entry<String, List<String>> entry : deleteTargets.entrySet()) {
            updateToRecycleBin(entry.getValue(), entry.getKey(), movedTimeToRecycleBin, serverTimestamp);
        }
        LoggerBase.f(TAG, sb.toString());
    }

    /**
     * Unlike updateToRecycleBin, rows keep their categoryUUID and only the category timestamp and
     * dirty flag change; isDirty and serverTimestamp are left as they are.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=2 , recycle_bin_time_moved= :recyclerBinTimeMoved , absolutePath=:absolutePath , categoryisDirty=1 , categoryServerTimestamp=:serverTimestamp WHERE categoryUUID=:categoryUuid")
    public abstract void moveToRecycleBinByCategory(String categoryUuid, long recyclerBinTimeMoved, long serverTimestamp, String absolutePath);

    private void printRestoreDocumentsByFolder(String categoryUuid) {
        List<String> restoredUuids = getRestoredUuidsByCategory(categoryUuid);
        for (String uuid : restoredUuids) {
            LoggerBase.f(TAG, "#restoreByFolder, uuid: " + uuid);
        }
    }

    /**
     * Logs before updating, because both the log query and restoreByCategory select only rows with
     * isDeleted 2, so after the update none would remain to list.
     */
    @Transaction
    public void restoreByCategoryUuid(String categoryUuid, long serverTimestamp) {
        printRestoreDocumentsByFolder(categoryUuid);
        restoreByCategory(categoryUuid, serverTimestamp);
    }

    /**
     * Only recycle-bin rows of the folder become active again; rows with isDeleted 0 or 1 are
     * untouched.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=0 , isDirty=1 , serverTimestamp=:serverTimestamp   , categoryserverTimestamp=:serverTimestamp   , categoryisDirty=1 WHERE categoryUUID=:categoryUuid AND isDeleted=2")
    public abstract void restoreByCategory(String categoryUuid, long serverTimestamp);

    /**
     * Restores only documents in the recycle bin, with isDeleted 2: folder entities needed for
     * each stored path are gathered and inserted together, then documents are moved in groups by
     * category uuid.
     */
    @Transaction
    public void restoreByUuids(@NonNull Context context, @NonNull NotesCategoryTreeDAO notesCategoryTreeDAO,
                               Collection<String> uuids, long serverTimestamp) {
        List<NotesDocumentEntity> docList = getEntitiesByUuids(uuids);
        DocumentCategoryTree allDocument = notesCategoryTreeDAO.getAllDocumentCategoryTree(false);
        ArrayList<NotesCategoryTreeEntity> categoryEntitiesList = new ArrayList<>();

        HashMap<String, List<String>> recoverTargets = new HashMap<>();
        StringBuilder sb = new StringBuilder();

        for (NotesDocumentEntity entity : docList) {
            // Entries not in the recycle bin are logged and skipped, so they are neither restored
            // nor counted.
            if (entity.getIsDeleted() != 2) {
                LoggerBase.w(TAG, "#restore, invalid entity: " + entity.getUuid() + " / " + entity.getIsDeleted());
                continue;
            }
            // An empty stored path is only logged; the document still goes through the folder
            // restore call.
            String statingCategoryPath = entity.getAbsolutePath();
            if (TextUtils.isEmpty(statingCategoryPath)) {
                LoggerBase.w(TAG, "#restore, invalid absolute path : " + statingCategoryPath);
            }
            // Returned folder entities are collected rather than inserted per document so one
            // insertFolder call covers all of them.
            List<NotesCategoryTreeEntity> categoryEntities = notesCategoryTreeDAO.updateDocumentAndCreateFolderForRestore(entity, context,
                    allDocument, statingCategoryPath, -1, false);
            categoryEntitiesList.addAll(categoryEntities);

            // Grouping reads the entity's category uuid after
            // updateDocumentAndCreateFolderForRestore has run on it.
            updateTargets(recoverTargets, entity.getCategoryUuid(), entity.getUuid());
            sb.append("#restore, uuid: ").append(entity.getUuid()).append("\n");
        }

        // Folders are inserted before any document is pointed at them.
        notesCategoryTreeDAO.insertFolder(categoryEntitiesList);

        for (Map.Entry<String, List<String>> entry : recoverTargets.entrySet()) {
            restoreFromTrash(entry.getValue(), entry.getKey(), serverTimestamp);
        }

        LoggerBase.f(TAG, sb.toString());
    }

    @Query("UPDATE OR ABORT sdoc SET displayContent =:displayContent  WHERE UUID=:uuid")
    public abstract void setDisplayContent(@NonNull String uuid, byte[] displayContent);

    @Query("UPDATE OR ABORT sdoc SET lockAccountGuid=:accountGuid WHERE UUID=:docUuid")
    public abstract void updateAccountGuidByUuid(String docUuid, String accountGuid);

    /**
     * Parameter order is category, uuids, timestamp; the transactional overload below takes uuids
     * first, so swapping the two string-compatible arguments changes which overload is meant.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:categoryUuid , categoryserverTimestamp=:folderTimestamp , categoryisDirty=1 , serverTimestamp=:folderTimestamp , isDirty=1 WHERE UUID IN (:uuids)")
    public abstract void updateCategory(String categoryUuid, Collection<String> uuids, long folderTimestamp);

    /**
     * Routes the move through NotesDocumentCategoryTask with mode argument 1 inside one
     * transaction.
     */
    @Transaction
    public void updateCategory(Collection<String> uuids, String categoryUuid, long serverTimestamp) {
        new SplitTaskExecutor<>(new NotesDocumentCategoryTask(this, categoryUuid, serverTimestamp, 1)).execute(uuids);
    }

    /**
     * Moves every document of one folder to another without touching dirty flags or timestamps.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:toCategoryUuid WHERE categoryUUID=:fromCategoryUuid")
    public abstract void updateCategoryByCategoryUuid(String toCategoryUuid, String fromCategoryUuid);

    @Query("UPDATE OR ABORT sdoc SET corrupted=:corrupted WHERE UUID=:uuid")
    public abstract void updateCorrupted(String uuid, int corrupted);

    /**
     * General bulk setter used for both trashing and restoring: every listed row gets the same
     * state, folder, path and timestamps, and is flagged dirty.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=:deleteType , categoryUUID=:folderUUID , recycle_bin_time_moved=:movedTimeToRecycleBin , absolutePath=:absolutePath , serverTimestamp=:serverTimestamp , isDirty=1 , categoryisDirty=1 , categoryServerTimestamp=:serverTimestamp WHERE UUID IN (:uuids)")
    public abstract void updateDocuments(Collection<String> uuids, @DeleteType int deleteType, String folderUUID, String absolutePath, long movedTimeToRecycleBin, long serverTimestamp);

    @Query("UPDATE OR ABORT sdoc SET isFavorite=:isFavorite , isDirty=1 , serverTimestamp=:timestamp WHERE UUID=:uuid")
    public abstract int updateFavorite(String uuid, boolean isFavorite, long timestamp);

    @Query("UPDATE OR ABORT sdoc SET isFavorite=:isFavorite , isDirty=1 , serverTimestamp=:timestamp WHERE UUID IN (:uuids)")
    public abstract void updateFavorites(Collection<String> uuids, boolean isFavorite, long timestamp);

    @Query("UPDATE OR ABORT sdoc SET lastMappedAt=:mappedAt WHERE UUID=:uuid")
    public abstract void updateLastMappedAt(String uuid, long mappedAt);

    @Query("UPDATE OR ABORT sdoc SET firstOpendAt=:first , secondOpenedAt=:second , lastOpenedAt=:last WHERE UUID=:uuid")
    public abstract void updateOpenedTime(String uuid, long first, long second, long last);

    @Query("UPDATE OR ABORT sdoc SET recommendedTitle=:recommendedTitle WHERE UUID=:uuid")
    public abstract int updateRecommendedTitle(String uuid, String recommendedTitle);

    @Query("UPDATE OR ABORT sdoc SET recycle_bin_time_moved=:movedTime WHERE UUID=:docUUID")
    public abstract void updateRecycleBinTimeMoved(String docUUID, long movedTime);

    @Query("UPDATE OR ABORT sdoc SET isSaving=:flag WHERE UUID=:uuid")
    public abstract void updateSaving(String uuid, int flag);

    /**
     * INSERT OR REPLACE removes a row that conflicts on a unique constraint and inserts the new
     * values in its place.
     */
    @Query("INSERT OR REPLACE INTO text_search (sdocUUID, strippedContent, filePath) VALUES  (:uuid, :strippedContent, :path)")
    public abstract void updateStrippedContents(@NonNull String uuid, String strippedContent, String path);

    @Query("UPDATE OR ABORT sdoc SET title=:title , displayTitle=:displayTitle WHERE UUID=:uuid")
    public abstract int updateTitle(String uuid, String title, byte[] displayTitle);

    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract Cursor rawQueryForDocument(@NonNull SupportSQLiteQuery query);

    /**
     * Builds the SQL by joining the arguments as given; tables must contain sdoc under that name
     * because the join refers to sdoc.UUID, and the where fragment may use map.UUID IS NULL to
     * exclude mapped documents.
     */
    public Cursor getAllDocument(String tables, String columns, String query) {
        query = "SELECT " + columns + " FROM " + tables
                + " LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID" + " WHERE " + query;

        return rawQueryForDocument(new SimpleSQLiteQuery(query));
    }

    /**
     * Counterpart of updateToRecycleBin, routed through NotesDocumentCategoryTask with mode
     * argument 0.
     */
    private void restoreFromTrash(Collection<String> uuids, String toCategoryUuid, long serverTimestamp) {
        new SplitTaskExecutor<>(new NotesDocumentCategoryTask(this, toCategoryUuid, serverTimestamp, 0)).execute(uuids);
    }

    /**
     * Logs the folder's documents with state 2 before the category-wide recycle-bin update.
     */
    @Transaction
    public void moveToRecycleBinByCategoryUuid(String categoryUuid, long movedTimeToRecycleBin, long serverTimestamp, String path) {
        printDeletedDocumentsByFolder(getDocumentDataByCategoryUuid(categoryUuid), 2);
        moveToRecycleBinByCategory(categoryUuid, movedTimeToRecycleBin, serverTimestamp, path);
    }

    /**
     * Appends uuid to the list stored under the key, creating the list on first use. Example:
     * adding u1 and u2 under /A yields {"/A": [u1, u2]}.
     */
    private void updateTargets(Map<String, List<String>> targets, String absolutePath, String uuid) {
        List<String> items = targets.get(absolutePath);
        if (items == null) {
            items = new ArrayList<>();
            targets.put(absolutePath, items);
        }
        items.add(uuid);
    }

    /**
     * Each collection the executor passes in is moved to the trash category with isDeleted 2,
     * sharing one stored path and timestamp.
     */
    private void updateToRecycleBin(Collection<String> uuids, String absolutePath, long movedTimeToRecycleBin, long serverTimestamp) {
        new SplitTaskExecutor<String, Void>(chunks -> {
            updateDocuments(chunks, 2, "trash:///", absolutePath, movedTimeToRecycleBin, serverTimestamp);
            return new ArrayList<Void>();
        }).execute(uuids);
    }

    /**
     * Builds a map keyed by folder uuid plus a synthetic ALL entry whose count is the sum of
     * regular, non-deleted folders minus the converted count. Example: folders 5 and 3, recycle
     * bin 4, converted 2 give ALL = 8 - 2 = 6.
     */
    private Map<String, NotesDocumentCountEntry> makeAllDocumentCountEntryMap(List<NotesDocumentCountEntry> entries) {
        LoggerBase.i(TAG, "makeAllDocumentCountEntryMap");
        NotesDocumentCountEntry allEntry = new NotesDocumentCountEntry();
        allEntry.setCategoryUuid(PredefinedCategory.ALL.getUuid());
        Map<String, NotesDocumentCountEntry> allMap = new HashMap<>();

        for (NotesDocumentCountEntry entry : entries) {
            allMap.put(entry.getCategoryUuid(), entry);
            // Special folders and any entry with a non-zero isDeleted stay in the map but are left
            // out of the ALL total.
            if (PredefinedCategory.RECYCLE_BIN.getUuid().equals(entry.getCategoryUuid()) ||
                    PredefinedCategory.SHARED_NOTE_BOOK.getUuid().equals(entry.getCategoryUuid()) ||
                    PredefinedCategory.OLD_NOTES.getUuid().equals(entry.getCategoryUuid()) ||
                    "old_converted_notes".equals(entry.getCategoryUuid()) ||
                    "old_recyclebin".equals(entry.getCategoryUuid())
                    || entry.getIsDeleted() != 0) {
                continue;
            }
            allEntry.setDocumentCount(allEntry.getDocumentCount() + entry.getDocumentCount());
        }

        // The recycle-bin entry is replaced by a count that ignores mapped_document, so mapped
        // documents in the bin are counted too.
        allMap.put(PredefinedCategory.RECYCLE_BIN.getUuid(), getDocumentCountEntry_NotConsideringMappingTable(PredefinedCategory.RECYCLE_BIN.getUuid()));
        // The converted entry exists only if makeDocumentCountEntries added it, that is when
        // isAllFolder was true.
        NotesDocumentCountEntry convertedEntry = allMap.get("old_converted_notes");
        if (convertedEntry != null) {
            allEntry.setDocumentCount(allEntry.getDocumentCount() - convertedEntry.getDocumentCount());
        }
        allMap.put(PredefinedCategory.ALL.getUuid(), allEntry);

        return allMap;
    }

    /**
     * Mutates and returns the same list it receives; callers must pass a modifiable list because
     * an entry may be added and the list is sorted in place.
     */
    private List<NotesDocumentCountEntry> makeDocumentCountEntries(List<NotesDocumentCountEntry> entries,
                                                                   @NonNull NotesOldDocumentDAO notesOldDocumentDAO, @NonNull NotesConvertedDocumentDAO notesConvertedDocumentDAO, boolean isAllFolder) {
        // Only the first non-deleted old-notes entry has its count replaced by the old-document
        // count; the loop stops there.
        for (NotesDocumentCountEntry entry : entries) {
            if (PredefinedCategory.OLD_NOTES.getUuid().equals(entry.getCategoryUuid()) && entry.getIsDeleted() == 0) {
                entry.setDocumentCount(notesOldDocumentDAO.getAll_OldNotes_Count(0));
                break;
            }
        }

        // The synthetic converted entry is not a category_tree row; its count comes from the
        // converted-document DAO.
        if (isAllFolder) {
            NotesDocumentCountEntry entry = new NotesDocumentCountEntry();
            entry.setCategoryUuid("old_converted_notes");
            entry.setDisplayName("Converted");
            entry.setDocumentCount(notesConvertedDocumentDAO.getAll_ConvertedCount(0));
            entries.add(entry);
        }

        // Sorting runs after the converted entry is added so that entry is placed with the rest.
        NotesCategoryTreeSortUtils.sort(entries, new SortParam.SortParamBuilder().setSortType(6)
                .setIsDesc(false).setLastSortTimeType(0).setLastIsDesc(false)
                .build());

        return entries;
    }
}
