/*
 * Read side of the folder facade. Each query either forwards to the category-tree repository or
 * looks up one entity and derives a single value from it: path, name, color or deleted flag. When
 * the UUID is empty or no entity is found, it falls back to a caller default or false. It keeps no
 * state besides the repository and takes no locks.
 */
package com.samsung.android.support.senl.nt.model.folder;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeRepository;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;

import java.util.Collection;
import java.util.List;

class FolderReadResolver {
    
    private static final String TAG = ModelLogger.createTag(FolderReadResolver.class.getSimpleName());

    private final NotesCategoryTreeRepository mRepository;

    public FolderReadResolver(NotesCategoryTreeRepository repository) {
        mRepository = repository;
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mRepository.getAllDocumentCategoryTree(whereInUuids, withDeleted);
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mRepository.getAllDocumentCategoryTree_LiveData(whereInUuids, withDeleted);
    }

    public List<NotesFolder> getAllNotesFolders(@NonNull Collection<String> whereInUuids, boolean withDeleted) {
        return mRepository.getAllNotesFolders(whereInUuids, withDeleted);
    }

    public List<String> findUuidListByDisplayName(String displayName, boolean withDeleted) {
        return mRepository.findUuidListByDisplayName(displayName, withDeleted);
    }

    public DocumentCategoryTree getAllDocumentCategoryTree(boolean withDeleted) {
        return mRepository.getAllDocumentCategoryTree(withDeleted);
    }

    public LiveData<DocumentCategoryTree> getAllDocumentCategoryTree_LiveData(boolean withDeleted) {
        return mRepository.getAllDocumentCategoryTree_LiveData(withDeleted);
    }

    public List<NotesFolder> getAllNotesFolders(boolean withDeleted) {
        return mRepository.getAllNotesFolders(withDeleted);
    }

    public DocumentCategoryTree getAllRecycleBinDocumentCategoryTree(boolean withDeleted) {
        return mRepository.getAllRecycleBinDocumentCategoryTree(withDeleted);
    }

    public NotesCategoryTreeEntity getCategoryEntity(String folderUuid) {
        return mRepository.getCategoryEntity(folderUuid);
    }

    public List<NotesCategoryTreeEntity> getEntities() {
        return mRepository.getEntities();
    }

    public List<String> getExpiredRecycleBinDataNotInFolder(long expireTimeLimitMillis) {
        return mRepository.getExpiredRecycleBinDataNotInFolder(expireTimeLimitMillis);
    }

    public String getFolderAbsolutePath(String uuid) {
        // Builds the whole tree on every call just to find one entry. A folder left out by
        // withDeleted false therefore yields null here.
        NotesCategoryTreeEntity entity = getAllDocumentCategoryTree(false).getFolder(uuid);
        return (entity == null) ? null : entity.getAbsolutePath();
    }

    public String getFolderName(String folderUuid, String def) {
        // TextUtils.isEmpty treats null and "" alike, so both return def without a lookup.
        if (TextUtils.isEmpty(folderUuid)) {
            return def;
        }

        NotesCategoryTreeEntity categoryEntity = getCategoryEntity(folderUuid);
        if (categoryEntity != null) {
            return categoryEntity.getDisplayName();
        } else {
            // Only the missing-entity case is logged; an empty UUID returns def silently.
            ComposerLogger.log("Error getFolderName# categoryTreeEntity is null : folderUuid =", folderUuid, TAG);
            return def;
        }
    }

    public int getFolderColor(String folderUuid, int def) {
        int color = def;
        if (!TextUtils.isEmpty(folderUuid)) {
            NotesCategoryTreeEntity entity = getCategoryEntity(folderUuid);
            if (entity != null) {
                color = entity.getDisplayNameColor();
            }
        }
        // A stored color of -1 counts as unset. For example, with def 5: color -1 gives 5, color 3
        // gives 3, and no entity leaves color at 5. A def of -1 is returned as -1.
        return (color == -1) ? def : color;
    }

    /**
     * isForced is passed in the same repository argument slot that FolderManager calls
     * withDeleted.
     */
    public NotesFolder getNotesFolder(String folderUuid, boolean isForced) {
        return mRepository.getNotesFolder(folderUuid, isForced);
    }

    public List<String> getUuidsByDisplayNameWithoutCase(String displayName) {
        return mRepository.getUuidsByDisplayNameWithoutCase(displayName);
    }

    public boolean isFolderDeleted(String folderId) {
        NotesCategoryTreeEntity entity = getCategoryEntity(folderId);
        if (entity == null) {
            return false;
        }
        // Any nonzero isDeleted value counts as deleted. A missing entity has already returned
        // false above rather than throwing.
        return entity.getIsDeleted() != 0;
    }

    public boolean isParentUsed(String parentUuid) throws InvalidParentFolderException {
        return mRepository.isParentUsed(parentUuid);
    }
}
