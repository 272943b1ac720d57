/*
 * Marks a note entity as dirty-skipped and, when its server timestamp is above a fixed value, to
 * keep that timestamp.
 */
package com.samsung.android.support.senl.nt.model.utils;

import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

public class NotesDocumentSyncUtils {

    /**
     * Changes and returns the same entity. The dirty-skipped flag is always set;
     * keep-server-timestamp is set only when the timestamp is strictly above the threshold.
     */
    public static NotesDocumentEntity setDocumentEntitySyncSkipped(NotesDocumentEntity entity) {
        if (entity.getServerTimestamp() > 1464416139847L) {
            entity.setKeepServerTimestamp(true);
        }
        entity.setDirtySkipped(true);
        return entity;
    }
}
