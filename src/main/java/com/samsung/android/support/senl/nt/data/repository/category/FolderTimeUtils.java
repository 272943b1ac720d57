package com.samsung.android.support.senl.nt.data.repository.category;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entry.CategoryTimeTuple;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stamps folder modified time and server timestamp. The predefined uncategorized, trash and old
 * folders are never stamped. Each batch is keyed by folder uuid, so a folder is written at most
 * once per call.
 */
public class FolderTimeUtils {
    private static final String TAG = DataLogger.createTag("FolderTimeUtils");

    /**
     * A null folder yields null, so folders missing from the tree are dropped instead of failing.
     */
    @Nullable
    private static CategoryTimeTuple createModifiedTimeUpdateCommand(@Nullable NotesFolder folder, long checkTimeStamp) {
        if (folder == null) {
            return null;
        }

        return createModifiedTimeUpdateCommand(folder.getUuid(), checkTimeStamp);
    }

    public static void updateModifiedTime(NotesCategoryTreeDAO dao, Collection<CategoryTimeTuple> columnParamsList) {
        if (columnParamsList == null) {
            return;
        }

        // Keyed by uuid, so if the same folder appears twice, the later tuple's time replaces the
        // earlier one.
        HashMap<String, CategoryTimeTuple> folderMap = new HashMap<>();
        for (CategoryTimeTuple params : columnParamsList) {
            CategoryTimeTuple candidate = createModifiedTimeUpdateCommand(params.categoryUuid, params.time);
            if (candidate != null) {
                folderMap.put(candidate.categoryUuid, candidate);
            }
        }

        // The DAO is called even when every input was filtered out and the collection is empty.
        dao.updateModifiedTimeWithUuidList(folderMap.values());
    }

    public static void updateServerTimeUpward(NotesCategoryTreeDAO dao, NotesCategoryTreeEntity entity, long time) {
        if (entity == null) {
            LoggerBase.e(TAG, "updateServerTimeUpward() : entity is null!");
            return;
        }

        // A root folder is not stamped, and its ancestors are not looked up either.
        if (PredefinedCategory.isRootFolderInDB(entity.getUuid())) {
            return;
        }

        CategoryTimeTuple params = new CategoryTimeTuple(time, entity.getUuid());
        updateServerTimeUpward(dao, Collections.singletonList(params));
    }

    @Nullable
    private static CategoryTimeTuple createModifiedTimeUpdateCommand(@Nullable String uuid, long checkTimeStamp) {
        if (uuid == null) {
            return null;
        }

        // Must match isTargetForServerTimestampUpdate so both kinds of timestamp skip the same
        // predefined folders.
        if (uuid.equals("uncategorized:///")
                || uuid.equals("trash:///")
                || uuid.equals("old:///")) {
            return null;
        }

        return new CategoryTimeTuple(checkTimeStamp, uuid);
    }

    public static void updateModifiedTime(NotesCategoryTreeDAO dao, Collection<String> uuidList, long checkTimeStamp) {
        if (uuidList == null) {
            return;
        }

        // Every entry carries checkTimeStamp, so the map only removes duplicate uuids.
        HashMap<String, CategoryTimeTuple> folderMap = new HashMap<>();
        for (String uuid : uuidList) {
            CategoryTimeTuple candidate = createModifiedTimeUpdateCommand(uuid, checkTimeStamp);
            if (candidate != null) {
                folderMap.put(candidate.categoryUuid, candidate);
            }
        }

        dao.updateModifiedTimeWithUuidList(folderMap.values());
    }

    public static void updateServerTimeUpward(NotesCategoryTreeDAO dao, Collection<CategoryTimeTuple> paramsList) {
        if (paramsList == null) {
            return;
        }

        // Read once so every parent in the batch is judged against the same upper bound.
        long serviceCurrentTime = TimeManager.getCurrentTime();
        HashMap<String, CategoryTimeTuple> candidateFolderMap = new HashMap<>();
        for (CategoryTimeTuple p : paramsList) {
            List<CategoryTimeTuple> parentsParamsList = dao.getParentsCategoryUuidList(p.categoryUuid);
            if (parentsParamsList == null) {
                continue;
            }

            // When two inputs share a parent, the entry from the later input replaces the earlier
            // one.
            candidateFolderMap.putAll(getParentsFolderCandidateMap(p.time, parentsParamsList, serviceCurrentTime));
        }

        updateServerTimeOfTargetUuidList(dao, candidateFolderMap.values());
    }

    /**
     * uuidSet must not be null; uuids not found in categoryTree are skipped.
     */
    public static void updateModifiedTime(DocumentCategoryTree categoryTree, NotesCategoryTreeDAO dao, @NonNull Set<String> uuidSet, long checkTimeStamp) {
        HashMap<String, CategoryTimeTuple> folderMap = new HashMap<>();
        for (String uuid : uuidSet) {
            NotesFolder folder = categoryTree.getFolder(uuid);
            CategoryTimeTuple candidate = createModifiedTimeUpdateCommand(folder, checkTimeStamp);
            if (candidate != null) {
                folderMap.put(candidate.categoryUuid, candidate);
            }
        }

        dao.updateModifiedTimeWithUuidList(folderMap.values());
    }

    public static void updateServerTimeUpward(NotesCategoryTreeDAO dao, Collection<String> uuidList, long checkTimeStamp) {
        if (uuidList == null) {
            return;
        }

        long serviceCurrentTime = TimeManager.getCurrentTime();
        HashMap<String, CategoryTimeTuple> candidateFolderMap = new HashMap<>();
        for (String uuid : uuidList) {
            List<CategoryTimeTuple> parentsParamsList = dao.getParentsCategoryUuidList(uuid);
            if (parentsParamsList == null) {
                continue;
            }

            candidateFolderMap.putAll(getParentsFolderCandidateMap(checkTimeStamp, parentsParamsList, serviceCurrentTime));
        }

        updateServerTimeOfTargetUuidList(dao, candidateFolderMap.values());
    }

    /**
     * Unlike the DAO overloads, this walks the in-memory tree from each folder up through its
     * parents. It writes the map directly, without the per-uuid merge or the logging step.
     */
    public static void updateServerTimeUpward(DocumentCategoryTree categoryTree, NotesCategoryTreeDAO dao, @NonNull Set<String> uuidSet, long checkTimeStamp) {
        long serviceCurrentTime = TimeManager.getCurrentTime();
        HashMap<String, CategoryTimeTuple> candidateFolderMap = new HashMap<>();

        for (String uuid : uuidSet) {
            performCandidateFolderMapBuilding(categoryTree, categoryTree.getFolder(uuid), checkTimeStamp, candidateFolderMap, serviceCurrentTime);
        }

        dao.updateServerTimestampWithUuidList(candidateFolderMap.values());
    }

    /**
     * A parent keeps its time when it lies in [checkTimeStamp, serviceCurrentTime]; otherwise it
     * is set to checkTimeStamp. With check 1000 and now 2000, a parent at 1500 is left alone,
     * while one at 900, or at 2500 (ahead of the clock), becomes 1000.
     */
    private static HashMap<String, CategoryTimeTuple> getParentsFolderCandidateMap(long checkTimeStamp, List<CategoryTimeTuple> parentsParamsList, long serviceCurrentTime) {
        HashMap<String, CategoryTimeTuple> candidateFolderMap = new HashMap<>();
        for (CategoryTimeTuple parentParams : parentsParamsList) {
            if (!isTargetForServerTimestampUpdate(parentParams.categoryUuid)) {
                continue;
            }

            // Skip parents whose time already lies between the check time and the current time
            if (parentParams.time >= checkTimeStamp && serviceCurrentTime >= parentParams.time) {
                continue;
            }

            CategoryTimeTuple boundary = candidateFolderMap.get(parentParams.categoryUuid);
            if (boundary == null) {
                candidateFolderMap.put(parentParams.categoryUuid, new CategoryTimeTuple(checkTimeStamp, parentParams.categoryUuid));
                continue;
            }

            if (boundary.time < checkTimeStamp) {
                candidateFolderMap.put(parentParams.categoryUuid, new CategoryTimeTuple(checkTimeStamp, parentParams.categoryUuid));
            }
        }

        return candidateFolderMap;
    }

    // Predefined uncategorized, trash and old categories are excluded
    private static boolean isTargetForServerTimestampUpdate(@NonNull String uuid) {
        return !uuid.equals("uncategorized:///") && !uuid.equals("trash:///") && !uuid.equals("old:///");
    }

    /**
     * Applies the same window rule as getParentsFolderCandidateMap to this folder, then recurses
     * to its parent. The climb stops at an empty parent uuid, at a parent absent from the tree, or
     * at a predefined folder, whose ancestors are then not visited.
     */
    private static void performCandidateFolderMapBuilding(@NonNull DocumentCategoryTree categoryTree, @Nullable NotesFolder currentFolder,
                                                   long checkTimeStamp, Map<String, CategoryTimeTuple> candidateFolderMap,
                                                   long serviceCurrentTime) {
        if (currentFolder == null) {
            LoggerBase.e(TAG, "performCandidateFolderMapBuilding() : folder is null!");
            return;
        }

        if (!isTargetForServerTimestampUpdate(currentFolder.getUuid())) {
            return;
        }

        // A timestamp later than serviceCurrentTime is pulled back to checkTimeStamp, just like
        // one earlier than the check time.
        long serverTimestamp = currentFolder.getServerTimeStamp();
        if (serverTimestamp < checkTimeStamp || serverTimestamp > serviceCurrentTime) {
            CategoryTimeTuple newParams = new CategoryTimeTuple(checkTimeStamp, currentFolder.getUuid());
            CategoryTimeTuple boundary = candidateFolderMap.get(newParams.categoryUuid);
            if (boundary == null || boundary.time < checkTimeStamp) {
                candidateFolderMap.put(currentFolder.getUuid(), newParams);
            }
        }

        String parentUuid = currentFolder.getParentUuid();
        if (TextUtils.isEmpty(parentUuid)) {
            return;
        }

        NotesFolder parentFolder = categoryTree.getFolder(parentUuid);
        if (parentFolder != null) {
            performCandidateFolderMapBuilding(categoryTree, parentFolder, checkTimeStamp, candidateFolderMap, serviceCurrentTime);
        }
    }

    private static void updateServerTimeOfTargetUuidList(NotesCategoryTreeDAO dao, Collection<CategoryTimeTuple> paramsList) {
        if (paramsList == null) {
            return;
        }

        // Keeps only the tuple with the largest time for each uuid.
        Map<String, CategoryTimeTuple> examineMap = new HashMap<>();
        for (CategoryTimeTuple params : paramsList) {
            CategoryTimeTuple boundary = examineMap.get(params.categoryUuid);
            if (boundary == null) {
                examineMap.put(params.categoryUuid, params);
                continue;
            }

            if (boundary.time < params.time) {
                examineMap.put(params.categoryUuid, params);
            }
        }

        Collection<CategoryTimeTuple> results = examineMap.values();

        // An empty batch skips the DAO call and is logged as an error.
        if (results != null && results.size() > 0) {
            LoggerBase.i(TAG, "updateServerTimeOfTargetUuidList() : " + results.size());
            dao.updateServerTimestampWithUuidList(results);
        } else {
            LoggerBase.e(TAG, "updateServerTimeOfTargetUuidList() : No folder!");
        }
    }
}
