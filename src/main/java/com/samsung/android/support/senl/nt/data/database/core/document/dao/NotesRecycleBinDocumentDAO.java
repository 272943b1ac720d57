/*
 * Reads, counts and timestamps documents and folders by delete state, mostly limited to rows whose
 * mdeSpaceId is the empty string. Fixed-order lists come from annotated queries that bind isDesc
 * into a CASE-based ORDER BY on lastModifiedAt. Lists sorted by a SortParam take a second path:
 * getAllQueryString builds the same columns and WHERE clause, DocumentSortQuery supplies the ORDER
 * BY text, and rawQuery or rawQuery_LiveData runs it through the Room raw-query methods, returning
 * null if it throws. Two transactional methods combine single queries: getItemCount adds note and
 * folder counts, and correctRecycleBinTime stamps a move time on documents and folders that lack
 * one.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.CommonUtils;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesRecycleBinDocumentDAO {
    private static final String TAG = DataLogger.createTag(NotesRecycleBinDocumentDAO.class.getSimpleName());

    /**
     * With isDesc=1 the first CASE yields lastModifiedAt and the second yields NULL for every row,
     * so rows sort newest first; with isDesc=0 the roles swap and rows sort oldest first. Room
     * binds the boolean as 1 or 0.
     */
    private static final String ORDER_BY = " ORDER BY CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC, CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC";

    /**
     * Returns whole entities in the bound order, not the trimmed list rows.
     */
    @Query("SELECT `sdoc`.* FROM sdoc WHERE isDeleted=:deleteType AND mdeSpaceId='' ORDER BY CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC, CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC")
    public abstract List<NotesDocumentEntity> getAll(@DeleteType int deleteType, boolean isDesc);

    /**
     * title and content are cut to their first 300 characters by substr, which keeps list rows
     * small. Each column alias matches a MainListEntry field.
     */
    @Query("SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE isDeleted=:deleteType AND mdeSpaceId=''" + ORDER_BY)
    public abstract List<MainListEntry> getAll_MainListRecycleBin(@DeleteType int deleteType, boolean isDesc);

    /**
     * The result can be null, because rawQuery returns null when the query fails.
     */
    public List<MainListEntry> getAll(@DeleteType int deleteType, SortParam sortParam) {
        // The string from DocumentSortQuery goes into the SQL verbatim after ORDER BY, so it must
        // be a complete ORDER BY body.
        String sort = new DocumentSortQuery().createQuery(sortParam);

        StringBuilder sb = new StringBuilder();
        sb.append(getAllQueryString(deleteType));
        sb.append(" ORDER BY ").append(sort);
        return rawQuery(new SimpleSQLiteQuery(sb.toString()));
    }

    @NonNull
    private String getAllQueryString(@DeleteType int deleteType) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append("`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` ");
        sb.append("FROM sdoc ");
        // deleteType is an int, so it is written into the SQL as digits; the raw queries here
        // carry no bind arguments.
        sb.append("WHERE mdeSpaceId='' AND isDeleted=" + deleteType);
        return sb.toString();
    }

    /**
     * Room re-runs this LiveData query when the sdoc table changes, so observers get a fresh list
     * without calling it again.
     */
    @Query("SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode` FROM sdoc WHERE isDeleted=:deleteType AND mdeSpaceId='' ORDER BY CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC, CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC")
    public abstract LiveData<List<MainListEntry>> getAll_LiveData(@DeleteType int deleteType, boolean isDesc);


    /**
     * Updates come through internalRawQuery_LiveData, whose observedEntities list
     * NotesDocumentEntity. The method returns null if building the query throws.
     */
    public LiveData<List<MainListEntry>> getAll_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam) {
        String sort = new DocumentSortQuery().createQuery(sortParam);

        StringBuilder sb = new StringBuilder();
        sb.append(getAllQueryString(deleteType));
        sb.append(" ORDER BY ").append(sort);
        return rawQuery_LiveData(new SimpleSQLiteQuery(sb.toString()));
    }


    /**
     * Gives one file path per matching row, in no set order.
     */
    @Query("SELECT sdoc.filePath FROM sdoc WHERE isDeleted=:deleteType AND mdeSpaceId=''")
    public abstract List<String> getAllFilePathsInRecycleBin(@DeleteType int deleteType);


    @Transaction
    public int getItemCount(@DeleteType int deleteType) {
        int noteCount = getNoteCount(deleteType);
        return getFolderCount(deleteType) + noteCount;
    }

    @Query("SELECT COUNT(*) FROM sdoc WHERE isDeleted=:deleteType AND categoryUUID= 'trash:///' AND mdeSpaceId=''")
    public abstract int getNoteCount(@DeleteType int deleteType);

    @Query("SELECT COUNT(*) FROM category_tree WHERE isDeleted=:deleteType AND parentUUID= 'trash:///'")
    public abstract int getFolderCount(@DeleteType int deleteType);

    /**
     * Gives every isDeleted=2 document still marked with a move time of 0 the passed time, sets
     * isDirty so it is picked up as changed, and records serverTimestamp. Returns the number of
     * rows changed.
     */
    @Query("UPDATE OR ABORT sdoc SET recycle_bin_time_moved=:currentTimestamp , isDirty=1 , serverTimestamp=:serverTimestamp WHERE isDeleted=2 AND recycle_bin_time_moved=0")
    public abstract int correctDocumentRecycleBinTime(long currentTimestamp, long serverTimestamp);

    /**
     * Same update as for documents, applied to the folder table.
     */
    @Query("UPDATE OR ABORT category_tree SET recycle_bin_time_moved=:currentTimestamp , isDirty=1 , serverTimestamp=:serverTimestamp WHERE isDeleted=2 AND recycle_bin_time_moved=0")
    public abstract int correctFolderRecycleBinTime(long currentTimestamp, long serverTimestamp);

    /**
     * Documents are updated first, then folders, in one transaction, so a failure in either rolls
     * both back. For example, 4 documents and 1 folder lacking a time return 5.
     */
    @Transaction
    public int correctRecycleBinTime(long currentTimestamp, long serverTimestamp) {
        int correctCount = 0;
        correctCount += correctDocumentRecycleBinTime(currentTimestamp, serverTimestamp);
        correctCount += correctFolderRecycleBinTime(currentTimestamp, serverTimestamp);
        return correctCount;
    }

    /**
     * Returns only those given UUIDs whose document has isDeleted = 2. Room turns the collection
     * into one bind argument per element, and this filter has no mdeSpaceId condition.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE sdoc.isDeleted = 2 AND sdoc.UUID IN (:uuids)")
    public abstract List<String> getDocumentsInRecycleBin(Collection<String> uuids);

    /**
     * The folder version of the check above, against category_tree.
     */
    @Query("SELECT category_tree.UUID FROM category_tree"
            + " WHERE category_tree.isDeleted = 2"
            + " AND category_tree.UUID IN (:uuids)")
    public abstract List<String> getFoldersInRecycleBin(Collection<String> uuids);

    /**
     * True if no notes are in the recycle bin.
     */
    @Query("SELECT COUNT(sdoc.UUID) = 0 FROM sdoc"
            + " WHERE sdoc.isDeleted = 2")
    public abstract boolean isEmpty();

    /**
     * observedEntities names the table whose changes invalidate results, because Room cannot infer
     * tables from raw SQL.
     */
    @RawQuery(observedEntities = {NotesDocumentEntity.class})
    public abstract List<MainListEntry> internalRawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * Without observedEntities the LiveData would not refresh when sdoc rows change.
     */
    @RawQuery(observedEntities = {NotesDocumentEntity.class})
    public abstract LiveData<List<MainListEntry>> internalRawQuery_LiveData(@NonNull SupportSQLiteQuery query);

    /**
     * Swallows any exception from the query, logs it and returns null, so callers must check for
     * null rather than catch.
     */
    @Nullable
    public List<MainListEntry> rawQuery(@NonNull SupportSQLiteQuery query) {
        List<MainListEntry> ret = null;
        try {
            ret = internalRawQuery(query);
        } catch (Exception e) {
            // The log line holds the exception message and the calling frame taken from the
            // current stack trace, showing which caller sent the failing SQL.
            LoggerBase.f(TAG, "rawQuery, e : " + e.getMessage()
                    + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        }
        return ret;
    }

    /**
     * Behaves like rawQuery: on failure it logs and returns null instead of a LiveData.
     */
    @Nullable
    public LiveData<List<MainListEntry>> rawQuery_LiveData(@NonNull SupportSQLiteQuery query) {
        LiveData<List<MainListEntry>> ret = null;
        try {
            ret = internalRawQuery_LiveData(query);
        } catch (Exception e) {
            LoggerBase.f(TAG, "rawQuery_LiveData, e : " + e.getMessage()
                    + ", backtrace : " + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        }
        return ret;
    }

}
