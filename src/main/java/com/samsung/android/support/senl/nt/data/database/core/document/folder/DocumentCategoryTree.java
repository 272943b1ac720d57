/*
 * Builds an in-memory folder tree keyed by UUID, linking each folder to its parent and computing
 * its absolute path as it is added. Folders must arrive parent before child: addFolder looks the
 * parent up in the map, so a child added first gets no parent link and a path rooted at the
 * separator. Path lookups walk the map's order, insertion order until sort replaces it, and act on
 * the first match.
 */
package com.samsung.android.support.senl.nt.data.database.core.document.folder;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.query.param.SortParam;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentCategoryTree {
    private static final String TAG = DataLogger.createTag("DocumentCategoryTree");

    private Map<String, NotesFolder> mFolders = new LinkedHashMap<>();

    public DocumentCategoryTree(Collection<NotesFolder> rootCategories) {
        for (NotesFolder category : rootCategories) {
            addFolder(category);
        }
        LoggerBase.i(TAG, "constructor, rootCategories/folderMap: " + rootCategories.size() + "/" + mFolders.size());
    }

    /**
     * Example: a parent with path /Work and a child named Plans give /Work/Plans; a folder with no
     * parent, or whose parent is not yet in the map, gets /Plans.
     */
    public void addFolder(NotesFolder folder) {
        StringBuilder builder = new StringBuilder();
        if (folder.getParentUuid() != null) {
            NotesFolder parent = mFolders.get(folder.getParentUuid());
            if (parent != null) {
                parent.addChild(folder);

                builder.append(parent.getAbsolutePath());
            }
            // Runs even when the lookup fails, clearing any earlier parent link.
            folder.setParent(parent);
        }

        String name;
        PredefinedCategory predefinedCategory = PredefinedCategory.find(folder.getUuid());
        // A predefined category appends its fixed path after any parent path, with no separator
        // added and its display name ignored.
        if (predefinedCategory != null) {
            name = predefinedCategory.getPath();
        } else {
            if (!builder.toString().endsWith("///")) {
                builder.append(File.separator);
            }
            name = folder.getDisplayName();
        }

        builder.append(name);
        // Folders with deleted state 2 keep their previous absolute path
        if (folder.getIsDeleted() != 2) {
            folder.setAbsolutePath(builder.toString());
        }
        // A repeated UUID replaces the map value but keeps its first position, and the parent
        // gains the folder as a second child.
        mFolders.put(folder.getUuid(), folder);
    }

    /**
     * Only the first folder with an equal path counts, and only when its isDeleted is 0, so a
     * deleted folder hides a later live one with the same path.
     */
    public boolean existPath(String path) {
        LoggerBase.i(TAG, "existPath, path : " + path);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        for (NotesFolder folder : mFolders.values()) {
            if (path.equals(folder.getAbsolutePath())) {
                LoggerBase.i(TAG, "existPath, result : " + (folder.getIsDeleted() == 0));
                return folder.getIsDeleted() == 0;
            }
        }

        LoggerBase.i(TAG, "existPath, result : false");
        return false;
    }

    /**
     * An empty or null path resolves to the uncategorized predefined folder, which is null if it
     * was never added; otherwise the first path match, or null.
     */
    public NotesFolder find(String path) {
        if (TextUtils.isEmpty(path)) {
            LoggerBase.i(TAG, "findCategory, uuid : " + PredefinedCategory.UNCATEGORIZED.getUuid());
            return getFolder(PredefinedCategory.UNCATEGORIZED.getUuid());
        }

        for (NotesFolder folder : mFolders.values()) {
            if (path.equals(folder.getAbsolutePath())) {
                LoggerBase.i(TAG, "findCategory, uuid : " + folder.getUuid());
                return folder;
            }
        }

        LoggerBase.i(TAG, "findCategory, uuid : null");
        return null;
    }

    public NotesFolder getFolder(@NonNull String uuid) {
        return mFolders.get(uuid);
    }

    public int getFolderCount() {
        return mFolders.size();
    }

    public Map<String, NotesFolder> getFolderMap() {
        return mFolders;
    }

    public List<String> getFolderUuids() {
        ArrayList<String> uuids = new ArrayList<>();
        for (NotesFolder notesFolder : getFolderMap().values()) {
            uuids.add(notesFolder.getUuid());
        }
        return uuids;
    }

    public List<String> getPathList() {
        LoggerBase.i(TAG, "getPathList");
        ArrayList<String> result = new ArrayList<>();
        for (NotesFolder folder : mFolders.values()) {
            result.add(folder.getAbsolutePath());
        }
        LoggerBase.i(TAG, "getPathList, result : " + result);
        return result;
    }

    /**
     * Replaces the map with a new sorted one, so maps obtained earlier from getFolderMap keep the
     * old order.
     */
    public DocumentCategoryTree sort(@NonNull SortParam sortParam) {
        mFolders = NotesCategoryTreeSortUtils.sort(mFolders, sortParam);
        return this;
    }
}
