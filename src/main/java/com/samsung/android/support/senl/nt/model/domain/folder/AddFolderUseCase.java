/*
 * Inserts a folder entity through the shared FolderManager, but only when the parent folder
 * checker reports the entity's parent uuid as in use. If the checker throws
 * InvalidParentFolderException, the error is logged and nothing is inserted, so the caller gets no
 * sign of the failure.
 */
package com.samsung.android.support.senl.nt.model.domain.folder;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.repository.category.ParentFolderChecker;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

public class AddFolderUseCase {
    private static final String TAG = ModelLogger.createTag("AddFolderUseCase");
    /**
     * Fetched from FolderManager once, in the constructor, so every later execute call uses that
     * same checker instance.
     */
    private final ParentFolderChecker mParentFolderChecker;

    public AddFolderUseCase() {
        mParentFolderChecker = FolderManager.getInstance().getParentFolderChecker();
    }

    public void execute(@NonNull NotesCategoryTreeEntity entity) {
        try {
            // When isUsed returns false, the entity is dropped and nothing is logged.
            if (mParentFolderChecker.isUsed(entity.getParentUuid())) {
                FolderManager.getInstance().insert(entity);
            }
        } catch (InvalidParentFolderException e) {
            LoggerBase.e(TAG, "execute, e: " + e.getMessage());
        }
    }
}
