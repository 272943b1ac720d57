package com.samsung.android.app.notes.sync.db;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;

/**
 * Builds the hashtagContent rows that link a note to a tag, and the "NOTAG" row that marks a note
 * with no tags. Tag writes of sync and restore hold {@link #lock}.
 */
public final class NotesEntityFactory {
    private static final String TAG = "NotesEntityFactory";
    public static final Object lock = new Object();

    private NotesEntityFactory() {
    }

    /** Stores the NOTAG row of the note; null when the database refuses it. */
    public static NotesHashtagContentEntity createNoTagEntity(String sdocUuid, int isDirty, long serverTimestamp,
                                                              long lastModifiedAt, String extraInfo) {
        NotesHashtagContentEntity entity = createContentEntity("NOTAG", sdocUuid, serverTimestamp, isDirty,
                lastModifiedAt, extraInfo);
        try {
            NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(entity);
            return entity;
        } catch (Exception e) {
            Debugger.e(TAG, "createNoTagEntity : " + e.getMessage());
            return null;
        }
    }

    /** A row for a link that the note already has: the update keys on note and tag. */
    public static NotesHashtagContentEntity createExistingContentEntity(String hashtagUuid, String sdocUuid,
                                                                       long serverTimestamp, long lastModifiedAt,
                                                                       int isDirty, String extraInfo) {
        return createContentEntity(hashtagUuid, sdocUuid, serverTimestamp, isDirty, lastModifiedAt, extraInfo);
    }

    public static NotesHashtagContentEntity createContentEntity(String hashtagUuid, String sdocUuid, long serverTimestamp,
                                                                int isDirty, long lastModifiedAt, String extraInfo) {
        NotesHashtagContentEntity entity = new NotesHashtagContentEntity();
        entity.setHashtagUuid(hashtagUuid);
        entity.setSdocUuid(sdocUuid);
        entity.setServerTimestamp(serverTimestamp);
        entity.setLastModifiedAt(lastModifiedAt);
        entity.setIsDirty(isDirty);
        entity.setIsDeleted(0);
        entity.setExtraInfo(extraInfo == null ? "" : extraInfo);
        return entity;
    }
}
