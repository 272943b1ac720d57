package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.CategoryConstants;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;

/**
 * Makes the folders that restored notes go to: "Restored notes" under My folders for notes of the
 * current format, and its counterpart under Old notes for old (.sdoc) notes. A folder that is
 * already there is kept.
 */
public class RestoreFolderCreator {
    private static final String TAG = "RestoreFolderCreator";

    private final NotesCategoryTreeRepository mRepository;

    public RestoreFolderCreator(@NonNull Context context) {
        mRepository = new NotesCategoryTreeRepository(context);
    }

    /**
     * The folder that notes of this version are restored to.
     */
    public String getRestoredFolderUuidByVersion() {
        return CategoryConstants.Restored.UUID;
    }

    public void createFolders() throws InvalidParentFolderException {
        createFolder(CategoryConstants.Restored.UUID, CategoryConstants.Uncategorized.UUID,
                CategoryConstants.Restored.DISPLAY_NAME, CategoryConstants.Restored.DISPLAY_NAME_COLOR, CategoryConstants.Restored.PATH);
        createFolder(CategoryConstants.OldRestored.UUID, CategoryConstants.OldNotes.UUID,
                CategoryConstants.OldRestored.DISPLAY_NAME, CategoryConstants.OldRestored.DISPLAY_NAME_COLOR, CategoryConstants.OldRestored.PATH);
    }

    /**
     * The restore folder of this version, made when missing; null when it can't be made.
     */
    @Nullable
    public NotesCategoryTreeEntity createFolderByVersion() {
        try {
            return createFolder(CategoryConstants.Restored.UUID, CategoryConstants.Uncategorized.UUID,
                    CategoryConstants.Restored.DISPLAY_NAME, CategoryConstants.Restored.DISPLAY_NAME_COLOR, CategoryConstants.Restored.PATH);
        } catch (InvalidParentFolderException e) {
            LoggerBase.e(TAG, "createFolderByVersion# " + e.getMessage());
            return null;
        }
    }

    private NotesCategoryTreeEntity createFolder(String uuid, String parentUuid, String displayName, int displayNameColor,
                                                 String path) throws InvalidParentFolderException {
        NotesCategoryTreeEntity entity = mRepository.getCategoryEntity(uuid);
        if (entity == null) {
            entity = new NotesCategoryTreeEntity(uuid, parentUuid, displayName, displayNameColor, path);
            mRepository.insert(entity);
        }
        return entity;
    }
}
