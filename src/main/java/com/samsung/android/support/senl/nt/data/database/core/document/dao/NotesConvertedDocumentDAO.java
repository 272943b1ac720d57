/*
 * Lists notes that have a mapped_document entry, through a count query, a list query and a
 * LiveData list query. Each joins the sdoc table to mapped_document and is limited to notes with
 * an empty mdeSpaceId in a given delete state. Both list methods build the same SQL text by hand
 * and append an ORDER BY clause that DocumentSortQuery builds from the SortParam. They pass the
 * result to a Room raw query that maps rows to MainListEntry. The LiveData form registers
 * NotesDocumentEntity as observed, so Room re-runs it when that entity's table changes.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.List;

@Dao
public abstract class NotesConvertedDocumentDAO {

    /**
     * The inner join keeps only notes with at least one mapped_document row, and COUNT(DISTINCT
     * sdoc.UUID) counts a note once however many rows it has. This count tests only that such a
     * row exists, not map.mappedUUID.
     */
    @Query("SELECT COUNT(DISTINCT sdoc.UUID) FROM " +
            "(SELECT * FROM sdoc WHERE mdeSpaceId = '' AND isDeleted = :deleteType) AS sdoc " +
            "INNER JOIN mapped_document AS map ON sdoc.UUID = map.UUID")
    public abstract int getAll_ConvertedCount(@DeleteType int deleteType);


    /**
     * The left join plus "map.mappedUUID IS NOT NULL" keeps only notes with a mapped row whose
     * mappedUUID is set. GROUP BY sdoc.UUID keeps a note with several such rows from appearing twice.
     * deleteType is an int, so concatenating it only ever adds digits to the SQL.
     */
    public List<MainListEntry> getAll_Converted(@DeleteType int deleteType, SortParam sortParam) {
        // title and content are cut to their first 300 characters by substr. Every other column is
        // copied under its own name, because the raw query maps the row onto MainListEntry by
        // column name.
        String query = "SELECT " +
                "`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, " +
                "`sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, " +
                "`sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, " +
                "`sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, " +
                "`sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, " +
                "`sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, " +
                "`sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, " +
                "`sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, " +
                "`sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, " +
                "`sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, " +
                "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, " +
                "`sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, " +
                "`sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, " +
                "`sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, " +
                "`sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, " +
                "`sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, " +
                "`sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, " +
                "`sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, " +
                "`sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, " +
                "`sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, " +
                "`sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, " +
                "`sdoc`.`backgroundColor` AS `backgroundColor`, " +
                "`sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, " +
                "`sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, " +
                "`sdoc`.`pageMode` AS `pageMode`" +
                " FROM sdoc AS sdoc" +
                " LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID" +
                " WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted=" + deleteType + " AND " +
                "map.mappedUUID IS NOT NULL GROUP BY sdoc.UUID";
        // ORDER BY must follow GROUP BY in SQL, so it is appended last; the clause text comes
        // entirely from DocumentSortQuery for the given sortParam.
        query += " ORDER BY " + new DocumentSortQuery().createQuery(sortParam);
        // There are no bind arguments, because every value is already part of the SQL text.
        return rawQuery(new SimpleSQLiteQuery(query));
    }

    /**
     * Builds the same SQL as getAll_Converted, so any change to the query text has to be made in
     * both places to keep the list and its live form in step.
     */
    public LiveData<List<MainListEntry>> getAll_Converted_LiveData(@DeleteType int deleteType, @NonNull SortParam sortParam) {
        String query = "SELECT " +
                "`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, " +
                "`sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, " +
                "`sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, " +
                "`sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, " +
                "`sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, " +
                "`sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, " +
                "`sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, " +
                "`sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, " +
                "`sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, " +
                "`sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, " +
                "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, " +
                "`sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, " +
                "`sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, " +
                "`sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, " +
                "`sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, " +
                "`sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, " +
                "`sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, " +
                "`sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, " +
                "`sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, " +
                "`sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, " +
                "`sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, " +
                "`sdoc`.`backgroundColor` AS `backgroundColor`, " +
                "`sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, " +
                "`sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, " +
                "`sdoc`.`pageMode` AS `pageMode`" +
                " FROM sdoc AS sdoc" +
                " LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID" +
                " WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted=" + deleteType + " AND " +
                "map.mappedUUID IS NOT NULL GROUP BY sdoc.UUID";
        query += " ORDER BY " + new DocumentSortQuery().createQuery(sortParam);
        // The LiveData re-runs this SQL whenever Room reports a change to NotesDocumentEntity's
        // table; changes to mapped_document alone are not in the observed list here.
        return rawQuery_LiveData(new SimpleSQLiteQuery(query));
    }

    /**
     * Room implements this: it runs the prebuilt query once and maps each row to MainListEntry by
     * column name.
     */
    @RawQuery(observedEntities = {NotesDocumentEntity.class})
    abstract public List<MainListEntry> rawQuery(@NonNull SupportSQLiteQuery supportSQLiteQuery);

    /**
     * Same mapping, but wrapped in LiveData that Room refreshes when the NotesDocumentEntity table
     * changes.
     */
    @RawQuery(observedEntities = {NotesDocumentEntity.class})
    abstract public LiveData<List<MainListEntry>> rawQuery_LiveData(@NonNull SupportSQLiteQuery supportSQLiteQuery);


}
