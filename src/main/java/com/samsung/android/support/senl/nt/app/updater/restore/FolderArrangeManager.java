/*
 * Rebuilds the folder tree so that each folder comes after its parent and parent and child agree
 * on deletion state, then writes the result and requests a sync. Both public arrangeFolders entry
 * points pass a folder list to arrangeFolders_Internal. That method walks every folder through
 * recursiveFolderSet into a new parent-first list and hands the list to a PostJob that does the
 * database writes. The full pass replaces the category_tree table, and checkNeedToMigrate runs it
 * until its preference flag is set. The restore pass clears only the closure table and lets the
 * DAO restore the given folders.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FolderArrangeManager {
    /**
     * Boolean flag in the "APP_LAUNCH" preferences; once it is true, checkNeedToMigrate skips the
     * full rearrangement.
     */
    private static final String PREF_KEY_ARRANGE_FOLDER_DATABASE = "key_arrange_folder_1";

    private final Context mAppContext;

    /**
     * Receives the rebuilt, parent-first folder list and performs the writes; it runs before the
     * sync request is made.
     */
    public interface PostJob {
        void execute(List<NotesCategoryTreeEntity> rebuildFolders);
    }

    public FolderArrangeManager(@NonNull Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static void checkNeedToMigrate(Context context) {
        SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("APP_LAUNCH");
        boolean isArrangeFolderDatabase = pref.getBoolean(PREF_KEY_ARRANGE_FOLDER_DATABASE, false);

        if (!isArrangeFolderDatabase) {
            FolderArrangeManager manager = new FolderArrangeManager(context);
            manager.arrangeFolders();
            // The flag is written only after arrangeFolders returns, so a run that throws leaves
            // it false and the pass is tried again on the next call.
            pref.putBoolean(PREF_KEY_ARRANGE_FOLDER_DATABASE, true);
        }
    }

    public void arrangeFolders(Set<NotesCategoryTreeEntity> oldFolderSet, List<NotesCategoryTreeEntity> rebuildFolders) {
        NotesCategoryTreeDAO categoryTreeDAO = NotesDatabaseManager.getInstance().sdocCategoryTreeDAO();

        long timestamp = TimeManager.getCurrentTime(mAppContext);
        // The previous folders get the same dirty mark and server timestamp as the rebuilt ones,
        // so both sets carry the same change time.
        for (NotesCategoryTreeEntity entity : oldFolderSet) {
            entity.setIsDirty(1);
            entity.setServerTimeStamp(timestamp);
        }

        PostJob postJob = list -> {
            categoryTreeDAO.rawQuery(new SimpleSQLiteQuery("DELETE FROM category_tree_closure"));
            if (!list.isEmpty()) {
                // With an empty rebuilt list the restore is skipped, and only the closure table
                // has been cleared.
                categoryTreeDAO.restore(oldFolderSet, list);
            }
        };
        // Here rebuildFolders is the input to be ordered; the list the lambda receives is the new
        // one built inside arrangeFolders_Internal.
        arrangeFolders_Internal(rebuildFolders, timestamp, postJob);
    }

    public void arrangeFolders() {
        NotesCategoryTreeDAO categoryTreeDAO = NotesDatabaseManager.getInstance().sdocCategoryTreeDAO();

        // Ordering by createdAt keeps older folders ahead of newer ones wherever parent order does
        // not decide the position.
        List<NotesCategoryTreeEntity> folderList = categoryTreeDAO.rawQuery(
                new SimpleSQLiteQuery("SELECT * FROM category_tree ORDER BY createdAt ASC"));
        arrangeFolders_Internal(folderList, TimeManager.getCurrentTime(mAppContext),
                list -> rebuildFolderTable(categoryTreeDAO, list));
    }

    private void arrangeFolders_Internal(List<NotesCategoryTreeEntity> folderList, long timestamp, PostJob postJob) {
        List<NotesCategoryTreeEntity> rebuildFolders = new ArrayList<>();

        // startTime is wall-clock time used only for recycle-bin move times, while timestamp comes
        // from TimeManager and becomes the server timestamp.
        long currentTime = System.currentTimeMillis();
        // Every folder is visited, but a parent already placed through one of its children is
        // skipped when its own turn comes.
        for (NotesCategoryTreeEntity categoryEntity : folderList) {
            recursiveFolderSet(folderList, rebuildFolders, categoryEntity, currentTime, timestamp);
        }

        postJob.execute(rebuildFolders);
        RequestToSyncManager.requestSyncByModification();
    }

    @VisibleForTesting
    public void recursiveFolderSet(
            List<NotesCategoryTreeEntity> folderList,
            List<NotesCategoryTreeEntity> rebuildFolders,
            NotesCategoryTreeEntity target,
            long startTime,
            long timestamp) {

        // List.contains compares with equals, and addFolder checks again, so a folder is placed at
        // most once.
        if (rebuildFolders.contains(target)) {
            return;
        }

        if (target.getParentUuid() == null) {
            addFolder(rebuildFolders, target, timestamp);
            return;
        }

        // Predefined root folders are added unchanged apart from addFolder clearing their parent
        // UUID.
        if (PredefinedCategory.isRootFolder(target.getUuid())) {
            addFolder(rebuildFolders, target, timestamp);
            return;
        }

        NotesCategoryTreeEntity parent = findParent(folderList, target.getParentUuid());
        // Placing the parent first puts it ahead of the child in rebuildFolders and settles its
        // deletion state before the comparisons below.
        if (parent != null && !rebuildFolders.contains(parent)) {
            recursiveFolderSet(folderList, rebuildFolders, parent, startTime, timestamp);
        }

        if (parent != null && parent.getIsDeleted() == target.getIsDeleted()) {
            addFolder(rebuildFolders, target, timestamp);
            return;
        }

        // A folder with isDeleted 1 is kept as it is, whatever its parent's state.
        if (target.getIsDeleted() == 1) {
            addFolder(rebuildFolders, target, timestamp);
            return;
        }

        // An orphan whose parent UUID matches no listed folder is moved: a live one (0) goes under
        // Uncategorized, and any other value goes under the Recycle Bin with startTime as its move
        // time.
        if (parent == null) {
            if (target.getIsDeleted() == 0) {
                target.setParentUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
            } else {
                target.setParentUuid(PredefinedCategory.RECYCLE_BIN.getUuid());
                target.setRecycleBinTimeMoved(startTime);
            }
        } else {
            // Here parent and child states differ and the child is not 1. Under an ordinary
            // parent, a parent at 1 becomes 2; otherwise the child becomes 0, so a child at 2
            // under a parent at 0 is restored to 0. Under the Recycle Bin, or under a parent
            // already at 2, the child becomes 2 with startTime as its move time.
            if (!PredefinedCategory.RECYCLE_BIN.getUuid().equals(parent.getUuid())
                    && parent.getIsDeleted() != 2) {
                if (parent.getIsDeleted() == 1) {
                    // The parent is already in rebuildFolders, so this changes the entry that will
                    // be written.
                    parent.setIsDeleted(2);
                } else {
                    target.setIsDeleted(0);
                }
            } else {
                target.setIsDeleted(2);
                target.setRecycleBinTimeMoved(startTime);
            }
        }

        addFolder(rebuildFolders, target, timestamp);
    }

    private void addFolder(List<NotesCategoryTreeEntity> rebuildFolders, NotesCategoryTreeEntity newNote, long timestamp) {
        // Repeated entries are ignored; each folder that is added is marked dirty with the shared
        // timestamp.
        if (!rebuildFolders.contains(newNote)) {
            if (PredefinedCategory.isRootFolder(newNote.getUuid())) {
                newNote.setParentUuid(null);
            }
            newNote.setIsDirty(1);
            newNote.setServerTimeStamp(timestamp);
            rebuildFolders.add(newNote);
        }
    }

    private NotesCategoryTreeEntity findParent(List<NotesCategoryTreeEntity> folderList, String parentUuid) {
        for (NotesCategoryTreeEntity entity : folderList) {
            // Null entries are skipped and the first UUID match wins.
            if (entity != null && entity.getUuid().equals(parentUuid)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Clears both the folder table and the closure table before inserting, so an empty list leaves
     * both tables empty.
     */
    public static void rebuildFolderTable(NotesCategoryTreeDAO categoryTreeDAO, List rebuildFolders) {
        categoryTreeDAO.rawQuery(new SimpleSQLiteQuery(
                "DELETE FROM category_tree"));
        categoryTreeDAO.rawQuery(new SimpleSQLiteQuery(
                "DELETE FROM category_tree_closure"));
        if (!rebuildFolders.isEmpty()) {
            categoryTreeDAO.insertFolder(rebuildFolders);
        }
    }
}
