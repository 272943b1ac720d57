package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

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
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.QueryUtils;
import com.samsung.android.support.senl.nt.data.database.core.query.document.DocumentSortQuery;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Room generates the bodies of the abstract methods; the class holds only constants and no
 * per-instance state.
 */
@Dao
public abstract class SyncMdeDao extends BaseDao<NotesDocumentEntity> {
    /**
     * Shared by both raw query wrappers so their failure logs carry the same tag.
     */
    private static final String TAG = DataLogger.createTag("SyncMdeDao");
    // Columns selected for a MainListEntry row
    private static final String ENTRY_NOTES_FIELDS = "`sdoc`.`_id` AS `_id`, `sdoc`.`UUID` AS `UUID`, "
            + "`sdoc`.`isDeleted` AS `isDeleted`, `sdoc`.`isDirty` AS `isDirty`, "
            + "substr(`sdoc`.`title`, 1, 300) AS `title`, `sdoc`.`recommendedTitle` AS `recommendedTitle`, "
            + "substr(`sdoc`.`content`, 1, 300) AS `content`, `sdoc`.`displayContent` AS `displayContent`, "
            + "`sdoc`.`createdAt` AS `createdAt`, `sdoc`.`lastModifiedAt` AS `lastModifiedAt`, "
            + "`sdoc`.`vrUUID` AS `vrUUID`, `sdoc`.`contentUUID` AS `contentUUID`, "
            + "`sdoc`.`firstContentType` AS `firstContentType`, `sdoc`.`secondContentType` AS `secondContentType`, "
            + "`sdoc`.`strokeUUID` AS `strokeUUID`, `sdoc`.`strokeRatio` AS `strokeRatio`, "
            + "`sdoc`.`categoryUUID` AS `categoryUUID`, `sdoc`.`filePath` AS `filePath`, "
            + "`sdoc`.`isFavorite` AS `isFavorite`, `sdoc`.`isLock` AS `isLock`, `sdoc`.`isSaving` AS `isSaving`, "
            + "`sdoc`.`reminderTriggerTime` AS `reminderTriggerTime`, "
            + "`sdoc`.`reminderRequestCode` AS `reminderRequestCode`, "
            + "`sdoc`.`recycle_bin_time_moved` AS `recycle_bin_time_moved`, "
            + "`sdoc`.`contentSecureVersion` AS `contentSecureVersion`, `sdoc`.`size` AS `size`, "
            + "`sdoc`.`displayTitle` AS `displayTitle`, `sdoc`.`saveType` AS `saveType`, "
            + "`sdoc`.`firstOpendAt` AS `firstOpendAt`, `sdoc`.`secondOpenedAt` AS `secondOpenedAt`, "
            + "`sdoc`.`lastOpenedAt` AS `lastOpenedAt`, `sdoc`.`importedAt` AS `importedAt`, "
            + "`sdoc`.`recommendedAt` AS `recommendedAt`, `sdoc`.`lastMappedAt` AS `lastMappedAt`, "
            + "`sdoc`.`mdeSpaceId` AS `mdeSpaceId`, `sdoc`.`mdeItemId` AS `mdeItemId`, "
            + "`sdoc`.`mdeExtra` AS `mdeExtra`, `sdoc`.`mdeGroupId` AS `mdeGroupId`, "
            + "`sdoc`.`mdeOwnerId` AS `mdeOwnerId`, `sdoc`.`firstHandwritingHeight` AS `firstHandwritingHeight`, "
            + "`sdoc`.`deleteRecommended` AS `deleteRecommended`, `sdoc`.`absolutePath` AS `absolutePath`, "
            + "`sdoc`.`backgroundColor` AS `backgroundColor`, "
            + "`sdoc`.`backgroundColorInverted` AS `backgroundColorInverted`, "
            + "`sdoc`.`lockAccountGuid` AS `lockAccountGuid`, `sdoc`.`corrupted` AS `corrupted`, "
            + "`sdoc`.`pageMode` AS `pageMode`";
    /**
     * Ends in a positional placeholder, so every query built on it must bind exactly one argument,
     * the space id. Through ENTRY_NOTES_FIELDS it trims title and content to their first 300
     * characters.
     */
    private static final String SPACE_ID_BASE_QUERY = "SELECT " + ENTRY_NOTES_FIELDS
            + " FROM sdoc WHERE mdeSpaceId=?";

    //////////////////////////////////////////////////////
    /// Update/Delete
    //////////////////////////////////////////////////////
    @Override
    public int delete(@NonNull final NotesDocumentEntity entity) {
        // Touches no rows and always reports zero, so callers going through this DAO cannot delete
        // a single note.
        return 0;
    }

    /**
     * Ignores the whole collection and reports zero rows deleted, even for a non-empty list.
     */
    @Override
    public int delete(@NonNull final Collection<? extends NotesDocumentEntity> entityList) {
        return 0;
    }

    /**
     * Writes nothing and reports zero rows changed.
     */
    @Override
    public int update(@NonNull final NotesDocumentEntity entity) {
        return 0;
    }

    /**
     * Ignores the collection and reports zero rows changed.
     */
    @Override
    public int update(@NonNull final Collection<? extends NotesDocumentEntity> entityList) {
        return 0;
    }

    //////////////////////////////////////////////////////
    /// Select
    //////////////////////////////////////////////////////
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId!=''" + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getUuidListMde();

    /**
     * The exact complement of getUuidListMde within space-linked rows: only those filed under the
     * coedit category.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId!=''" + " AND categoryUUID='coedit:///'")
    public abstract List<String> getUuidListCoedit();

    /**
     * Excludes both the shared and coedit categories, leaving space-linked rows filed under any
     * other category.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId!=''" + " AND categoryUUID!='shared:///'"
            + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getUuidListInvalidSharedNote();

    /**
     * DISTINCT collapses repeated group ids, so ten coedit notes in one group yield a single
     * entry.
     */
    @Query("SELECT Distinct mdeGroupId FROM sdoc WHERE mdeSpaceId!=''" + "  AND categoryUUID='coedit:///'")
    public abstract List<String> getLocalGroupIdListCoedit();

    /**
     * Same as the coedit variant but over every non-coedit category.
     */
    @Query("SELECT Distinct mdeGroupId FROM sdoc WHERE mdeSpaceId!=''" + "  AND categoryUUID!='coedit:///'")
    public abstract List<String> getLocalGroupIdListOldSharedNote();

    /**
     * One entry per space that holds at least one coedit row.
     */
    @Query("SELECT Distinct mdeSpaceId FROM sdoc WHERE mdeSpaceId!=''" + " AND categoryUUID='coedit:///'")
    public abstract List<String> getLocalSpaceIdListCoedit();

    /**
     * One entry per space that holds at least one non-coedit row.
     */
    @Query("SELECT Distinct mdeSpaceId FROM sdoc WHERE mdeSpaceId!=''" + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getLocalSpaceIdListOldSharedNote();

    /**
     * Filters on group id alone and does not require a non-empty space id.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeGroupId=:mdeGroupId" + " AND categoryUUID='coedit:///'")
    public abstract List<String> getUuidListByGroupIdCoedit(final String mdeGroupId);

    /**
     * Matches every category except coedit for the given group.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeGroupId=:mdeGroupId" + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getUuidListByGroupIdOld(final String mdeGroupId);

    /**
     * Includes deleted rows as well, since there is no isDeleted condition.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId=:mdeSpaceId" + " AND categoryUUID='coedit:///'")
    public abstract List<String> getUuidListBySpaceIdCoedit(final String mdeSpaceId);

    /**
     * Non-coedit counterpart, also including deleted rows.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId=:mdeSpaceId" + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getUuidListBySpaceIdOld(final String mdeSpaceId);

    /**
     * A note counts as unread while firstOpendAt is 0. Deleted rows and coedit rows are left out.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0"
            + " AND mdeSpaceId!='' AND firstOpendAt=0" + " AND categoryUUID!='coedit:///'")
    public abstract int getUnreadMdeNoteCount();

    /**
     * Same unread rule limited to one space. A space id of '' matches only rows not linked to any
     * space.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0"
            + " AND mdeSpaceId=:spaceId AND firstOpendAt=0" + " AND categoryUUID!='coedit:///'")
    public abstract int getUnreadMdeNoteCount(final String spaceId);

    /**
     * Coedit version of the per-space unread count.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0"
            + " AND mdeSpaceId=:spaceId AND firstOpendAt=0" + "  AND categoryUUID='coedit:///'")
    public abstract int getUnreadCoeditNoteCount(final String spaceId);

    /**
     * Counts unread, non-deleted coedit notes across all spaces.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE isDeleted=0" + " AND mdeSpaceId!=''"
            + " AND firstOpendAt=0" + " AND categoryUUID='coedit:///'")
    public abstract int getUnreadCoeditNoteCount();

    /**
     * Passing '' as the space id returns 0, because the two space conditions cannot both hold.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE mdeSpaceId!=''" + " AND mdeSpaceId=:mdeSpaceId"
            + " AND mdeOwnerId=:mdeSpaceOwnerId")
    public abstract int getMdeOwnerNoteCount(final String mdeSpaceId, final String mdeSpaceOwnerId);

    /**
     * Requires both the group and the owner to match, and only coedit rows qualify.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeGroupId=:mdeGroupId AND mdeOwnerId=:mdeOwnerId"
            + " AND categoryUUID='coedit:///'")
    public abstract List<String> getUuidListByGroupIdAndOwnerIdCoedit(final String mdeGroupId, final String mdeOwnerId);

    /**
     * Non-coedit counterpart of the group-and-owner lookup.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeGroupId=:mdeGroupId AND mdeOwnerId=:mdeOwnerId"
            + " AND categoryUUID!='coedit:///'")
    public abstract List<String> getUuidListByGroupIdAndOwnerIdOld(final String mdeGroupId, final String mdeOwnerId);

    /**
     * Returns every row in the space regardless of isDeleted or category.
     */
    @Query("SELECT " + ENTRY_NOTES_FIELDS + " FROM sdoc WHERE mdeSpaceId=:mdeSpaceId")
    public abstract List<MainListEntry> getEntryByMdeSpaceId(final String mdeSpaceId);

    /**
     * Runs all per-space selects inside one transaction, so the combined list reflects a single
     * database state.
     */
    @Transaction
    public List<MainListEntry> getEntryByMdeSpaceIdList(@NonNull final List<String> spaceIds) {
        final ArrayList<MainListEntry> entryList = new ArrayList<>();

        // Results follow the order of spaceIds. A repeated id appends its rows twice, and an empty
        // list returns an empty list.
        for (final String spaceId : spaceIds) {
            entryList.addAll(getEntryByMdeSpaceId(spaceId));
        }

        return entryList;
    }

    public List<MainListEntry> getAllCoeditNoteList(@DeleteType final int deleteType, final SortParam param,
            final String spaceId) {
        // There is no categoryUUID condition here, so rows of every category in the space are
        // returned. With a non-empty spaceId the mdeSpaceId!='' branch is already true, so the
        // mapped_document check only matters when spaceId is ''.
        final String allDocumentQuery = SPACE_ID_BASE_QUERY + " AND isDeleted=" + deleteType
                + " AND ((sdoc.UUID NOT IN (SELECT UUID FROM mapped_document)) OR (mdeSpaceId!=''))";
        // The generated sort clause is appended verbatim after ORDER BY, so it must be a complete
        // ORDER BY expression.
        final String sortQuery = new DocumentSortQuery().createQuery(param);
        final String query = allDocumentQuery + " ORDER BY " + sortQuery;

        // spaceId fills the single placeholder from SPACE_ID_BASE_QUERY. deleteType is spliced
        // into the SQL text as a number.
        return rawQuery(new SimpleSQLiteQuery(query, new Object[] { spaceId }));
    }

    public LiveData<List<MainListEntry>> getAllCoeditNoteList_LiveData(@DeleteType final int deleteType,
            @NonNull final SortParam sortParam, final String spaceId) {
        // Same filter as getAllCoeditNoteList but restricted to the coedit category.
        final String allCoeditDocumentQuery = SPACE_ID_BASE_QUERY + " AND isDeleted=" + deleteType
                + " AND ((sdoc.UUID NOT IN (SELECT UUID FROM mapped_document)) OR (mdeSpaceId!=''))" + " AND categoryUUID='coedit:///'";
        final String sortQuery = new DocumentSortQuery().createQuery(sortParam);
        final String query = allCoeditDocumentQuery + " ORDER BY " + sortQuery;
        // May return null if Room throws while creating the LiveData.
        return rawQuery_LiveData(new SimpleSQLiteQuery(query, new Object[] { spaceId }));
    }

    public LiveData<List<MainListEntry>> getAllCoeditStandAloneNoteList_LiveData(@DeleteType final int deleteType,
            @NonNull final SortParam sortParam) {
        // Has no space filter, so it lists coedit rows from every space.
        final String allCoeditDocumentQuery = "SELECT " + ENTRY_NOTES_FIELDS + " FROM sdoc"
                + " WHERE isDeleted=" + deleteType + " AND mdeSpaceId!=''" + " AND categoryUUID='coedit:///'";
        final String sortQuery = new DocumentSortQuery().createQuery(sortParam);
        final String query = allCoeditDocumentQuery + " ORDER BY " + sortQuery;

        // The query has no placeholders, so no bind arguments are passed.
        return rawQuery_LiveData(new SimpleSQLiteQuery(query, null));
    }

    public List<MainListEntry> getCoeditEntryBySpaceId(final List<String> spaceIds, final SortParam sortParam) {
        final String sortQuery = new DocumentSortQuery().createQuery(sortParam);
        // The space ids are inlined into the SQL through QueryUtils rather than bound. Only
        // non-deleted rows are selected, since isDeleted is fixed at 0.
        final String allCoeditDocumentQuery = "SELECT " + ENTRY_NOTES_FIELDS
                + " FROM sdoc WHERE sdoc.isDeleted=0" + " AND mdeSpaceId IN ("
                + QueryUtils.getCommaSeparatedListValue(spaceIds) + ") AND categoryUUID='coedit:///'";
        final String query = allCoeditDocumentQuery + " ORDER BY " + sortQuery;
        return rawQuery(new SimpleSQLiteQuery(query));
    }

    /**
     * Room maps each result column to MainListEntry by its alias, which is why ENTRY_NOTES_FIELDS
     * aliases every column.
     */
    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract List<MainListEntry> internalRawQuery(@NonNull final SupportSQLiteQuery query);

    /**
     * observedEntities tells Room to re-run the query and update the LiveData whenever the
     * NotesDocumentEntity table changes.
     */
    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract LiveData<List<MainListEntry>> internalRawQuery_LiveData(@NonNull final SupportSQLiteQuery query);

    /**
     * Catches any exception from the generated query and logs its message along with the calling
     * frame.
     */
    public List<MainListEntry> rawQuery(@NonNull final SupportSQLiteQuery query) {
        try {
            return internalRawQuery(query);
        } catch (final Exception e) {
            LoggerBase.f(TAG, "rawQuery, e : " + e.getMessage() + ", backtrace : "
                    + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        }

        // On failure, returns a new empty list, so callers never see null but also cannot tell a
        // failure from a query with no matches.
        return new ArrayList<MainListEntry>();
    }

    /**
     * Unlike rawQuery, this returns null on failure, so callers must check for it before
     * observing.
     */
    @Nullable
    public LiveData<List<MainListEntry>> rawQuery_LiveData(@NonNull final SupportSQLiteQuery query) {
        try {
            return internalRawQuery_LiveData(query);
        } catch (final Exception e) {
            LoggerBase.f(TAG, "rawQuery_LiveData, e : " + e.getMessage() + ", backtrace : "
                    + CommonUtils.getCallee(Thread.currentThread().getStackTrace()));
        }

        return null;
    }
}
