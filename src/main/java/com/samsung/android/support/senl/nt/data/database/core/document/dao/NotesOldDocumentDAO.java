/*
 * Reads notes from the sdoc table that have an empty mdeSpaceId, a filePath ending in .sdoc and no
 * matching mapped_document row, as MainListEntry rows. The list methods join a fixed column list
 * to a WHERE clause and to an ORDER BY clause built by DocumentSortQuery. They then run that SQL
 * through Room's raw-query methods, either once or as LiveData that refreshes when the
 * NotesDocumentEntity table changes. The count method uses its own bound query instead.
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
public abstract class NotesOldDocumentDAO {

    /**
     * substr keeps only the first 300 characters of title and content, so entries carry a preview
     * rather than the full text. The LEFT OUTER JOIN keeps sdoc rows with no mapped_document match
     * and gives them NULL map columns, which the suffix filter relies on.
     */
    private static final String SELECT_OLD_NOTES_FROM =
            "SELECT `sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, `sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, `sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, `sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, `sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, `sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, `sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, `sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, `sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, `sdoc`.`reminderRequestCode` AS `reminderRequestCode`, `sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, `sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, `sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, `sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, `sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, `sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, `sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, `sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, `sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, `sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, `sdoc`.`backgroundColor` AS `backgroundColor`, `sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, `sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, `sdoc`.`pageMode` AS `pageMode`"
            + " FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID";

    /**
     * Ends right after isDeleted= so the caller appends the integer delete type directly.
     */
    private static final String SELECT_OLD_NOTES_PREFIX =
            SELECT_OLD_NOTES_FROM
            + " WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted=";

    /**
     * Given the left join, map.mappedUUID IS NULL keeps only notes that have no mapping row.
     */
    private static final String SELECT_OLD_NOTES_SUFFIX =
            " AND sdoc.filePath LIKE '%.sdoc'"
                    + " AND map.mappedUUID IS NULL";


    // 매핑되지 않은 .sdoc 노트를 deleteType 조건과 정렬 조건으로 조회
    public List<MainListEntry> getAll_OldNotes(@DeleteType int deleteType, SortParam sortParam) {
        // For example, deleteType 1 gives WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted=1 AND
        // sdoc.filePath LIKE '%.sdoc' AND map.mappedUUID IS NULL; the int is concatenated into the
        // text, not bound.
        final String sql = SELECT_OLD_NOTES_PREFIX + deleteType + SELECT_OLD_NOTES_SUFFIX;
        final String sqlOrderBy = new DocumentSortQuery().createQuery(sortParam);
        // The sort text is pasted after ORDER BY, so createQuery must return an ordering
        // expression that is valid for these columns.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql + " ORDER BY " + sqlOrderBy);

        return rawQuery(query);
    }

    // main list : isDeleted IS NOT 1 으로 필터
    public LiveData<List<MainListEntry>> getAll_OldNotes_LiveData(@NonNull SortParam sortParam) {
        final String sqlOrderBy = new DocumentSortQuery().createQuery(sortParam);
        // IS NOT 1 also matches rows whose isDeleted is NULL or any value other than 1, unlike the
        // exact match in getAll_OldNotes.
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(SELECT_OLD_NOTES_FROM + " WHERE sdoc.mdeSpaceId='' AND sdoc.isDeleted IS NOT 1" + SELECT_OLD_NOTES_SUFFIX + " ORDER BY " + sqlOrderBy);
        return rawQuery_LiveData(query);
    }

    /**
     * Binds deleteType and has no join to mapped_document, so notes that pass the other two
     * filters are counted whether or not they are mapped.
     */
    @Query("SELECT COUNT(doc.UUID) FROM sdoc AS doc "
            + "WHERE doc.mdeSpaceId='' AND doc.isDeleted=:deleteType"
            + " AND doc.filePath LIKE '%.sdoc'"
    )
    public abstract int getAll_OldNotes_Count(@DeleteType int deleteType);

    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract List<MainListEntry> rawQuery(@NonNull SupportSQLiteQuery query);
    /**
     * The returned LiveData re-runs the query whenever Room sees a change to the
     * NotesDocumentEntity table.
     */
    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract LiveData<List<MainListEntry>> rawQuery_LiveData(@NonNull SupportSQLiteQuery query);
}
