package com.samsung.android.app.notes.sync.db;

import android.database.SQLException;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesHashtagContentEntity;

/**
 * Builds the rows of hashtagContent, the links of old (sdoc) notes to their hashtags, and holds the
 * lock that every write of the hashtag tables takes.
 */
public final class NotesEntityFactory {
    private static final String TAG = "NotesEntityFactory";
    public static final String NO_TAG = "NOTAG";
    public static final Object lock = new Object();

    private NotesEntityFactory() {
    }

    /** A new link of the note to the tag, not yet written. */
    public static NotesHashtagContentEntity createContentEntity(String tagUuid, String sdocUuid, long serverTimestamp,
            int isDirty, long lastModifiedAt, String extraInfo) {
        NotesHashtagContentEntity entity = new NotesHashtagContentEntity();
        entity.setHashtagUuid(tagUuid);
        entity.setSdocUuid(sdocUuid);
        entity.setServerTimestamp(serverTimestamp);
        entity.setIsDirty(isDirty);
        entity.setLastModifiedAt(lastModifiedAt);
        entity.setExtraInfo(extraInfo == null ? "" : extraInfo);
        entity.setIsDeleted(0);
        return entity;
    }

    /** The new values of a link that is there already, matched on the note and the tag. */
    public static NotesHashtagContentEntity createExistingContentEntity(String tagUuid, String sdocUuid,
            long serverTimestamp, long lastModifiedAt, int isDirty, String extraInfo) {
        return createContentEntity(tagUuid, sdocUuid, serverTimestamp, isDirty, lastModifiedAt, extraInfo);
    }

    /**
     * Writes the marker of a note that has no tags, so that its having none syncs too. Null when
     * the row could not be written.
     */
    public static NotesHashtagContentEntity createNoTagEntity(String sdocUuid, int isDirty, long serverTimestamp,
            long lastModifiedAt, String extraInfo) {
        NotesHashtagContentEntity entity = createContentEntity(NO_TAG, sdocUuid, serverTimestamp, isDirty,
                lastModifiedAt, extraInfo);
        try {
            NotesDatabaseManager.getInstance().notesHashtagContentDAO().upsert(entity);
        } catch (SQLException e) {
            Debugger.e(TAG, "createNoTagEntity : " + e.getMessage());
            return null;
        }
        return entity;
    }
}
