/*
 * Repairs the folder tree loaded from FolderManager by finding folders whose parent chain loops or
 * leads to a missing parent, and moving them under the restored folder. The constructor puts every
 * entity into a uuid map and gives each uuid an empty child set. execute then walks each
 * unverified entity's ancestors and files the entity under its parent. Finally it renames clashing
 * sibling names below the restored folder and passes the changed folders, with a
 * parent-before-child ordering, to FolderArrangeManager. Verified uuids are shared across walks
 * through mNormalCategories, so a later walk stops at an ancestor that is already verified.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CircularCategoryDetector {
    private static final String TAG = "CircularCategoryDetector";

    /**
     * Every loaded entity by uuid. The restored folder is added here too once
     * createRestoredCategory creates it.
     */
    private final Map<String, NotesCategoryTreeEntity> mEntityMap = new HashMap<>();
    /**
     * Children grouped by parent uuid. The null key holds top-level folders, and the restored
     * folder's uuid always has a set, so addChildren can file entities under it even before that
     * folder exists.
     */
    private final Map<String, Set<NotesCategoryTreeEntity>> mChildrenMap = new HashMap<>();
    /**
     * Uuids whose ancestor chain has been walked. A walk that reaches a parent in this set stops
     * there.
     */
    private final Set<String> mNormalCategories = new HashSet<>();
    /**
     * Entities whose parent was rewritten to the restored folder. If this is non-empty,
     * restoreCategories creates that folder.
     */
    private final Set<NotesCategoryTreeEntity> mRepairedCategories = new HashSet<>();
    private final RestoreFolderCreator mFolderCreator;
    private final FolderArrangeManager mFolderArrangeManager;
    private final String mRestoredFolderUuid;

    public CircularCategoryDetector(@NonNull Context context) {
        mFolderCreator = new RestoreFolderCreator(context);
        mFolderArrangeManager = new FolderArrangeManager(context);
        // Read before initializeMaps, which needs this uuid as a key in mChildrenMap.
        mRestoredFolderUuid = mFolderCreator.getRestoredFolderUuidByVersion();
        initializeMaps();
    }

    /**
     * The parent uuid must be a key in mChildrenMap: null, the restored folder uuid or a loaded
     * entity's uuid.
     */
    private void addChildren(NotesCategoryTreeEntity entity) {
        mChildrenMap.get(entity.getParentUuid()).add(entity);
    }

    /**
     * Climbs parent links from the given entity and records each visited uuid. Three cases move
     * the entity with the bad link under the restored folder, which cuts the chain there: a
     * repeated uuid, meaning a loop; a null parent on a non-root; or a parent absent from
     * mEntityMap. Example, where each arrow points to the parent: A->B->C->A starting at A visits
     * A, B and C, then meets A again and reparents A, leaving restored > A > C > B.
     */
    private void checkCircularCategory(@NonNull NotesCategoryTreeEntity from) {
        NotesCategoryTreeEntity entity = from;
        Set<String> history = new HashSet<>();

        while (entity != null) {
            // detect circular tree
            if (history.contains(entity.getUuid())) {
                moveToRestoreFolder(entity);
                break;
            }
            history.add(entity.getUuid());

            // Verify the reliability of the parentUuid and prepare to move
            // If the table contains a normal tree, the record is ended to prevent searching for the normal tree
            String parentUuid = entity.getParentUuid();
            // For a predefined root with a null parent, all three flags are false, so the next
            // lookup uses a null key.
            boolean isNormalPath = mNormalCategories.contains(parentUuid);
            boolean isTrashWithNullParent = (parentUuid == null) && !PredefinedCategory.isRootFolder(entity.getUuid());
            boolean isTrashOrNotMatchParent = !isTrashWithNullParent && parentUuid != null
                    && mEntityMap.get(parentUuid) == null;

            if (isNormalPath) {
                break;
            }
            if (isTrashWithNullParent || isTrashOrNotMatchParent) {
                moveToRestoreFolder(entity);
                break;
            }

            entity = mEntityMap.get(parentUuid);
        }

        // Looped and repaired uuids are marked verified too, since after reparenting their chains
        // end at the restored folder.
        mNormalCategories.addAll(history);
    }

    /**
     * Creates the restored folder through RestoreFolderCreator. It returns false when that fails,
     * and restoreCategories then skips arranging.
     */
    private boolean createRestoredCategory() {
        NotesCategoryTreeEntity restored = mFolderCreator.createFolderByVersion();
        if (restored == null) {
            LoggerBase.f(TAG, "createRestoredCategory, fail to create Restored category");
            return false;
        }

        if (mEntityMap.get(mRestoredFolderUuid) == null) {
            mEntityMap.put(mRestoredFolderUuid, restored);
            mChildrenMap.get("uncategorized:///").add(restored);
        }
        return true;
    }

    /**
     * Appends " (n)", counting n from 1, until the name is not in the set. Example: with {"A", "A
     * (1)"} and "A" it tries "A (1)" and returns "A (2)". The caller must add the result to the
     * set itself.
     */
    public static String generateUniqueFolderName(Set<String> existFolderNames, String folderName) {
        int suffix = 1;
        String newName = folderName;
        while (existFolderNames.contains(newName)) {
            newName = folderName + " (" + suffix + ")";
            suffix++;
        }
        return newName;
    }

    private Set<NotesCategoryTreeEntity> getInitialModifiedFolders() {
        Set<NotesCategoryTreeEntity> modifiedFolders = new HashSet<>();
        NotesCategoryTreeEntity entity = mEntityMap.get("restored:///");

        if (entity != null) {
            modifiedFolders.add(entity);
        }
        return modifiedFolders;
    }

    /**
     * Called only after createRestoredCategory succeeds, so the restored folder entry is present.
     * It also runs the duplicate-name pass, which renames entities as a side effect.
     */
    private Set<NotesCategoryTreeEntity> getModifiedFolders() {
        Set<NotesCategoryTreeEntity> modifiedFolders = getInitialModifiedFolders();

        modifiedFolders.add(mEntityMap.get(mRestoredFolderUuid));
        modifiedFolders.addAll(mRepairedCategories);
        modifiedFolders.addAll(getDuplicatedFolderNameEntities());
        return modifiedFolders;
    }

    private void initializeMaps() {
        mChildrenMap.put(null, new HashSet<NotesCategoryTreeEntity>());
        mChildrenMap.put(mRestoredFolderUuid, new HashSet<NotesCategoryTreeEntity>());

        for (NotesCategoryTreeEntity entity : FolderManager.getInstance().getEntities()) {
            mEntityMap.put(entity.getUuid(), entity);
            mChildrenMap.put(entity.getUuid(), new HashSet<NotesCategoryTreeEntity>());
        }
    }

    private void moveToRestoreFolder(@NonNull NotesCategoryTreeEntity entity) {
        entity.setParentUuid(mRestoredFolderUuid);
        mRepairedCategories.add(entity);
    }

    /**
     * Arranging always runs when nothing was repaired. When something was repaired, it runs only
     * if the restored folder could be created.
     */
    private void restoreCategories() {
        LoggerBase.f(TAG, "restoreCategories, circular tree count : " + mRepairedCategories.size());
        if (mRepairedCategories.isEmpty()) {
            mFolderArrangeManager.arrangeFolders(getInitialModifiedFolders(), getSortedCategories());
        } else if (createRestoredCategory()) {
            mFolderArrangeManager.arrangeFolders(getModifiedFolders(), getSortedCategories());
        }
    }

    /**
     * Each entity is checked before it is indexed, so addChildren files it under its possibly
     * rewritten parent.
     */
    public void execute() {
        for (NotesCategoryTreeEntity entity : mEntityMap.values()) {
            if (!mNormalCategories.contains(entity.getUuid())) {
                checkCircularCategory(entity);
            }
            addChildren(entity);
        }

        restoreCategories();
    }

    /**
     * Breadth-first walk of the subtree below the restored folder; stack is used as a queue by
     * removing index 0. displayNames is rebuilt for each parent, so only siblings are compared. A
     * name already seen renames the later child. Example: siblings "A", "A", "A (1)" met in that
     * order become "A", "A (1)", "A (1) (1)". Which duplicate keeps its name follows the set's
     * iteration order.
     */
    public Set<NotesCategoryTreeEntity> getDuplicatedFolderNameEntities() {
        Set<NotesCategoryTreeEntity> modifiedFolders = new HashSet<>();
        ArrayList<NotesCategoryTreeEntity> stack = new ArrayList<>();
        String uuid = mRestoredFolderUuid;
        while (true) {
            Set<NotesCategoryTreeEntity> children = mChildrenMap.get(uuid);
            Set<String> displayNames = new HashSet<>();
            stack.addAll(children);

            if (stack.isEmpty()) {
                break;
            }

            for (NotesCategoryTreeEntity child : children) {
                if (displayNames.contains(child.getDisplayName())) {
                    child.setDisplayName(generateUniqueFolderName(displayNames, child.getDisplayName()));
                    modifiedFolders.add(child);
                }
                displayNames.add(child.getDisplayName());
            }
            NotesCategoryTreeEntity child = stack.remove(0);
            uuid = child.getUuid();
        }

        LoggerBase.i(TAG, " checkDuplicatedFolderName, result - " + modifiedFolders.size());
        return modifiedFolders;
    }

    /**
     * Breadth-first walk from the null key, so each folder comes after its parent, and
     * LinkedHashSet keeps that first insertion order. Folders not reachable from a folder with a
     * null parent are left out; the log compares both counts.
     */
    public List<NotesCategoryTreeEntity> getSortedCategories() {
        Set<NotesCategoryTreeEntity> result = new LinkedHashSet<>();
        ArrayList<NotesCategoryTreeEntity> stack = new ArrayList<>();
        String uuid = null;
        while (true) {
            Set<NotesCategoryTreeEntity> children = mChildrenMap.get(uuid);
            stack.addAll(children);
            result.addAll(children);
            if (stack.isEmpty()) {
                break;
            }
            NotesCategoryTreeEntity child = stack.remove(0);
            uuid = child.getUuid();
        }
        LoggerBase.i(TAG, " getSortedCategories, entities/result - "
                + mEntityMap.size() + " / " + result.size());
        return new ArrayList<>(result);
    }
}
