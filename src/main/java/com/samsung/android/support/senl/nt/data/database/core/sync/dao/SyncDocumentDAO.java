/*
 * Declares the Room queries that synchronization code runs against the sdoc note table. Reads
 * return narrow projections (DocSyncEntry, ShareSyncEntry, FeedSyncEntry, FolderNodeItem, two
 * tuple classes, UUID lists, counts), and writes are single UPDATE OR ABORT statements. Each note
 * carries two change tracks: isDirty with serverTimestamp for content, and categoryisDirty with
 * categoryserverTimestamp for folder, favorite and delete state. Queries split rows by mdeSpaceId
 * (empty string versus a space id) and by filePath suffix ('.sdoc' versus '.sdocx'). Room
 * generates the bodies at build time from the annotations, binding each :name to the method
 * parameter of the same name.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.DocSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.FeedSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.ShareSyncEntry;

import java.util.List;

/**
 * Abstract because Room generates the implementing class; it also inherits the queries of
 * NotesDocumentDAO, so both share the same sdoc table.
 */
@Dao
public abstract class SyncDocumentDAO extends NotesDocumentDAO {
    /**
     * The first CASE ranks isDeleted 1 first, then 0, then 2; any other value yields NULL, which
     * SQLite sorts before all of them. Room binds the boolean :isDesc as 1 or 0, so only one of
     * the two timestamp keys varies and the other is NULL on every row. Example with isDesc true:
     * rows (0,5), (1,3), (0,9) sort as (1,3), (0,9), (0,5). Any query that appends this clause
     * must declare an isDesc parameter.
     */
    private static final String ORDER_BY_DELETED_AND_SERVER_TIMESTAMP = " ORDER BY "
            + " CASE isDeleted "
            + "  WHEN 1 THEN 0 "
            + "  WHEN 0 THEN 1 "
            + "  WHEN 2 THEN 2 "
            + " END, "
            + " CASE WHEN :isDesc=1 THEN serverTimestamp END DESC, "
            + " CASE WHEN :isDesc=0 THEN serverTimestamp END ASC";

    /**
     * Room maps these columns to DocSyncEntry fields by name, so renaming a column here requires
     * the matching field to change too.
     */
    public static final String SYNC_DOC_INFO_LIST = " sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp, "
            + " sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt, "
            + " sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty ";

    /**
     * Same columns as SYNC_DOC_INFO_LIST plus the space id, item id and creation time that
     * ShareSyncEntry needs.
     */
    protected static final String SHARE_SYNC_ENTRY_LIST = " sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp, "
            + " sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt, "
            + " sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty "
            + " ,sdoc.mdeSpaceId, sdoc.mdeItemId, sdoc.createdAt ";

    /**
     * Same base columns plus the msLastSyncTime, msSyncAccountId, msSyncDocumentUuid and createdAt
     * fields that FeedSyncEntry reads.
     */
    protected static final String FEED_SYNC_ENTRY_LIST = " sdoc.UUID, sdoc.filePath, sdoc.serverTimestamp, sdoc.categoryserverTimestamp, "
            + " sdoc.title, sdoc.isFavorite, sdoc.categoryUUID, sdoc.isDeleted, sdoc.lastMappedAt, "
            + " sdoc.lastModifiedAt, sdoc.isLock, sdoc.lockAccountGuid, sdoc.categoryisDirty, sdoc.isDirty "
            + " ,sdoc.msLastSyncTime, sdoc.msSyncAccountId, sdoc.msSyncDocumentUuid, sdoc.createdAt ";

    /**
     * The caller builds the full SQL; its result columns must match DocSyncEntry field names,
     * because Room checks nothing at compile time for raw queries.
     */
    @RawQuery(observedEntities = NotesDocumentEntity.class)
    public abstract List<DocSyncEntry> rawQueryForDocSyncEntryList(@NonNull SupportSQLiteQuery query);

    /**
     * Room returns null when no row has this UUID.
     */
    @Query("SELECT  " + SYNC_DOC_INFO_LIST
            + " FROM sdoc WHERE sdoc.UUID =:docUuid")
    public abstract DocSyncEntry getDocSyncEntry(String docUuid);

    /**
     * Returns one ShareSyncEntry for every row whose folder is the coedit URI, whatever its
     * deletion state.
     */
    @Query("SELECT  " + SHARE_SYNC_ENTRY_LIST
            + " FROM sdoc WHERE sdoc.categoryUUID ='coedit:///'")
    public abstract List<ShareSyncEntry> getCoeditDocUuidList();

    /**
     * Null when the UUID is not present.
     */
    @Query("SELECT " + SHARE_SYNC_ENTRY_LIST
            + " FROM sdoc WHERE sdoc.UUID =:docUuid")
    public abstract ShareSyncEntry getShareSyncEntry(String docUuid);

    /**
     * Looks up a single row by UUID; null when absent.
     */
    @Query("SELECT  " + FEED_SYNC_ENTRY_LIST
            + " FROM sdoc  WHERE sdoc.UUID =:uuid")
    public abstract FeedSyncEntry getNoteFeedEntryByUuid(String uuid);

    /**
     * Includes deleted rows; only categoryUUID filters.
     */
    @Query("SELECT  " + FEED_SYNC_ENTRY_LIST
            + " FROM sdoc  WHERE sdoc.categoryUUID =:categoryUuid")
    public abstract List<FeedSyncEntry> getNoteFeedListByCategoryUuid(String categoryUuid);

    /**
     * Content-dirty rows of one space, ordered by deletion rank, then serverTimestamp. mdeSpaceId
     * is compared with '=', so pass an empty string for notes outside a space; a NULL argument
     * matches no row.
     */
    @Query("SELECT * FROM sdoc WHERE isDirty=:dirtyFlag AND mdeSpaceId=:mdeSpaceId" + ORDER_BY_DELETED_AND_SERVER_TIMESTAMP)
    public abstract List<NotesDocumentEntity> getIsDirtyDocList(int dirtyFlag, boolean isDesc, String mdeSpaceId);

    /**
     * Same filter and ordering as getIsDirtyDocList, but it tests the category dirty flag.
     */
    @Query("SELECT * FROM sdoc WHERE categoryisDirty=:dirtyFlag AND mdeSpaceId=:mdeSpaceId" + ORDER_BY_DELETED_AND_SERVER_TIMESTAMP)
    public abstract List<NotesDocumentEntity> getIsCategoryDirtyDocList(int dirtyFlag, boolean isDesc, String mdeSpaceId);

    /**
     * '%.sdocx' anchors on the end of filePath, and SQLite LIKE ignores ASCII case, so '.SDOCX'
     * paths match too.
     */
    @Query("SELECT UUID FROM sdoc WHERE filePath LIKE '%.sdocx' AND mdeSpaceId=''")
    public abstract List<String> getNormalSdocxUuidList();

    /**
     * The deletion state comes first in the argument list, before the folder id.
     */
    @Query("SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =:folderId AND isDeleted=:deleteType AND filePath LIKE '%.sdocx'")
    public abstract List<String> getSdocxUUIDListByFolderId(int deleteType, String folderId);

    /**
     * Builds folder-tree items straight from note rows. Columns sdoc lacks are filled with
     * constants: no parent id, not synced with MS, color -1, deleted 0 and reorder 999999. Only
     * category-dirty .sdocx notes outside any space and outside the coedit folder are returned.
     */
    @Query("SELECT sdoc.UUID AS uUid,  '' AS parentFolderNodeId, "
            + " sdoc.isDeleted AS isDeleted, "
            + " sdoc.categoryserverTimestamp AS syncModifiedTime, "
            + " sdoc.createdAt AS createdTime, "
            + " sdoc.lastModifiedAt AS lastModifiedTime, "
            + " sdoc.recycle_bin_time_moved AS recycleBinMovedTime, "
            + " sdoc.absolutePath AS restorePath, "
            + " 0 AS isSyncWithMS, "
            + " -1 AS displayNameColor, "
            + " 0 AS deleted, "
            + " 999999 AS reorder, "
            + " sdoc.categoryUUID AS categoryUuid "
            + " FROM sdoc WHERE mdeSpaceId='' AND categoryisDirty=1 AND categoryUUID !='coedit:///' AND UUID NOT LIKE '%_COEDIT' AND filePath LIKE '%.sdocx'")
    public abstract List<FolderNodeItem> getDirtyFolderNodeItemList();

    /**
     * Null when the row is missing or the column holds NULL.
     */
    @Query("SELECT lockAccountGuid FROM sdoc WHERE UUID=:uuid")
    public abstract String getLockAccountGuid(String uuid);

    /**
     * Unlike getUUIDListByCategory, this list also holds rows of every isDeleted value.
     */
    @Query("SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =:categoryUUID")
    public abstract List<String> getUUIDListByCategoryIncludeDeleted(String categoryUUID);

    @Query("SELECT sdoc.UUID FROM sdoc  WHERE categoryUUID =:categoryUUID AND isDeleted=0")
    public abstract List<String> getUUIDListByCategory(String categoryUUID);

    /**
     * With a primitive int return, Room yields 0 when no row matches, so a missing UUID reads the
     * same as isDeleted 0.
     */
    @Query("SELECT isDeleted FROM sdoc WHERE UUID=:uuid")
    public abstract int getNoteDeleted(String uuid);

    @Query("SELECT title FROM sdoc WHERE UUID=:uuid")
    public abstract String getTitle(String uuid);

    /**
     * On a constraint violation, OR ABORT undoes this statement and Room throws; a UUID that
     * matches nothing changes no row and reports nothing.
     */
    @Query("UPDATE OR ABORT sdoc SET noteName=:syncName WHERE UUID=:docUuid")
    public abstract void updateSyncName(String docUuid, String syncName);

    /**
     * Delete scenario that previously deleted one.
     *
     * @param serverUUID
     * @param serverDeleted
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=:serverDeleted WHERE UUID=:serverUUID")
    public abstract void updateIsDeleted(String serverUUID, int serverDeleted);

    /**
     * Returns the number of updated rows: 1 when the UUID exists, 0 when it does not.
     */
    @Query("UPDATE OR ABORT sdoc SET lastMappedAt=:lastMappedAt "
            + " WHERE UUID=:uuid")
    public abstract int setLastMappedAtList(String uuid, long lastMappedAt);

    /**
     * Sets only the category timestamp and leaves categoryisDirty unchanged.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryserverTimestamp=:serverTime WHERE UUID=:docUUID")
    public abstract void updateCategoryServerTimestamp(String docUUID, long serverTime);

    @Query("UPDATE OR ABORT sdoc SET serverTimestamp=:serverTime WHERE UUID=:docUUID")
    public abstract void updateServerTimestamp(String docUUID, long serverTime);

    /**
     * move all sdoc to 'Notes' except 'Trash' folder
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID='uncategorized:///' WHERE categoryUUID != 'trash:///'")
    public abstract void moveAllToRoot();

    /**
     * Moves shared notes that are not in the shared or coedit folder into the shared folder.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID='shared:///' WHERE categoryUUID != 'shared:///' AND mdeSpaceId != '' AND categoryUUID !='coedit:///'")
    public abstract void repairOldSharedNotesCategoryUuid();

    /**
     * Set note folder
     *
     * @param sDocUUID
     * @param folderUUID
     */

    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:folderUUID  WHERE UUID=:sDocUUID")
    public abstract void setNoteFolder(String sDocUUID, String folderUUID);

    /**
     * Writes deletion state, folder, category timestamp, category dirty flag, recycle-bin time and
     * restore path in one statement, so a reader never sees only part of the move.
     */
    @Query("UPDATE OR ABORT sdoc SET "
            + "isDeleted=:isDeleted , "
            + "categoryUUID=:folderUUID , "
            + "categoryserverTimestamp=:syncModifiedTime , "
            + "categoryisDirty=:dirtyFlag , "
            + "recycle_bin_time_moved=:recyclerBinTimeMoved , "
            + "absolutePath=:restorePath "
            + "WHERE UUID=:docUuid")
    public abstract void updateEntityBySetNoteFolder(String docUuid, int isDeleted, String folderUUID, long syncModifiedTime,
            int dirtyFlag, long recyclerBinTimeMoved, String restorePath);

    /**
     * Changes the content dirty flag alone; serverTimestamp is left unchanged.
     */
    @Query("UPDATE OR ABORT sdoc SET isDirty=:isDirty WHERE UUID=:uuid")
    public abstract void updateDirty(String uuid, int isDirty);

    /**
     * Sets the flag and the content timestamp together in one statement.
     */
    @Query("UPDATE OR ABORT sdoc SET isDirty=:isDirty , serverTimestamp=:serverTimestamp WHERE UUID=:uuid")
    public abstract void updateDirtyAndTimestamp(String uuid, int isDirty, long serverTimestamp);

    @Query("UPDATE OR ABORT sdoc SET categoryisDirty=:categoryIsDirty WHERE UUID=:uuid")
    public abstract void updateDirtyCategory(String uuid, int categoryIsDirty);


    /**
     * Sets deletion state and both change tracks at once, content and category, for a single UUID.
     */
    @Query("UPDATE OR ABORT sdoc SET "
            + "isDeleted=:serverDeleted , "
            + "isDirty=:isDirty , serverTimestamp=:serverTimestamp , "
            + "categoryisDirty=:categoryIsDirty , categoryserverTimestamp=:categoryServerTimestamp "
            + "WHERE UUID=:serverUUID")
    public abstract void updateEntityByDeleteSdocToDelete(String serverUUID, int serverDeleted, int isDirty, long serverTimestamp,
            int categoryIsDirty, long categoryServerTimestamp);

    /**
     * move to recycle bin
     *
     * @param serverUUID
     * @param serverDeleted
     * @param categoryServerTimestamp
     */
    @Query("UPDATE OR ABORT sdoc SET "
            + "isDeleted=:serverDeleted , "
            + "recycle_bin_time_moved=:recycleBinTimeMoved , "
            + "categoryUUID=:categoryUuid , "
            + "absolutePath=:absolutePath , "
            + "categoryisDirty=:categoryIsDirty , categoryserverTimestamp=:categoryServerTimestamp "
            + "WHERE UUID=:serverUUID")
    public abstract void updateEntityByDeleteSdocToRecycleBin(String serverUUID, int serverDeleted, long recycleBinTimeMoved,
            String categoryUuid, String absolutePath, int categoryIsDirty, long categoryServerTimestamp);

    /**
     * move to recycle bin
     *
     * @param serverUUID
     * @param serverDeleted
     */
    @Query("UPDATE OR ABORT sdoc SET "
            + "isDeleted=:serverDeleted , "
            + "recycle_bin_time_moved=:recycleBinTimeMoved , "
            + "categoryUUID=:categoryUuid , "
            + "absolutePath=:absolutePath "
            + "WHERE UUID=:serverUUID")
    public abstract void updateEntityByDeleteSdocToRecycleBinInSync(String serverUUID, int serverDeleted, long recycleBinTimeMoved,
            String categoryUuid, String absolutePath);

    /**
     * Restores a note and marks its category track dirty with currentTime as the new category
     * timestamp.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=:isDeleted , recycle_bin_time_moved=:recyclerMovedTime , "
            + "categoryisDirty=:categoryIsDirty , categoryserverTimestamp=:currentTime , categoryUUID=:categoryUuid "
            + "WHERE UUID=:serverUUID")
    public abstract void updateEntityByRestoreSDoc(String serverUUID, int isDeleted, int recyclerMovedTime,
            int categoryIsDirty, long currentTime, String categoryUuid);

    /**
     * Same restore as updateEntityByRestoreSDoc, except that categoryisDirty and
     * categoryserverTimestamp keep their stored values.
     */
    @Query("UPDATE OR ABORT sdoc SET isDeleted=:isDeleted , recycle_bin_time_moved=:recyclerMovedTime , "
            + "categoryUUID=:categoryUuid "
            + "WHERE UUID=:serverUUID")
    public abstract void updateEntityByRestoreSDocInSync(String serverUUID, int isDeleted, int recyclerMovedTime,
            String categoryUuid);

    /**
     * Do not directly update isDirty
     * use this method like else cases
     *
     * @param sDocUUID
     * @param dirtyFlag
     * @param serverTime
     * @param isDeleted
     * @param categoryUuid
     */
    @Query("UPDATE OR ABORT sdoc SET "
            + "isDirty=:dirtyFlag , serverTimestamp=:serverTime , "
            + "isDeleted=:isDeleted , "
            + "categoryUUID=:categoryUuid  "
            + "WHERE UUID=:sDocUUID")
    public abstract void updateEntityByRecoverySDoc(String sDocUUID, int dirtyFlag, long serverTime,
            int isDeleted, String categoryUuid);

    /**
     * Always sets categoryisDirty to 1 together with the new timestamp; returns the updated row
     * count.
     */
    @Query("UPDATE OR ABORT sdoc SET isFavorite=:favorite , categoryserverTimestamp=:currentTime "
            + " , categoryisDirty=1 WHERE UUID=:uuid")
    public abstract int updateNoteFavoriteAndCategoryDirtyTimestamp(String uuid, int favorite, long currentTime);

    /**
     * Changes only isFavorite; both dirty tracks and timestamps stay as they are.
     */
    @Query("UPDATE OR ABORT sdoc SET isFavorite=:favorite WHERE UUID=:uuid")
    public abstract int updateNoteFavoriteInSync(String uuid, int favorite);

    /**
     * '%.sdoc' must match at the end, so a 'note.sdocx' path does not match and that row keeps its
     * folder.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:categoryUUID WHERE UUID=:sdocUUID AND filePath LIKE '%.sdoc'")
    public abstract void updateNoteCategory(String sdocUUID, String categoryUUID);

    /**
     * Unlike the two-argument overload, this one has no suffix filter and also sets the category
     * dirty flag and timestamp.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:categoryUUID , categoryisDirty=:dirtyFlag , categoryserverTimestamp=:categoryServerTime "
            + " WHERE UUID=:sdocUUID")
    public abstract void updateNoteCategory(String sdocUUID, String categoryUUID, int dirtyFlag, long categoryServerTime);

    /**
     * Same as the four-argument overload, and it also stores absolutePath.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:categoryUUID , categoryisDirty=:dirtyFlag , categoryserverTimestamp=:categoryServerTime , absolutePath=:absPath"
            + " WHERE UUID=:sdocUUID")
    public abstract void updateNoteCategory(String sdocUUID, String categoryUUID, int dirtyFlag, long categoryServerTime, String absPath);

    /**
     * Moves every row in the source folder, deleted ones included, and gives all of them
     * categoryisDirty 1 with the same timestamp. Example: three notes in folder A moved to B at
     * time T all end with categoryserverTimestamp T.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:toCategoryUuid , categoryisDirty=1 "
            + " , categoryserverTimestamp=:serverTimestamp "
            + " WHERE categoryUUID=:fromCategoryUuid")
    public abstract void updateCategoryByCategoryUuidWithCategoryServerTimestamp(String toCategoryUuid, String fromCategoryUuid, long serverTimestamp);

    /**
     * Runs the same statement as updateCategoryByCategoryUuidWithCategoryServerTimestamp; the
     * timestamp is stored exactly as passed.
     */
    @Query("UPDATE OR ABORT sdoc SET categoryUUID=:toCategoryUuid , categoryisDirty=1 "
            + " , categoryserverTimestamp=:serverTimestamp "
            + " WHERE categoryUUID=:fromCategoryUuid")
    public abstract void updateCategoryByCategoryUuidWithCategoryServerTimestampIncrease(String toCategoryUuid, String fromCategoryUuid, long serverTimestamp);

    /**
     * Updates the recycle-bin move time only.
     */
    @Query("UPDATE OR ABORT sdoc SET recycle_bin_time_moved=:recyclerBinMovedTime WHERE UUID=:uuid")
    public abstract void updateRecycleBinResolverUpdateTimeMoved(String uuid, long recyclerBinMovedTime);

    /**
     * Writes createdAt and touches no dirty flag.
     */
    @Query("UPDATE OR ABORT sdoc SET createdAt=:createdAt WHERE UUID=:docUuid")
    public abstract void updateCreatedAt(String docUuid, long createdAt);

    /**
     * Writes lastModifiedAt only; content dirty state is not changed here.
     */
    @Query("UPDATE OR ABORT sdoc SET lastModifiedAt=:modifiedTime WHERE UUID=:docUuid")
    public abstract void updateModifiedTime(String docUuid, long modifiedTime);

    /**
     * The column is spelled firstOpendAt in the schema.
     */
    @Query("UPDATE OR ABORT sdoc SET firstOpendAt=:firstOpenedAt WHERE UUID=:docUuid")
    public abstract void updateFirstOpenedAt(String docUuid, long firstOpenedAt);

    /**
     * msLastSyncTime takes the row's own serverTimestamp column, not a parameter, so it records
     * the content timestamp stored before this statement runs.
     */
    @Query("UPDATE OR ABORT sdoc SET msSyncAccountId=:accountId , msSyncDocumentUuid=:connectedNotesId "
            + ", msLastSyncTime=serverTimestamp, categoryisDirty=:isCategoryDirty "
            + "WHERE UUID=:docUuid")
    public abstract void updateMsConnectedNotes(String docUuid, String accountId, String connectedNotesId, int isCategoryDirty);

    /**
     * Stores only the two link ids; msLastSyncTime and the category flag are left as they are.
     */
    @Query("UPDATE OR ABORT sdoc SET msSyncAccountId=:accountId , msSyncDocumentUuid=:connectedNotesId "
            + "WHERE UUID=:docUuid")
    public abstract void updateMsConnectedNotesId(String docUuid, String accountId, String connectedNotesId);

    /**
     * Room fills UuidServerTimestampTuple by the selected column names UUID and serverTimestamp.
     */
    @Query("SELECT sdoc.UUID, sdoc.serverTimestamp  FROM sdoc WHERE (sdoc.filePath LIKE '%.sdoc')")
    public abstract List<UuidServerTimestampTuple> getUuidAndNoteTimeList();

    /**
     * Covers all '.sdoc' rows, whatever their space id or deletion state.
     */
    @Query("SELECT UUID , categoryserverTimestamp FROM sdoc WHERE filePath LIKE '%.sdoc'")
    public abstract List<UuidTimeTuple> getOldUuidAndNoteCategoryTimeListInternal();

    /**
     * '.sdoc' rows that belong to no space.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND mdeSpaceId=''")
    public abstract List<String> getUuidListOldSync();

    /**
     * Same filter as getUuidListOldSync, narrowed by the category dirty flag.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND categoryisDirty =:dirty AND mdeSpaceId=''")
    public abstract List<String> getUuidListByCategoryDirty(int dirty);

    /**
     * Same filter, narrowed by the content dirty flag.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isDirty =:dirty AND mdeSpaceId=''")
    public abstract List<String> getUuidListByDirty(int dirty);

    /**
     * Only rows with isDeleted exactly 0.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isLock=:lockType AND isDeleted=0 AND  mdeSpaceId=''")
    public abstract List<String> getUuidListLockedNote(@LockType int lockType);

    /**
     * isDeleted!=1 keeps states 0 and 2 but drops 1, so it returns more rows than
     * getUuidListLockedNote.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isLock=:lockType AND isDeleted!=1 AND mdeSpaceId=''")
    public abstract List<String> getUuidListLockedNoteIncludeDeleted(@LockType int lockType);

    /**
     * The deletion state is matched exactly, for '.sdoc' rows outside any space.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE filePath LIKE '%.sdoc' AND isDeleted=:deleted AND mdeSpaceId=''")
    public abstract List<String> getUUIDListByDeleted(int deleted);

    /**
     * Loads every full row, ordered by UUID, so repeated dumps list rows in the same order.
     */
    @Query("SELECT * FROM sdoc ORDER BY UUID ASC")
    public abstract List<NotesDocumentEntity> dumpDocument();

    /**
     * Returns a count, not a boolean; any value above 0 means the UUID is present.
     */
    @Query("SELECT COUNT(UUID) from sdoc WHERE UUID=:sDocUUID")
    public abstract int isExist(String sDocUUID);

    /**
     * Counts '.sdoc' rows outside any space that are marked category dirty.
     */
    @Query("SELECT COUNT(sdoc.UUID) FROM sdoc  WHERE filePath LIKE '%.sdoc' AND categoryisDirty=1 AND mdeSpaceId=''")
    public abstract int getOldDirtyCountOfNoteCategory();

    /**
     * MAX over no rows gives NULL, which the primitive long return reads as 0.
     */
    @Query("SELECT MAX(categoryserverTimestamp) FROM sdoc WHERE mdeSpaceId=='' AND filePath LIKE '%.sdocx'")
    public abstract long getMaxSyncModifiedTimeFromNotes();

    /**
     * COUNT(_id) skips NULL ids, and the filter matches getMaxSyncModifiedTimeFromNotes.
     */
    @Query("SELECT COUNT(_id) FROM sdoc WHERE mdeSpaceId=='' AND filePath LIKE '%.sdocx'")
    public abstract int getTotalNumberOfSDocx();

    /**
     * Replaces the whole mdeExtra value.
     */
    @Query("UPDATE OR ABORT sdoc SET mdeExtra=:mdeExtra WHERE UUID=:uuid")
    public abstract void setMdeExtra(String uuid, String mdeExtra);


    /**
     * Stores the item id later used by getUuidByItemId and getNoteFilePath.
     */
    @Query("UPDATE OR ABORT sdoc SET mdeItemId=:itemId WHERE UUID=:docUuid")
    public abstract void setMdeItemId(String docUuid, String itemId);

    /**
     * With no ORDER BY, if several rows share the pair, which one LIMIT 1 returns is not defined;
     * null when none match.
     */
    @Query("SELECT UUID FROM sdoc WHERE mdeSpaceId=:spaceId AND mdeItemId=:itemId LIMIT 1")
    public abstract String getUuidByItemId(String spaceId, String itemId);

    /**
     * Same lookup as getUuidByItemId, returning the path.
     */
    @Query("SELECT filePath FROM sdoc WHERE mdeSpaceId=:spaceId AND mdeItemId=:itemId LIMIT 1")
    public abstract String getNoteFilePath(String spaceId, String itemId);

    /**
     * Null when the row or the value is absent.
     */
    @Query("SELECT sdoc.mdeExtra FROM sdoc  WHERE sdoc.UUID =:docUuid")
    public abstract String getMdeExtra(String docUuid);

    /**
     * Primitive return, so a missing row reads as 0.
     */
    @Query("SELECT sdoc.corrupted FROM sdoc  WHERE sdoc.UUID =:docUuid")
    public abstract int getCorruptedValue(String docUuid);

    /**
     * Reads the mdeOwnerId column for one note.
     */
    @Query("SELECT sdoc.mdeOwnerId FROM sdoc  WHERE sdoc.UUID =:docUuid")
    public abstract String getGcsOwnerId(String docUuid);

    /**
     * Counts rows matched by the same filter as getIsDirtyDocList.
     */
    @Query("SELECT COUNT(*) FROM sdoc WHERE isDirty=:dirtyFlag AND mdeSpaceId=:mdeSpaceId")
    public abstract int getCountIsDirty(int dirtyFlag, String mdeSpaceId);

    /**
     * The boxed Long lets a missing row or NULL column come back as null instead of 0.
     */
    @Query("SELECT categoryserverTimestamp FROM sdoc WHERE UUID=:docUuid")
    public abstract Long getCategoryServerTimestamp(String docUuid);

    /**
     * Primitive return: a missing UUID gives 0, the same as not dirty.
     */
    @Query("SELECT categoryisDirty FROM sdoc WHERE UUID=:docUuid")
    public abstract int getCategoryIsDirty(String docUuid);

    /**
     * Boxed like getCategoryServerTimestamp, so null means no value.
     */
    @Query("SELECT serverTimestamp FROM sdoc WHERE UUID=:docUuid")
    public abstract Long getServerTimestamp(String docUuid);

    /**
     * Applies one time to every row in the coedit folder in a single statement.
     */
    @Query("UPDATE OR ABORT sdoc SET firstOpendAt=:firstOpendAt WHERE categoryUUID='coedit:///'")
    public abstract void updateAllCoeditNotesAsRead(long firstOpendAt);

    /**
     * Projection target for getOldUuidAndNoteCategoryTimeListInternal; the query must select
     * columns with exactly these names.
     */
    public static class UuidTimeTuple {
        @ColumnInfo(name = "UUID")
        public String uuid;

        /**
         * A NULL category timestamp cannot be held by the primitive long and reads as 0.
         */
        @ColumnInfo(name = "categoryserverTimestamp")
        public long categoryServerTimestamp;
    }

    /**
     * Projection target for getUuidAndNoteTimeList, filled from the UUID and serverTimestamp
     * columns.
     */
    public static class UuidServerTimestampTuple {
        @ColumnInfo(name = "UUID")
        public String uuid;

        /**
         * Primitive long, so a NULL column value becomes 0.
         */
        @ColumnInfo(name = "serverTimestamp")
        public long serverTimestamp;
    }
}
