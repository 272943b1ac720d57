/*
 * Room DAO for the hashtagContent table, whose rows link a note (sdocUUID) to a hashtag
 * (hashtagUUID) and carry sync fields such as serverTimestamp, isDirty and extraInfo. Queries over
 * UUID collections are passed to SplitTaskExecutor together with a single-collection query, and
 * @Transaction keeps the resulting calls in one transaction. updateHashTagsBySdocUuid applies a
 * list of HashTagExtra commands in order inside one transaction. Those commands can also write
 * hashtag rows through the NotesHashtagDAO the caller passes in.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagEntity;
import com.samsung.android.support.senl.nt.data.database.core.query.common.SplitTaskExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Dao
public abstract class NotesHashtagContentDAO extends BaseDao<NotesHashtagContentEntity> {

    @Transaction
    public boolean hashTagExists(List<String> sdocUuids) {
        // SplitTaskExecutor runs hashTagContentExists on the given UUIDs and folds its results
        // into one boolean.
        return SplitTaskExecutor.getBoolean(this::hashTagContentExists, sdocUuids);
    }

    @Query("DELETE FROM hashtagContent WHERE hashtagUUID=:hashtagUuid")
    public abstract void deleteByHashtagUuid(String hashtagUuid);

    @Query("DELETE FROM hashtagContent WHERE sdocUUID=:sdocUuid")
    public abstract int deleteByUuid(String sdocUuid);

    @Query("DELETE FROM hashtagContent WHERE sdocUUID IN (:sdocUuids)")
    public abstract int deleteByUuid(Collection<String> sdocUuids);

    @Transaction
    public int deleteByUuids(Collection<String> sdocUuids) {
        return SplitTaskExecutor.getInt(this::deleteByUuid, sdocUuids);
    }

    /**
     * Keeps only rows whose sdocUUID matches an sdoc whose isDeleted is not 1. Links to notes that
     * are missing or marked deleted are removed.
     */
    @Query("DELETE FROM hashtagContent WHERE sdocUUID NOT IN (SELECT UUID FROM sdoc WHERE isDeleted != 1)")
    public abstract void deleteDummy();

    @Query("DELETE FROM hashtagContent WHERE sdocUUID=:sdocUuid AND hashtagUUID=:hashtagUuid")
    public abstract void deleteBySdocUuidAndContentUuid(String sdocUuid, String hashtagUuid);

    /**
     * Each entity runs its own UPDATE keyed by its sdoc and hashtag UUIDs. A pair with no matching
     * row changes nothing and is not inserted.
     */
    @Transaction
    public void updateBySdocUuidAndContentUuid(ArrayList<NotesHashtagContentEntity> entities) {
        for (NotesHashtagContentEntity entity : entities) {
            updateBySdocUuidAndContentUuid(entity.getSdocUuid(), entity.getHashtagUuid(), entity.getServerTimestamp(),
                    entity.getLastModifiedAt(), entity.getIsDirty(), entity.getExtraInfo());
        }
    }

    @Query("UPDATE hashtagContent SET serverTimestamp=:timestamp, lastModifiedAt=:lastModifiedAt, " +
            "isDirty=:dirtyFlag, extraInfo=:extraInfo WHERE sdocUUID=:sdocUuid AND hashtagUUID=:hashtagUuid")
    public abstract void updateBySdocUuidAndContentUuid(String sdocUuid, String hashtagUuid, long timestamp,
            long lastModifiedAt, int dirtyFlag, String extraInfo);

    /**
     * Sets the timestamp on every hashtag link of the note, not on a single pair.
     */
    @Query("UPDATE hashtagContent SET serverTimestamp=:serverTimestamp  WHERE sdocUUID=:sdocUuid")
    public abstract void updateLastAddedTime(String sdocUuid, long serverTimestamp);

    @Query("UPDATE hashtagContent SET isDirty=:dirtyFlag WHERE sdocUUID=:sdocUuid")
    public abstract void updateDirtyBySdocUuid(@NonNull String sdocUuid, int dirtyFlag);

    @Query("SELECT * FROM hashtagContent WHERE sdocUUID=:sdocUuid AND hashtagUUID=:hashtagUuid")
    public abstract NotesHashtagContentEntity getEntityBySdocUuidAndContentUuid(String sdocUuid, String hashtagUuid);

    /**
     * Room returns true when the SELECT yields at least one row and false when it yields none.
     */
    @Query("SELECT 1 FROM hashtagContent WHERE sdocUUID in (:sdocUuids)")
    public abstract boolean hashTagContentExists(Collection<String> sdocUuids);

    @Transaction
    public void updateHashTagsBySdocUuid(NotesHashtagDAO hashtagDAO, ArrayList<HashTagExtra> hashTagExtras) {
        for (HashTagExtra hashTagExtra : hashTagExtras) {
            // Operations run in list order, so a DELETE after an INSERT for the same pair removes
            // the row just written.
            switch (hashTagExtra.getOperation()) {
                case HashTagExtra.INSERT:
                    insertOperation(hashtagDAO, hashTagExtra.getContentEntity(), hashTagExtra.getEntity());
                    break;
                case HashTagExtra.UPDATE:
                    updateOperation(hashtagDAO, hashTagExtra.getContentEntity(), hashTagExtra.getEntity());
                    break;
                case HashTagExtra.DELETE:
                    deleteOperation(hashTagExtra.getContentEntity());
                    break;
                case HashTagExtra.UPDATE_LAST_ADDED_TIME:
                    updateLastAddedTimeOperation(hashTagExtra.getContentEntity());
                    break;
                // Unknown operation codes are skipped silently rather than failing the batch.
                default:
                    break;
            }

        }
    }

    /**
     * Either entity may be null and is then skipped, so one command can touch only the link, only
     * the hashtag, or both.
     */
    public void insertOperation(NotesHashtagDAO hashtagDAO, NotesHashtagContentEntity entity,
            NotesHashtagEntity hashtagEntity) {
        if (entity != null) {
            upsert(entity);
        }
        if (hashtagEntity != null) {
            hashtagDAO.upsert(hashtagEntity);
        }
    }

    /**
     * Uses BaseDao.update rather than upsert for both tables. Nulls are skipped as in
     * insertOperation.
     */
    public void updateOperation(NotesHashtagDAO hashtagDAO, NotesHashtagContentEntity entity,
            NotesHashtagEntity hashtagEntity) {
        if (entity != null) {
            update(entity);
        }
        if (hashtagEntity != null) {
            hashtagDAO.update(hashtagEntity);
        }
    }

    public void deleteOperation(NotesHashtagContentEntity hashtagContentEntity) {
        if (hashtagContentEntity == null) {
            return;
        }
        String hashTagUuid = hashtagContentEntity.getHashtagUuid();
        String sdocUuid = hashtagContentEntity.getSdocUuid();
        boolean hasHashTagUuid = !TextUtils.isEmpty(hashTagUuid);
        boolean hasSdocUuid = !TextUtils.isEmpty(sdocUuid);
        // The scope of the delete depends on which UUIDs are non-empty. With both set, only that
        // one note-hashtag link goes. With only hashtagUUID set, that hashtag is removed from
        // every note. With only sdocUUID set, every hashtag is removed from that note. With
        // neither set, nothing is deleted.
        if (hasHashTagUuid && hasSdocUuid) {
            deleteBySdocUuidAndContentUuid(sdocUuid, hashTagUuid);
        } else if (hasHashTagUuid) {
            deleteByHashtagUuid(hashTagUuid);
        } else if (hasSdocUuid) {
            deleteByUuid(sdocUuid);
        }
    }

    private void updateLastAddedTimeOperation(NotesHashtagContentEntity contentEntity) {
        if (contentEntity == null) {
            return;
        }
        long serverTimestamp = contentEntity.getServerTimestamp();
        // The sdoc UUID is not checked for emptiness here. The timestamp is written to every row
        // that matches it.
        updateLastAddedTime(contentEntity.getSdocUuid(), serverTimestamp);
    }

    /**
     * Immutable command for updateHashTagsBySdocUuid: an operation code from the constants below,
     * a link row, and a hashtag row. The hashtag row is read only by INSERT and UPDATE. DELETE and
     * UPDATE_LAST_ADDED_TIME use only the link row.
     */
    public static final class HashTagExtra {
        public static final int INSERT = 0;
        public static final int UPDATE = 1;
        public static final int DELETE = 2;
        public static final int UPDATE_LAST_ADDED_TIME = 3;
        private final NotesHashtagContentEntity mContentEntity;
        private final NotesHashtagEntity mEntity;
        private final int mOperation;

        public HashTagExtra(int currentOperation, NotesHashtagContentEntity contentEntity,
                NotesHashtagEntity entity) {
            mOperation = currentOperation;
            mContentEntity = contentEntity;
            mEntity = entity;
        }
        public NotesHashtagContentEntity getContentEntity() {
            return mContentEntity;
        }

        public NotesHashtagEntity getEntity() {
            return mEntity;
        }

        public int getOperation() {
            return mOperation;
        }
    }

}
