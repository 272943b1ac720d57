/*
 * Forwards auto-tag writes and deletions to a DAO taken from the database manager singleton,
 * logging each call's size or uuid first. It holds no state except that DAO reference and sends no
 * change notifications after writes.
 */
package com.samsung.android.support.senl.nt.data.repository.tag;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesAutoTagDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesAutoTagEntity;

import java.util.Collection;

public class NotesAutoTagRepository {
    private static final String TAG = DataLogger.createTag("NotesAutoTagRepository");

    /**
     * Resolved once when the instance is created, so the database manager singleton is queried at
     * construction, not on each call.
     */
    private final NotesAutoTagDAO mNotesAutoTagDAO = NotesDatabaseManager.getInstance().notesAutoTagDAO();

    public void insert(@NonNull Collection<? extends NotesAutoTagEntity> noteEntities) {
        // Only the element count is logged, not the entities themselves.
        LoggerBase.i(TAG, "insert, noteEntities : " + noteEntities.size());
        mNotesAutoTagDAO.upsert(noteEntities);
    }

    public void deleteByUuid(@NonNull Collection<String> uuidList) {
        LoggerBase.i(TAG, "deleteByUuid, uuidList : " + uuidList.size());
        mNotesAutoTagDAO.deleteByUuid(uuidList);
    }

    public void deleteByUuid(@NonNull String uuid) {
        ComposerLogger.log("deleteByUuid, uuid : ", uuid, TAG);
        mNotesAutoTagDAO.deleteByUuid(uuid);
    }

    public void deleteDummy() {
        mNotesAutoTagDAO.deleteDummy();
    }
}
