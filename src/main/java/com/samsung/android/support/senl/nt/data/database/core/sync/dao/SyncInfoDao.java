/*
 * Room data-access object for the sync_info table, which holds per-note sync state keyed by
 * clientId: server and commit ids, co-edit checkpoint and resource id, conflict flag and strategy,
 * and failure and extra-info dirty flags. Most methods read or write one column for a single
 * clientId. A few join or update across sdoc and sync_info to find or mark notes by their sync
 * flags. A raw-query escape hatch and whole-table delete and dump round it out.
 */
package com.samsung.android.support.senl.nt.data.database.core.sync.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;

import java.util.List;

@Dao
public abstract class SyncInfoDao extends BaseDao<SyncInfoEntity> {

    @Query("SELECT * FROM sync_info WHERE clientId=:clientId")
    public abstract SyncInfoEntity getEntity(String clientId);

    @Query("SELECT commitId FROM sync_info WHERE clientId=:clientId")
    public abstract String getCommitId(String clientId);

    /**
     * UPDATE OR ABORT undoes just this statement if it breaks a constraint, leaving earlier
     * changes in the same transaction in place.
     */
    @Query("UPDATE OR ABORT sync_info SET commitId=:commitId WHERE clientId=:clientId")
    public abstract void updateCommitId(String clientId, String commitId);

    @Query("SELECT coeditCheckPoint FROM sync_info WHERE clientId=:clientId")
    public abstract long getCheckPoint(String clientId);

    @Query("UPDATE OR ABORT sync_info SET coeditCheckPoint=:checkPoint WHERE clientId=:clientId")
    public abstract void updateCheckPoint(String clientId, long checkPoint);

    @Query("SELECT coeditResourceId FROM sync_info WHERE clientId=:clientId")
    public abstract String getResourceId(String clientId);

    @Query("UPDATE OR ABORT sync_info SET coeditResourceId=:resourceId WHERE clientId=:clientId")
    public abstract void updateResourceId(String clientId, String resourceId);

    @Query("SELECT serverId FROM sync_info WHERE clientId=:clientId")
    public abstract String getServerId(String clientId);

    @Query("UPDATE OR ABORT sync_info SET serverId=:serverId WHERE clientId=:clientId")
    public abstract void updateServerId(String clientId, String serverId);

    /**
     * Unlinks the local note from its server copy in one statement: blanks serverId and commitId
     * and clears both conflict columns to 0, so no half-reset state can be observed.
     */
    @Query("UPDATE OR ABORT sync_info SET serverId='' , commitId='' , `conflict`=0 , conflictStrategy=0 WHERE clientId=:clientId")
    public abstract void trashDeletedNoteInServer(String clientId);

    @Query("SELECT deviceName FROM sync_info WHERE clientId=:clientId")
    public abstract String getDeviceName(String clientId);

    @Query("SELECT `conflict` FROM sync_info WHERE clientId=:clientId")
    public abstract int isConflicted(String clientId);

    /**
     * Room re-runs this query and emits the new value whenever sync_info changes, so observers see
     * conflict resolution without polling.
     */
    @Query("SELECT `conflict` FROM sync_info WHERE clientId=:clientId")
    public abstract LiveData<Integer> isConflicted_LiveData(String clientId);

    @Query("SELECT conflictStrategy FROM sync_info WHERE clientId=:clientId")
    public abstract int getConflictStrategy(String clientId);

    /**
     * Only rows with conflict=1 are returned, so notes whose strategy is set but which are no
     * longer conflicted are excluded.
     */
    @Query("SELECT clientId FROM sync_info WHERE `conflict`=1 AND conflictStrategy=:conflictStrategy")
    public abstract List<String> getUuidListByConflictStrategy(int conflictStrategy);

    /**
     * Conflict flag, device name and strategy are written together so they cannot disagree for a
     * note.
     */
    @Query("UPDATE OR ABORT sync_info SET `conflict`=:isConflicted , deviceName=:deviceName , conflictStrategy=:conflictStrategy WHERE clientId=:clientId")
    public abstract void updateConflict(String clientId, int isConflicted, String deviceName, int conflictStrategy);

    @Query("UPDATE OR ABORT sync_info SET conflictStrategy=:conflictStrategy WHERE clientId=:clientId")
    public abstract void updateConflictStrategy(String clientId, int conflictStrategy);

    /**
     * Counts sdoc rows whose path ends in .sdoc and whose joined sync_info row has
     * isExtraInfoDirty=1; notes with no sync_info row get NULL there and so are not counted
     * despite the LEFT JOIN.
     */
    @Query("SELECT COUNT(sdoc.UUID)  FROM sdoc LEFT JOIN sync_info ON sdoc.UUID = sync_info.clientId WHERE isExtraInfoDirty=1 AND (sdoc.filePath LIKE '%.sdoc')")
    public abstract int getDirtyCountOfNoteExtraInfo();

    @Query("SELECT sdoc.UUID  FROM sdoc LEFT JOIN sync_info ON sdoc.UUID = sync_info.clientId WHERE isExtraInfoDirty=:dirty  AND (sdoc.filePath LIKE '%.sdoc')")
    public abstract List<String> getUUIDListByDirtyForExtraInfo(int dirty);

    /**
     * Copies failure state onto the document table: every sdoc row whose sync_info row has the
     * given isSyncFailed value gets isDirty set, e.g. (1, 1) re-marks all failed notes dirty for
     * another attempt.
     */
    @Query("UPDATE sdoc SET isDirty=:isDirtyFlag  WHERE UUID IN (SELECT clientId FROM sync_info WHERE isSyncFailed=:isSyncFailedFlag)")
    public abstract void updateIsDirtyByIsSyncFailed(int isDirtyFlag, int isSyncFailedFlag);

    @Query("UPDATE sync_info SET isSyncFailed=:isSyncFailed  WHERE clientId=:docUuid")
    public abstract void updateIsSyncFailed(String docUuid, int isSyncFailed);

    /**
     * No WHERE clause, so every sync_info row is overwritten.
     */
    @Query("UPDATE sync_info SET isSyncFailed=:value ")
    public abstract void resetAllIsSyncFailed(int value);

    /**
     * Returns the number of rows Room reports as updated, 0 when no row has that clientId.
     */
    @Query("UPDATE sync_info SET isExtraInfoDirty=:dirty  WHERE clientId=:docUuid")
    public abstract int setExtraInfoDirtyInternal(String docUuid, int dirty);

    /**
     * observedEntities names sync_info as the table this arbitrary query reads, since Room cannot
     * infer it from a runtime query.
     */
    @RawQuery(observedEntities = SyncInfoEntity.class)
    public abstract Cursor rawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * Returns a row count rather than a boolean; callers test it against 0.
     */
    @Query("SELECT COUNT(clientId) FROM sync_info WHERE clientId=:clientId")
    public abstract int isExistByClientId(String clientId);

    @Query("DELETE FROM sync_info WHERE clientId=:clientId")
    public abstract int deleteByUuid(String clientId);

    @Query("DELETE FROM sync_info")
    public abstract void deleteAll();

    @Query("SELECT * FROM sync_info ORDER BY clientId ASC")
    public abstract List<SyncInfoEntity> dumpSyncInfo();
}
