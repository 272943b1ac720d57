/*
 * Room data-access object for the hashtag table, built on BaseDao's shared entity operations. Its
 * methods read rows, find a tag's UUID by name, stamp sync fields, and delete rows by UUID or all
 * at once. One public method picks among four name lookups from two flags, and a bulk delete loops
 * over the single-UUID delete inside one transaction. Raw-query methods run caller-built SQL, and
 * their LiveData form refreshes when hashtag rows change.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;

import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesHashtagDAO extends BaseDao<NotesHashtagEntity> {

    //===================================================
    //       All
    //===================================================
    @Query("SELECT *  FROM hashtag")
    public abstract List<NotesHashtagEntity> getAll();

    @Query("UPDATE hashtag SET serverTimestamp =:timestamp  WHERE UUID=:hashtagUUID")
    public abstract void updateServerTimestampByHashtagUuid(String hashtagUUID, long timestamp);

    /**
     * The flag is stored as given, so callers choose its meaning; a UUID with no row changes
     * nothing.
     */
    @Query("UPDATE hashtag SET isDirty =:dirtyFlag  WHERE UUID=:hashtagUUID")
    public abstract void updateDirtyByHashtagUuid(String hashtagUUID, int dirtyFlag);

    //===================================================
    //       Query
    //===================================================
    @Query("SELECT * FROM hashtag WHERE UUID=:tagUuid LIMIT 1")
    public abstract NotesHashtagEntity getEntity(@NonNull String tagUuid);

    /**
     * With LIMIT 1 only the first matching row is returned, and Room gives null when no row
     * matches.
     */
    @Query("SELECT UUID FROM hashtag WHERE name=:hashTagName LIMIT 1")
    public abstract String getHashTagUuidWithDeleted(String hashTagName);

    /**
     * COLLATE NOCASE applies only to this comparison, and SQLite folds only ASCII letters, so a
     * name like "Travel" matches "travel".
     */
    @Query("SELECT UUID FROM hashtag WHERE name=:hashTagName COLLATE NOCASE LIMIT 1")
    public abstract String getHashTagUuidWithDeletedIgnoreCase(String hashTagName);

    /**
     * isDeleted=0 skips rows that are flagged deleted but still stored.
     */
    @Query("SELECT UUID FROM hashtag WHERE name=:hashTagName AND isDeleted=0 LIMIT 1")
    public abstract String getHashTagUuidWithoutDeleted(String hashTagName);

    @Query("SELECT UUID FROM hashtag WHERE name=:hashTagName COLLATE NOCASE AND isDeleted=0 LIMIT 1")
    public abstract String getHashTagUuidWithoutDeletedIgnoreCase(String hashTagName);

    /**
     * Each flag pair maps to one query; for example, includeDeleted=false with ignoreCase=true
     * calls getHashTagUuidWithoutDeletedIgnoreCase.
     */
    public String getHashTagUuid(String hashTagName, boolean includeDeleted, boolean ignoreCase) {
        if (includeDeleted) {
            if (ignoreCase) {
                return getHashTagUuidWithDeletedIgnoreCase(hashTagName);
            }
            return getHashTagUuidWithDeleted(hashTagName);
        } else {
            if (ignoreCase) {
                return getHashTagUuidWithoutDeletedIgnoreCase(hashTagName);
            }
            return getHashTagUuidWithoutDeleted(hashTagName);
        }
    }

    //===================================================
    //       Delete
    //===================================================
    @Query("DELETE FROM hashtag WHERE UUID=:hashtagUuid")
    public abstract int deleteByUuid(String hashtagUuid);

    /**
     * The transaction makes every per-UUID delete commit or roll back together; null or empty
     * input deletes nothing, and the per-row counts are dropped.
     */
    @Transaction
    public void deleteByUuid(Collection<String> hashtagUuids) {
        if (hashtagUuids == null || hashtagUuids.isEmpty()) {
            return;
        }

        for (String hashtagUuid : hashtagUuids) {
            deleteByUuid(hashtagUuid);
        }
    }

    /**
     * Clears every row, flagged-deleted ones included.
     */
    @Query("DELETE FROM hashtag")
    public abstract void deleteAll();

    //===================================================
    //      Raw Queries
    //===================================================
    @RawQuery(observedEntities = NotesHashtagEntity.class)
    public abstract List<NotesHashtagEntity> rawQuery(@NonNull SupportSQLiteQuery query);

    /**
     * observedEntities lets the LiveData query run again whenever the hashtag table is
     * invalidated.
     */
    @RawQuery(observedEntities = NotesHashtagEntity.class)
    public abstract LiveData<List<NotesHashtagEntity>> rawQuery_LiveData(@NonNull SupportSQLiteQuery query);
}
