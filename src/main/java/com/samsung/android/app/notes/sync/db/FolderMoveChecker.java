package com.samsung.android.app.notes.sync.db;

import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;

/** Whether a server folder can take the place the server gives it here. */
public final class FolderMoveChecker {
    private FolderMoveChecker() {
    }

    /**
     * False when the server puts the folder under itself or under one of its own sub folders
     * here, which would cut it off from the tree.
     */
    public static boolean hasMoved(String uuid, String parentUuid) {
        SyncCategoryTreeDao dao = NotesDatabaseManager.getInstance().syncCategoryTreeDao();
        String ancestor = parentUuid;
        for (int depth = 0; ancestor != null && depth < 1000; depth++) {
            if (ancestor.equals(uuid)) {
                return false;
            }
            NotesCategoryTreeEntity entity = dao.getEntity(ancestor);
            ancestor = entity == null ? null : entity.getParentUuid();
        }
        return true;
    }
}
