package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;

import java.util.HashMap;

/** The local folders as the server's folder nodes: what the folder sync compares and sends. */
public class FolderNodeStore {
    private final Context mContext;

    public FolderNodeStore(Context context) {
        mContext = context;
    }

    /** Every folder that syncs, by uuid. */
    public HashMap<String, FolderNodeItem> loadFolderNodeMap() {
        HashMap<String, FolderNodeItem> map = new HashMap<>();
        for (NotesCategoryTreeEntity entity : NotesDatabaseManager.getInstance().syncCategoryTreeDao().getAllNotesFoldersForSync()) {
            FolderNodeItem item = toFolderNodeItem(entity);
            map.put(item.uUid, item);
        }
        return map;
    }

    public static FolderNodeItem toFolderNodeItem(NotesCategoryTreeEntity entity) {
        FolderNodeItem item = new FolderNodeItem();
        item.type = "folder";
        item.uUid = entity.getUuid();
        // a folder at the top here is at the server's top ("root")
        item.parentFolderNodeId = entity.getParentUuid() == null ? "root" : entity.getParentUuid();
        item.name = entity.getDisplayName();
        item.isDeleted = entity.getIsDeleted();
        item.state = entity.getIsDeleted() == 0 ? "normal" : "trashed";
        item.syncModifiedTime = entity.getServerTimeStamp() == null ? 0 : entity.getServerTimeStamp();
        item.createdTime = entity.getCreatedAt();
        item.lastModifiedTime = entity.getLastModifiedAt();
        item.recycleBinMovedTime = entity.getRecycleBinTimeMoved();
        item.restorePath = entity.getRestorePath();
        item.isSyncWithMS = NotesDatabaseManager.getInstance().syncCategoryTreeDao().getIsSyncWithMS(entity.getUuid());
        item.displayNameColor = entity.getDisplayNameColor();
        item.reorder = entity.getReorder();
        return item;
    }

    /** The program's own folders (Uncategorized, the recycle bin, shared ...), which don't sync as folders. */
    public static boolean isSpecialCategory(String uuid) {
        return PredefinedCategory.find(uuid) != null;
    }
}
