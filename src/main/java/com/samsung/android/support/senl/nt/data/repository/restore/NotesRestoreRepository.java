/*
 * Forwards restore and repair work on note document rows to the restore DAO from
 * NotesDatabaseManager. It updates documents, lists the documents the DAO reports as corrupt or as
 * SDocX files in the old folder, repairs the uncategorized folder and resets display content. It
 * keeps no state beyond the DAO reference, and every write logs before calling it.
 */
package com.samsung.android.support.senl.nt.data.repository.restore;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesRestoreDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import java.util.List;

public class NotesRestoreRepository {
    private static final String TAG = DataLogger.createTag(NotesRestoreRepository.class.getSimpleName());
    private final NotesRestoreDAO mNotesRestoreDAO;

    public NotesRestoreRepository() {
        mNotesRestoreDAO = NotesDatabaseManager.getInstance().notesRestoreDAO();
    }

    public void update(NotesDocumentEntity noteEntity) {
        // The entity is logged through its toString, as are the entity lists in the list overload.
        LoggerBase.i(TAG, "update, entity : " + noteEntity);
        mNotesRestoreDAO.update(noteEntity);
    }

    public void update(List<NotesDocumentEntity> noteEntities) {
        LoggerBase.i(TAG, "update, entities : " + noteEntities);
        mNotesRestoreDAO.update(noteEntities);
    }

    public List<NotesDocumentEntity> getCorruptNotes() {
        return mNotesRestoreDAO.getCorruptNotes();
    }

    public List<NotesDocumentEntity> getSdocXInOldFolder() {
        return mNotesRestoreDAO.getSdocXInOldFolder();
    }

    public void repairUncategorizedFolder() {
        LoggerBase.i(TAG, "repairUncategorizedFolder");
        mNotesRestoreDAO.repairUncategorizedFolder();
    }

    public void restoreDisplayContent(int contentType) {
        LoggerBase.i(TAG, "restoreDisplayContent");
        // The DAO receives a new zero-length byte array together with the caller's contentType;
        // the log line above leaves out contentType.
        mNotesRestoreDAO.restoreDisplayContent(new byte[0], contentType);
    }
}
