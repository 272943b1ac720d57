/*
 * Room queries over the sdoc table that read and change a note's lock state (the isLock column)
 * and the account GUID that owns a lock (lockAccountGuid). Every query here treats isLock values
 * of 0 and -1 as "not locked" or filters on explicit lock type lists. The guid-filling update and
 * the path query share one filter, so they pick out the same rows.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;

import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.nt.data.common.constants.DeleteType;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesLockDocumentDAO extends NotesDocumentDAO {
    /**
     * The isDesc parameter decides which CASE yields a value: when isDesc=1 the ASC term is NULL
     * for every row and only the DESC term sorts, and when isDesc=0 it is the other way round.
     */
    public static final String ORDER_BY = " ORDER BY CASE WHEN :isDesc=1 THEN lastModifiedAt END DESC, CASE WHEN :isDesc=0 THEN lastModifiedAt END ASC";

    @Query("SELECT isLock FROM sdoc WHERE UUID=:uuid")
    public abstract int getLockType(@NonNull String uuid);

    /**
     * UPDATE OR ABORT means a constraint failure stops the statement and undoes its changes
     * instead of skipping rows.
     */
    @Query("UPDATE OR ABORT sdoc SET isLock=:lockType WHERE UUID=:uuid")
    public abstract void lockByUuid(@NonNull String uuid, @LockType int lockType);

    /**
     * Fills in the account GUID only on non-deleted notes whose GUID is NULL or empty and whose
     * lock type is listed; notes that already have a GUID keep it.
     */
    @Query("UPDATE OR ABORT sdoc SET lockAccountGuid=:lockAccountGuid "
            + "WHERE sdoc.isDeleted != 1 AND (sdoc.lockAccountGuid IS NULL OR sdoc.lockAccountGuid = '') "
            + " AND sdoc.isLock IN (:lockTypes)")
    public abstract void updateLockGuidForUndefined(
            String lockAccountGuid,
            @LockType int... lockTypes);

    /**
     * The LEFT JOIN with map.UUID IS NULL drops every note that appears as an original in
     * mapped_document, so only unmapped locked notes are counted.
     */
    @Query("SELECT COUNT(sdoc.UUID) FROM sdoc LEFT OUTER JOIN mapped_document AS map ON sdoc.UUID = map.UUID "
            + "WHERE sdoc.isDeleted=:deleteType AND sdoc.isLock IS NOT 0 AND sdoc.isLock IS NOT -1"
            + " AND map.UUID IS NULL")
    public abstract int getAllLockedDataCount(@DeleteType int deleteType);

    /**
     * This query has no isDeleted filter, so deleted notes in those folders are returned too.
     */
    @Query("SELECT sdoc.UUID FROM sdoc WHERE sdoc.isLock IS NOT 0 AND sdoc.isLock IS NOT -1 AND sdoc.categoryUUID IN (:folderUuid)")
    public abstract List<String> find(Collection<String> folderUuid);

    @Query("SELECT sdoc.UUID FROM sdoc WHERE sdoc.isLock NOT IN (:excludeTypes) AND sdoc.UUID IN (:docUuids)")
    public abstract List<String> getLockedNoteUuidsWithExcludeTypes(Collection<String> docUuids,
                                                                    List<Integer> excludeTypes);

    @Query("SELECT sdoc.* FROM sdoc WHERE sdoc.isLock IN (:lockTypes) AND sdoc.UUID IN (:docUuids)")
    public abstract List<NotesDocumentEntity> getEntities(List<String> docUuids, List<Integer> lockTypes);

    @Query("SELECT sdoc.* FROM sdoc WHERE sdoc.isLock NOT IN (:excludeTypes) AND sdoc.UUID IN (:docUuids)")
    public abstract List<NotesDocumentEntity> getLockedEntitiesWithExcludeTypes(Collection<String> docUuids,
                                                                                List<Integer> excludeTypes);

    @Query("SELECT COUNT(sdoc.UUID) FROM sdoc WHERE sdoc.isLock IN (:lockTypes) AND sdoc.UUID IN (:uuids)")
    public abstract int getLockNoteCount(Collection<String> uuids, List<Integer> lockTypes);

    /**
     * Uses the same WHERE clause as updateLockGuidForUndefined, so it lists the files that update
     * would assign a GUID to.
     */
    @Query("SELECT sdoc.filePath FROM sdoc WHERE sdoc.isDeleted != 1 AND (sdoc.lockAccountGuid IS NULL OR sdoc.lockAccountGuid = '') "
            + " AND sdoc.isLock IN (:lockTypes)")
    public abstract List<String> getPathListWithEmptyGuid(
            @LockType int... lockTypes);
}
