/*
 * Keeps the mapped_document table, which links an original document UUID to a mapped UUID together
 * with a mappedAt server timestamp and a converted flag. Inserting a mapping reads the original's
 * server timestamp, rejects empty or self mappings, builds the entity, sets lastMappedAt on the
 * sdoc row, tells DataToSyncManager, and then upserts. Deleting a mapping follows the same order
 * but resets lastMappedAt to 0. The methods that take a NotesDocumentDAO are marked @Transaction,
 * so their changes to sdoc and mapped_document are committed together.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.DocumentData;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.contract.DataToSyncManager;
import com.samsung.android.support.senl.nt.data.database.core.dao.BaseDao;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesMappedDocumentEntity;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

@Dao
public abstract class NotesMappedDocumentDAO extends BaseDao<NotesMappedDocumentEntity> {
    private static final String TAG = DataLogger.createTag("NotesMappedDocumentDAO");

    /**
     * One original can have several rows, and the highest _id wins, so the most recently inserted
     * converted mapping is returned; the result is null when there is none.
     */
    @Query("SELECT mappedUUID FROM mapped_document WHERE converted IS 1 AND UUID=:originalDocumentUuid ORDER BY _id DESC LIMIT 1")
    public abstract String findLatestConvertedMappedUuid(@NonNull String originalDocumentUuid);

    @Query("SELECT mappedUUID FROM mapped_document WHERE UUID=:originalDocumentUuid ORDER BY _id DESC LIMIT 1")
    public abstract String findLatestMappedUuid(@NonNull String originalDocumentUuid);

    @Query("SELECT mappedAt FROM mapped_document WHERE mappedUUID=:mappedDocumentUuid")
    public abstract long getMappedAt(@NonNull String mappedDocumentUuid);

    @Query("SELECT UUID FROM mapped_document WHERE mappedUUID=:mappedDocumentUuid")
    public abstract String findOriginalDocumentUuid(@NonNull String mappedDocumentUuid);

    /**
     * Matches only a row whose mappedAt equals the timestamp exactly, and this is the value the
     * insert methods store from the original's server timestamp.
     */
    @Query("SELECT mappedUUID FROM mapped_document WHERE UUID=:originalDocumentUuid AND mappedAt=:serverTimestamp "
            + "ORDER BY _id DESC LIMIT 1")
    public abstract String findMappedDocumentUuid(@NonNull String originalDocumentUuid,
            long serverTimestamp);

    @Query("SELECT converted FROM mapped_document WHERE mappedUUID=:mappedDocumentUuid")
    public abstract int getConverted(@NonNull String mappedDocumentUuid);

    @Query("SELECT * FROM mapped_document ORDER BY UUID ASC")
    public abstract List<NotesMappedDocumentEntity> dumpMappedDocumentList();

    @Query("UPDATE OR ABORT mapped_document SET converted=:converted WHERE mappedUUID=:mappedUuid")
    public abstract void setConvertedByMappedUuid(@NonNull String mappedUuid, int converted);

    @Query("UPDATE OR ABORT mapped_document SET converted=:converted WHERE UUID=:originalUuid")
    public abstract void setConvertedByOriginalUuid(@NonNull String originalUuid, int converted);

    @Transaction
    public long getDocumentServerTimestamp(@NonNull NotesDocumentDAO notesDocumentDAO,
            @NonNull String originalDocumentUuid) {
        Long originalServerTimestamp = notesDocumentDAO.getServerTimeStamp(originalDocumentUuid);
        // A missing row or a null server timestamp becomes 0, so callers always get a primitive
        // value.
        return originalServerTimestamp == null ? 0 : originalServerTimestamp;
    }

    /**
     * Stores a mapping using the server timestamp of the original document.
     */
    @Transaction
    public Pair<AtomicInteger, AtomicInteger> insert(@NonNull NotesDocumentDAO notesDocumentDAO,
            @NonNull String originalDocumentUuid, @NonNull String mappedDocumentUuid,
            boolean isConverted) {
        long originalServerTimestamp
                = getDocumentServerTimestamp(notesDocumentDAO, originalDocumentUuid);
        LoggerBase.i(TAG, "insert, originalDocumentUuid : " + originalDocumentUuid
                + ", mappedDocumentUuid : " + mappedDocumentUuid
                + ", originalServerTimestamp : " + originalServerTimestamp
                + ", isConverted : " + isConverted);
        return insert(notesDocumentDAO, originalDocumentUuid, mappedDocumentUuid,
                originalServerTimestamp, isConverted);
    }

    /**
     * Skips empty or identical uuids, otherwise stores the mapping.
     */
    @Transaction
    public Pair<AtomicInteger, AtomicInteger> insert(@NonNull NotesDocumentDAO notesDocumentDAO,
            @NonNull String originalDocumentUuid, @NonNull String mappedDocumentUuid,
            long originalServerTimestamp, boolean isConverted) {
        // Empty uuids leave both tables untouched and return a pair of zero counters.
        if (TextUtils.isEmpty(originalDocumentUuid) || TextUtils.isEmpty(mappedDocumentUuid)) {
            return Pair.create(new AtomicInteger(0), new AtomicInteger());
        }
        // A document mapped to itself is skipped the same way.
        if (Objects.equals(originalDocumentUuid, mappedDocumentUuid)) {
            return Pair.create(new AtomicInteger(0), new AtomicInteger());
        }
        final NotesMappedDocumentEntity mappedDocumentEntity = new NotesMappedDocumentEntity();
        mappedDocumentEntity.setUuid(originalDocumentUuid);
        mappedDocumentEntity.setMappedUuid(mappedDocumentUuid);
        // Stores the original's server timestamp, not the current time, so findMappedDocumentUuid
        // can later find this row by that timestamp.
        mappedDocumentEntity.setMappedAt(originalServerTimestamp);
        final int converted = isConverted ? 1 : 0;
        mappedDocumentEntity.setIsConverted(converted);
        return insert(notesDocumentDAO, mappedDocumentEntity, originalDocumentUuid,
                originalServerTimestamp);
    }

    @Transaction
    public Pair<AtomicInteger, AtomicInteger> insert(@NonNull NotesDocumentDAO notesDocumentDAO,
            @NonNull NotesMappedDocumentEntity mappedDocumentEntity,
            @NonNull String originalDocumentUuid, long originalServerTimestamp) {
        // lastMappedAt on sdoc is written before the upsert; because of @Transaction, a failing
        // upsert also rolls this update back.
        notesDocumentDAO.updateLastMappedAt(originalDocumentUuid, originalServerTimestamp);
        DataToSyncManager.getInstance().onMappedDocumentChanged(originalDocumentUuid);
        return upsert(mappedDocumentEntity);
    }

    @Query("UPDATE OR ABORT mapped_document SET converted=:isConverted WHERE mappedUUID=:mappedUuid")
    public abstract void updateConverted(String mappedUuid, int isConverted);

    /**
     * @param isSdocx for sdocx, we set isConverted to 0 in mapped document
     */
    @Transaction
    public void delete(@NonNull NotesDocumentDAO notesDocumentDAO,
            boolean isSdocx, @NonNull String originalDocumentUuid) {
        // In the sdocx case, updateConverted matches on mappedUUID using the given uuid, so only
        // rows whose mappedUUID equals it lose the converted flag. lastMappedAt and rows keyed by
        // UUID are left as they are, and no sync notification is sent.
        if (isSdocx) {
            updateConverted(originalDocumentUuid, 0);
            return;
        }
        // Otherwise lastMappedAt is reset to 0 and sync is notified before every row for the
        // original is removed.
        notesDocumentDAO.updateLastMappedAt(originalDocumentUuid, 0L);
        DataToSyncManager.getInstance().onMappedDocumentChanged(originalDocumentUuid);
        delete(originalDocumentUuid);
    }

    @Query("DELETE FROM mapped_document WHERE mappedUUID=:mappedDocumentUuid")
    public abstract void deleteMappedEntity(@NonNull String mappedDocumentUuid);

    @Query("DELETE FROM mapped_document WHERE UUID=:originalDocumentUuid")
    public abstract void delete(@NonNull String originalDocumentUuid);

    /**
     * The comparison is strict: a row whose mappedAt equals minMappedAt is kept.
     */
    @Query("DELETE FROM mapped_document WHERE UUID=:originalDocumentUuid AND mappedAt<:minMappedAt")
    public abstract void deleteMappedEntity(
            @NonNull String originalDocumentUuid, long minMappedAt);

    @Query("DELETE FROM mapped_document")
    public abstract void clear();

    @Transaction
    public void delete(@NonNull NotesDocumentDAO notesDocumentDAO,
            @NonNull Collection<DocumentData> listOfDocumentData) {
        for (final DocumentData documentData : listOfDocumentData) {
            if (null == documentData) {
                continue;
            }
            // The suffix test is case-sensitive, so a path ending in ".SDOCX" takes the full
            // delete path; getFilePath must not return null.
            final boolean isSdocx = documentData.getFilePath().endsWith(".sdocx");
            delete(notesDocumentDAO, isSdocx, documentData.getUuid());
        }
    }

    @Transaction
    public void insert(HashMap<String, Long> hashMap) {
        // Each key is an original document UUID, and its value is that document's server
        // timestamp.
        for (final Map.Entry<String, Long> entry : hashMap.entrySet()) {
            // verify latest document uuid
            final String latestDocumentUuid = findLatestMappedUuid(entry.getKey());
            boolean isDocumentExist = latestDocumentUuid != null;
            // Any existing mapping for the key, converted or not, makes it skip, so this method
            // never overwrites.
            if (isDocumentExist) {
                continue;
            }
            // verify whether the server timestamp is null or zero
            final Long serverTimestamp = entry.getValue();
            // Example: {"a": 0L} stores nothing, while {"b": 500L} with no existing row stores b →
            // SYNCED_b with mappedAt 500 and converted 1.
            boolean isAbleToStore = serverTimestamp != null && serverTimestamp != 0;
            if (!isAbleToStore) {
                continue;
            }

            // Initialize new mapped object and store in table
            final NotesMappedDocumentEntity entity = new NotesMappedDocumentEntity();
            entity.setUuid(entry.getKey());
            entity.setMappedAt(entry.getValue());
            // The mapped uuid is a prefixed copy of the original uuid. Unlike the other insert
            // path, nothing updates lastMappedAt on sdoc or notifies DataToSyncManager.
            entity.setMappedUuid("SYNCED_" + entity.getUuid());
            entity.setIsConverted(1);
            upsert(entity);
            LoggerBase.i(TAG, "insert, originalDocumentUuid : " + entry.getKey()
                    + ", mappedDocumentUuid : SYNCED_" + entity.getUuid());
        }
    }

    /**
     * Returns true only when the newest converted row for this mapped uuid exists and both sdoc
     * rows have equal lastModifiedAt. When no row matches, or either sdoc row is missing and the
     * comparison is NULL, the result reads as false.
     */
    @Query("SELECT old.lastModifiedAt=new.lastModifiedAt FROM mapped_document AS map LEFT OUTER JOIN sdoc AS old ON old.UUID=:originalDocumentUuid LEFT OUTER JOIN sdoc AS new ON new.UUID=:mappedDocumentUuid WHERE map.mappedUUID=:mappedDocumentUuid AND map.converted=1 ORDER BY map._id DESC LIMIT 1")
    public abstract boolean verifyMappedUuid(@NonNull String originalDocumentUuid,
            @NonNull String mappedDocumentUuid);
}
