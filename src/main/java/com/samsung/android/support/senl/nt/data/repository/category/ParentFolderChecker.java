/*
 * Validates where folders may be placed in the category tree by handing each check to the tree or
 * closure repository and turning a negative answer into an InvalidParentFolderException. Each
 * method either throws or returns a fixed value, so callers learn the outcome from the throw, not
 * from the boolean. Both repositories are set once in the constructor and then only read.
 */
package com.samsung.android.support.senl.nt.data.repository.category;

import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.Collection;

public class ParentFolderChecker {
    private final NotesCategoryTreeRepository mCategoryTreeRepository;
    private final NotesCategoryTreeClosureRepository mCategoryTreeClosureRepository;
    
    public ParentFolderChecker(NotesCategoryTreeRepository categoryTreeRepository,
                               NotesCategoryTreeClosureRepository categoryTreeClosureRepository) {
        mCategoryTreeRepository = categoryTreeRepository;
        mCategoryTreeClosureRepository = categoryTreeClosureRepository;
    }
    
    /**
     * Returns true when the tree repository reports the folder as used; otherwise it throws with
     * an Info built from an empty string, the target uuid and code 102, so false is never
     * returned.
     */
    public boolean isUsed(String targetFolderUuid) throws InvalidParentFolderException {
        if (!mCategoryTreeRepository.isUsed(targetFolderUuid)) {
            throw new InvalidParentFolderException(new InvalidParentFolderException.Info("", targetFolderUuid, 102));
        }
        return true;
    }
    
    /**
     * Asks the closure repository to check the source/target pair; a non-null Info is thrown
     * unchanged and null gives false.
     */
    public boolean isInvalidRelationShip(String srcFolderUuid,
                                         String targetFolderUuid) throws InvalidParentFolderException {
        InvalidParentFolderException.Info info = mCategoryTreeClosureRepository.checkRelationShip(srcFolderUuid,
                targetFolderUuid);
        if (info != null) {
            throw new InvalidParentFolderException(info);
        }
        return false;
    }
    
    public boolean isInvalidRelationShip(String targetFolderUuid,
                                         Collection<String> srcFolderUuids) throws InvalidParentFolderException {
        // The source collection is passed first and the target second, the reverse of this
        // method's parameter order.
        InvalidParentFolderException.Info info = mCategoryTreeClosureRepository.checkRelationShipByUuids(srcFolderUuids,
                targetFolderUuid);
        if (info != null) {
            throw new InvalidParentFolderException(info);
        }
        return false;
    }
    
    /**
     * Same throw-or-false pattern for whole entity collections, either checked on their own or, in
     * the next overload, against one target folder.
     */
    public boolean isInvalidRelationShip(Collection<? extends NotesCategoryTreeEntity> entities) throws InvalidParentFolderException {
        InvalidParentFolderException.Info info = mCategoryTreeClosureRepository.checkRelationShip(entities);
        if (info != null) {
            throw new InvalidParentFolderException(info);
        }
        return false;
    }
    
    public boolean isInvalidRelationShip(Collection<? extends NotesCategoryTreeEntity> entities, String targetFolderUuid) throws InvalidParentFolderException {
        InvalidParentFolderException.Info info = mCategoryTreeClosureRepository.checkRelationShip(entities, targetFolderUuid);
        if (info != null) {
            throw new InvalidParentFolderException(info);
        }
        return false;
    }
}
