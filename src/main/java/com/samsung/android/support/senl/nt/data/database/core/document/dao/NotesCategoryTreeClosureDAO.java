/*
 * Answers folder-placement questions from category_tree_closure rows, each linking an ancestor
 * UUID, a descendant UUID and a depth. The four @Query methods fetch raw facts.
 * checkRelationShip(uuid, parentUuid) combines them: it runs the cycle test, then the depth test,
 * and returns the first failure as an InvalidParentFolderException.Info, or null when the move is
 * allowed. The batch variants pass each folder through that same check and stop at the first
 * failure. @Transaction keeps each batch reading one consistent state of the table.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.dao;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.samsung.android.support.senl.nt.data.common.constants.CategoryConstants;
import com.samsung.android.support.senl.nt.data.common.exceptions.ExceptionCode;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeClosureEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads category_tree_closure to tell whether a folder may be placed under a parent: not under
 * itself or one of its own descendants, and not deeper than CategoryConstants.MAX_DEPTH.
 */
@Dao
public abstract class NotesCategoryTreeClosureDAO {

    @Query("SELECT * FROM category_tree_closure WHERE descendant = :descendant")
    public abstract List<NotesCategoryTreeClosureEntity> getEntities(String descendant);

    /**
     * Height of the subtree under ancestor: the largest depth on any row that names it as
     * ancestor.
     */
    @Query("SELECT MAX(depth) FROM category_tree_closure WHERE ancestor = :ancestor")
    public abstract int getMaxChildDepth(String ancestor);

    /**
     * Depth of uuid itself, taken as its largest depth from any of its ancestors.
     */
    @Query("SELECT MAX(depth) FROM category_tree_closure WHERE descendant = :uuid")
    public abstract int getMaxDepth(String uuid);

    /**
     * Argument order matters. checkRelationShip passes the moved folder as ancestor and the target
     * parent as descendant, so true means the parent lies inside the moved folder's subtree.
     */
    @Query("SELECT COUNT(*) > 0 FROM category_tree_closure WHERE ancestor = :ancestor AND descendant = :descendant")
    public abstract boolean hasRelationShip(String ancestor, String descendant);

    /**
     * True when uuid's subtree would go deeper than MAX_DEPTH under parentUuid: the subtree's
     * height is added to the parent's depth, so a moved subtree is measured as a whole.
     */
    @Transaction
    public boolean isDepthBiggerThanLimit(String uuid, String parentUuid) {
        // Example: a parent at depth 2 and a subtree of height 1 give 2 + 1 + 1 = 4. That fails
        // only when MAX_DEPTH is below 4.
        return getMaxDepth(parentUuid) + 1 + getMaxChildDepth(uuid) > CategoryConstants.MAX_DEPTH;
    }

    @Nullable
    @Transaction
    public InvalidParentFolderException.Info checkRelationShip(String uuid, String parentUuid) {
        // The cycle test runs first, so a move that is both circular and too deep reports
        // CIRCULAR_EXCEPTION.
        if (hasRelationShip(uuid, parentUuid)) {
            return new InvalidParentFolderException.Info(uuid, parentUuid, ExceptionCode.Folder.CIRCULAR_EXCEPTION);
        }
        if (isDepthBiggerThanLimit(uuid, parentUuid)) {
            return new InvalidParentFolderException.Info(uuid, parentUuid, ExceptionCode.Folder.EXCESSIVE_DEPTH_EXCEPTION);
        }
        return null;
    }

    /**
     * Checks each folder against its own parentUuid and returns the first failure.
     */
    @Nullable
    @Transaction
    public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> entities) {
        for (NotesCategoryTreeEntity entity : entities) {
            InvalidParentFolderException.Info info = checkRelationShip(entity.getUuid(), entity.getParentUuid());
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /**
     * Every folder is tested against the same parentUuid instead of its own parent.
     */
    @Nullable
    @Transaction
    public InvalidParentFolderException.Info checkRelationShip(Collection<? extends NotesCategoryTreeEntity> entities,
            String parentUuid) {
        for (NotesCategoryTreeEntity entity : entities) {
            InvalidParentFolderException.Info info = checkRelationShip(entity.getUuid(), parentUuid);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    @Nullable
    @Transaction
    public InvalidParentFolderException.Info checkRelationShipByUuids(Collection<String> uuids, String parentUuid) {
        for (String uuid : uuids) {
            InvalidParentFolderException.Info info = checkRelationShip(uuid, parentUuid);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /**
     * The candidates that are parentUuid itself or one of its ancestors.
     */
    @Transaction
    public Collection<String> getFoldersWithRelationShip(Collection<String> uuids, String parentUuid) {
        // Unlike the checks, this loop never stops early and ignores depth. It keeps every uuid
        // for which the ancestor test holds, in input order.
        List<String> result = new ArrayList<>();
        for (String uuid : uuids) {
            if (hasRelationShip(uuid, parentUuid)) {
                result.add(uuid);
            }
        }
        return result;
    }
}
