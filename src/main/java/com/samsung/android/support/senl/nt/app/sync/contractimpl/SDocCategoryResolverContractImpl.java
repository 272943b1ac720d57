/*
 * Implements the sync library's CategoryDao contract on top of the notes database, so sync can
 * create, delete, recover, reorder and rename categories and read or set each note's category,
 * dirty flag and category server timestamp. Categories arriving from sync are stored as children
 * of PredefinedCategory.OLD_NOTES. The ids "1" and "2" are handled as fixed categories: "1" is the
 * uncategorized target and fallback, "2" gets a fixed name, and received orders for both are
 * ignored. Methods look up their DAOs or repositories per call rather than keeping them in fields.
 * The only shared state is the static synchronizeCategory monitor, held by deleteCategory,
 * deleteCategorySync and recoveryCategory.
 */
package com.samsung.android.support.senl.nt.app.sync.contractimpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.updater.restore.RestoreFolderCreator;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import contract.CategoryDao;

import sync.SyncManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import synccategory.CategoryOrderComparator;
import synccategory.Layer;

public class SDocCategoryResolverContractImpl implements CategoryDao {
    /**
     * Static monitor shared by every instance; deleteCategory, deleteCategorySync and
     * recoveryCategory hold it for their database work, and synchronizeCategory() hands out this
     * same object so callers can take the same lock.
     */
    public static final Object synchronizeCategory = new Object();

    @Override
    public Object synchronizeCategory() {
        return synchronizeCategory;
    }

    /**
     * Stores a category received from sync under OLD_NOTES, stamped with TimeManager's current
     * time and marked clean. It then resolves a clash with another category of the same name and
     * parent: the one with the larger server timestamp survives, both folders are passed to Layer
     * to merge child folders and notes, and the surviving uuid is returned. This method does not
     * take synchronizeCategory.
     */
    @Override
    public String addCategory(Context context, String uuid, String name, int color, boolean skipTimeStampMatch) {
        NotesCategoryTreeEntity category = new NotesCategoryTreeEntity(
                uuid, PredefinedCategory.OLD_NOTES.getUuid(), name, null);
        category.setServerTimeStamp(TimeManager.getCurrentTime(context)); // 현재시간
        // Creation and modification times come from System.currentTimeMillis, while the server
        // timestamp above comes from TimeManager.
        category.setCreatedAt(System.currentTimeMillis());
        category.setLastModifiedAt(System.currentTimeMillis());
        category.setDisplayNameColor(color);
        category.setIsDirty(0);

        Layer layer = new Layer(context);
        Debugger.i("SyncCategoryTreeRepository", "insertOrMerge ");
        SyncDocumentDAO documentDao = layer.documentDao;
        String resultUuid = category.getUuid();
        SyncCategoryTreeDao categoryTreeDao = layer.categoryTreeDao;
        // Looked up before insertFolder runs; the uuid comparison below still filters out a match
        // on the category itself.
        NotesCategoryTreeEntity sameNameCategory = categoryTreeDao.getEntityByParentUuidAndName(
                category.getDisplayName(), category.getParentUuid(), category.getUuid());
        Debugger.i("SyncCategoryTreeRepository", "insertBySync, entity : " + category);
        layer.parentFolderChecker.checkInvalidRelationShip(category.getUuid(), category.getParentUuid());
        categoryTreeDao.insertFolder(category);
        // a different category with the same name exists: the one with the newer server time stamp is kept
        if (sameNameCategory != null && !sameNameCategory.getUuid().equals(category.getUuid())) {
            // Loaded after the insert so the tree already contains the new folder and getFolder
            // can find both categories.
            DocumentCategoryTree tree = categoryTreeDao.getAllDocumentCategoryTree(false);
            // Strict comparison, so on equal timestamps the existing category is kept. Example:
            // new 2000 against existing 1000 keeps the new uuid; 1000 against 1000, or 1000
            // against 2000, keeps the existing one and returns its uuid.
            if (category.getServerTimeStamp() > sameNameCategory.getServerTimeStamp()) {
                NotesFolder keptFolder = tree.getFolder(category.getUuid());
                NotesFolder duplicateFolder = tree.getFolder(sameNameCategory.getUuid());
                layer.moveChildFolders(tree, duplicateFolder, keptFolder);
                layer.moveNotes(documentDao, tree, keptFolder, duplicateFolder, null);
            } else {
                NotesFolder keptFolder = tree.getFolder(sameNameCategory.getUuid());
                NotesFolder duplicateFolder = tree.getFolder(category.getUuid());
                layer.moveChildFolders(tree, duplicateFolder, keptFolder);
                layer.moveNotes(documentDao, tree, keptFolder, duplicateFolder, null);
                // The caller gets the uuid that now holds the merged folder, not the one it asked
                // to add.
                resultUuid = sameNameCategory.getUuid();
            }
        }
        return resultUuid;
    }

    /**
     * Convenience overload that stores -1 as the display name color.
     */
    public String addCategory(Context context, String uuid, String name, boolean skipTimeStampMatch) {
        return addCategory(context, uuid, name, -1, skipTimeStampMatch);
    }

    /**
     * Under the lock, moves every note of the category to "1" and then deletes the category row
     * with the given server timestamp and reorder value. Notes are reassigned first so none keeps
     * pointing at the category once its row is gone.
     */
    @Override
    public void deleteCategory(Context context, String categoryUUID, long serverTimeStamp, int reorder, boolean skipTimeStampMatch) {
        synchronized (synchronizeCategory) {
            Context appContext = context.getApplicationContext();
            NotesDatabase database = NotesDatabaseManager.getInstance();
            SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
            SyncDocumentDAO oldDocumentDAO = database.syncDocumentDAO();
            new SyncNoteDataRepository();
            new SoftParentFolderChecker(database.categoryTreeClosureDAO());

            // Only the false branch passes a category server timestamp, TimeManager's current
            // time, to the note update.
            if (skipTimeStampMatch) {
                oldDocumentDAO.updateCategoryByCategoryUuid("1", categoryUUID);
            } else {
                long timeStamp = TimeManager.getCurrentTime(appContext);
                oldDocumentDAO.updateCategoryByCategoryUuidWithCategoryServerTimestamp("1", categoryUUID, timeStamp);
            }
            oldCategoryDao.deleteOldCategory(categoryUUID, serverTimeStamp, reorder);
        }
    }

    /**
     * Removes the category row and its closure entries under the lock. Unlike deleteCategory,
     * notes in the category are not reassigned here.
     */
    @Override
    public void deleteCategorySync(Context context, String categoryUUID) {
        synchronized (synchronizeCategory) {
            context.getApplicationContext();
            NotesDatabase database = NotesDatabaseManager.getInstance();
            SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
            database.syncDocumentDAO();
            new SyncNoteDataRepository();
            new SoftParentFolderChecker(database.categoryTreeClosureDAO());
            Debugger.i("SyncCategoryTreeRepository", "deleteFolderBySync ");
            oldCategoryDao.deleteCategory(categoryUUID);
            oldCategoryDao.deleteCategoryClosure(categoryUUID);
        }
    }

    /**
     * Restores a deleted category with the given reorder and server timestamp, passing the current
     * largest order and 0 to the DAO, then asks SyncManager to sync.
     */
    @Override
    public void recoveryCategory(Context context, String categoryUUID, long serverTimeStamp, int reorder) {
        synchronized (synchronizeCategory) {
            context.getApplicationContext();
            NotesDatabase database = NotesDatabaseManager.getInstance();
            SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
            database.syncDocumentDAO();
            new SyncNoteDataRepository();
            new SoftParentFolderChecker(database.categoryTreeClosureDAO());
            // Read inside the lock, so no other locked category change in this class can alter the
            // last order between this read and the recovery write.
            int maxReorder = oldCategoryDao.getOldLastOrder();

            oldCategoryDao.recoveryCategoryForOldCategory(categoryUUID, reorder, serverTimeStamp, maxReorder, 0);
        }
        // Called after leaving the synchronized block, so the lock is not held while the sync is
        // requested.
        SyncManager.getInstance().sync();
    }

    /**
     * Applies category orders received from sync. Every local category stays in the result,
     * received values override their placeholders, the comparator decides the final sequence, and
     * every category is rewritten with a dense order starting at 1. Finally the modification time
     * is recorded. Example: local [A, B, C] gets 599998, 599997 and 599996; a received {B: 3}
     * makes B 3; after sorting, the three rows receive 1, 2 and 3 in comparator order.
     */
    @Override
    public void setCategoryOrder(Context context, HashMap<String, Integer> orderList, long timeStamp) {
        Layer layer = new Layer(context);
        HashMap<String, Integer> orderMap = new HashMap<>();
        SyncCategoryTreeDao categoryTreeDao = layer.categoryTreeDao;
        List<String> uuidListWithOrder = categoryTreeDao.getUUIDListWithOrder();
        int size = uuidListWithOrder.size();
        // existing categories get descending placeholder orders, overwritten by the received ones
        int order = 599999;
        for (int index = 0; index < size; index++) {
            String uuid = uuidListWithOrder.get(index);
            // Decremented before use, so the first local category gets 599998.
            order--;
            orderMap.put(uuid, order);
        }
        for (Map.Entry<String, Integer> entry : orderList.entrySet()) {
            String key = entry.getKey();
            int value = entry.getValue().intValue();
            // Received orders for "1" and "2" are ignored; any other received uuid is added even
            // if it is not in the local list.
            if (!"1".equals(key) && !"2".equals(key)) {
                orderMap.put(key, value);
            }
        }
        // Copied into a list because map entries cannot be sorted in place; the LinkedHashMap
        // below keeps the sorted order for the write loop.
        List<Map.Entry<String, Integer>> entries = new LinkedList<>(orderMap.entrySet());
        Collections.sort(entries, new CategoryOrderComparator(layer, 0));
        LinkedHashMap<String, Integer> sortedOrders = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entries) {
            sortedOrders.put(entry.getKey(), entry.getValue());
        }
        // Received values only decide position; the stored orders are always 1..n in sorted order.
        int newOrder = 1;
        for (Map.Entry<String, Integer> entry : sortedOrders.entrySet()) {
            categoryTreeDao.setOldCategoryOrder(entry.getKey(), newOrder);
            newOrder++;
        }
        // Recorded after all orders are written, using the timestamp passed in rather than the
        // current time.
        RequestToSyncManager.setCategoryOrderModifiedTime(timeStamp);
    }

    @Override
    public List<String> getCategoryUUIDList(Context context) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        return oldCategoryDao.getOldCategoryUUIDList();
    }

    @Override
    public List<String> getUUIDListByCategory(Context context, String categoryUUID, boolean includeSubFolder) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        SyncNoteDataRepository categorySyncDataRepository = new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        return categorySyncDataRepository.getUUIDListByCategory(categoryUUID, includeSubFolder);
    }

    /**
     * trash true selects the list that includes deleted categories; both lists are requested in
     * ascending order.
     */
    @Override
    public List<String> getCategoryUUIDListByDeleted(Context context, boolean trash) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        return trash ? oldCategoryDao.getOldCategoryUUIDListIncludeDeletedOrderByAsc() : oldCategoryDao.getOldCategoryUUIDListOrderByAsc();
    }

    @Override
    public List<String> getCategoryUUIDListByDirty(Context context, int dirty) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        return oldCategoryDao.getOldCategoryUUIDListByDirty(dirty);
    }

    @Override
    public void setCategoryDirty(Context context, String categoryUUID, int dirty) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        oldCategoryDao.updateIsDirty(categoryUUID, dirty);
    }

    /**
     * Maps null and "1" to the uncategorised label and "2" to the screen-off memo label; other ids
     * are looked up in the category tree repository.
     */
    @Override
    public String getCategoryName(Context context, String categoryUUID) {
        String name;

        if (categoryUUID == null || categoryUUID.equals("1")) {
            name = context.getResources().getString(R.string.uncategorised);
        } else if (categoryUUID.equals("2")) {
            name = context.getResources().getString(R.string.string_screen_off_memo);
        } else {
            NotesCategoryTreeEntity category = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentCategoryTreeRepository().getCategoryEntity(categoryUUID);
            name = category != null ? category.getDisplayName() : "";
        }

        // A missing category or an empty display name also falls back to the uncategorised label.
        return TextUtils.isEmpty(name) ? context.getResources().getString(R.string.uncategorised) : name;
    }

    /**
     * Missing categories yield 0, so callers cannot tell them apart from a stored 0.
     */
    @Override
    public int getCategoryDeleted(String categoryUUID) {
        NotesCategoryTreeEntity category = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentCategoryTreeRepository().getCategoryEntity(categoryUUID);
        if (category != null) {
            return category.getIsDeleted();
        }

        return 0;
    }

    /**
     * Marks the change dirty (1) and stamps it with TimeManager's current time.
     */
    @Override
    public int setNoteCategory(Context context, String noteUUID, String categoryUUID) {
        return setNoteCategory(context, noteUUID, categoryUUID, 1,
                TimeManager.getCurrentTime(context));
    }

    @Override
    public int getCategoryOrder(Context context, String categoryUUID) {
        NotesCategoryTreeEntity category = NotesDataRepositoryFactory.newInstance(BaseUtils.getApplicationContext()).createDocumentCategoryTreeRepository().getCategoryEntity(categoryUUID);
        if (category != null) {
            return category.getReorder();
        }

        return 0;
    }

    /**
     * Unlike the two lookups around it, builds the repository from the given context instead of
     * the application context from BaseUtils; unknown uuids give 0.
     */
    @Override
    public long getCategoryServerTimestamp(Context context, String categoryUUID) {
        NotesCategoryTreeEntity category = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getCategoryEntity(categoryUUID);
        if (category != null) {
            return category.getServerTimeStamp();
        }

        return 0;
    }

    @Override
    public void setTimestampAndDirty(Context context, String categoryUUID, long timeStamp, int dirty) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());

        oldCategoryDao.setTimestampAndDirtyForOldCategory(categoryUUID, timeStamp, dirty);
    }

    @Override
    public void updateCategoryNameAndColor(Context context, String categoryUUID, String name, int color) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao oldCategoryDao = database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        oldCategoryDao.setDisplayNameAndColorForOldCategory(categoryUUID, name, color);
    }

    /**
     * True for "1" without a lookup; otherwise true only for a category whose parent is OLD_NOTES.
     * The deleted flag is read but does not affect the result, so a deleted category under
     * OLD_NOTES still counts as existing.
     */
    @Override
    public boolean isExistCategory(Context context, String categoryUuid) {
        if ("1".equals(categoryUuid)) {
            return true;
        }

        NotesCategoryTreeEntity category = FolderManager.getInstance().getCategoryEntity(categoryUuid);
        if (category != null && PredefinedCategory.OLD_NOTES.getUuid().equals(category.getParentUuid())) {
            category.getIsDeleted();
            return true;
        }
        return false;
    }

    @Override
    public int setNoteCategory(Context context, String noteUUID, String categoryUUID, int isDirty, long categoryServerTimestamp) {

        SyncNoteDataRepository categorySyncDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();

        // uncategory로 만들려고하는 경우 uncategory uuid로 변환해줌
        if (TextUtils.isEmpty(categoryUUID) || categoryUUID.equals(PredefinedCategory.UNCATEGORIZED.getUuid())) {
            categoryUUID = "1";
        }

        // Any non-zero deleted value counts as deleted.
        if (categorySyncDataRepository.getNoteDeleted(noteUUID) != 0) {
            NotesCategoryTreeEntity category = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getAllDocumentCategoryTree(false).getFolder(categoryUUID);
            String categoryAbsolutePath = category != null ? category.getAbsolutePath() : "old:///Uncategorized";

            categorySyncDataRepository.updateNoteCategoryAndAbsolutePath(noteUUID, "trash:///",
                    isDirty, categoryServerTimestamp, categoryAbsolutePath);
        } else {
            categorySyncDataRepository.updateNoteCategory(noteUUID, categoryUUID, isDirty, categoryServerTimestamp);
        }

        return 1;
    }

    @Override
    public void setNoteCategoryDirty(Context context, String noteUUID, int isDirty) {
        SyncNoteDataRepository categorySyncDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        categorySyncDataRepository.updateDirtyCategory(noteUUID, isDirty);
    }

    /**
     * Resolves the category sync should see for a note. A missing note gives "1". For a note in
     * RECYCLE_BIN, the folder at the note's absolute path is returned when its parent is
     * OLD_NOTES, otherwise "1". Any other note returns its category uuid directly.
     */
    @Override
    public String getNoteCategoryUUID(Context context, String noteUUID) {
        MainListEntry note = ComposerLogger.getEntry(context, noteUUID);
        if (note != null) {
            if (PredefinedCategory.RECYCLE_BIN.getUuid().equals(note.getCategoryUuid())) {
                DocumentCategoryTree folderList = NotesDataRepositoryFactory.newInstance(context).createDocumentCategoryTreeRepository().getAllDocumentCategoryTree(false);
                NotesCategoryTreeEntity category = folderList.find(note.getAbsolutePath());
                if (category != null) {
                    String parentUuid = category.getParentUuid();
                    if (PredefinedCategory.OLD_NOTES.getUuid().equals(parentUuid)) {
                        return category.getUuid();
                    }
                }
                return "1";
            }
            return note.getCategoryUuid();
        }

        return "1";
    }

    @Override
    public int getDirtyCountOfNoteCategory(Context context) {
        SyncNoteDataRepository categorySyncDataRepository = new SyncNoteDataRepository();
        return categorySyncDataRepository.getOldDirtyCountOfNoteCategory();
    }

    /**
     * Returns the note's category dirty flag, or 0 when no entry exists for the uuid.
     */
    @Override
    public long getNoteCategoryDirty(Context context, String noteUUID) {
        NotesDocumentEntity note = ComposerLogger.getEntry(context, noteUUID);
        return note != null ? note.getCategoryIsDirty() : 0L;
    }

    /**
     * A null timestamp becomes 0.
     */
    @Override
    public long getNoteCategoryServerTimestamp(Context context, String noteUUID) {
        SyncNoteDataRepository categorySyncDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
        Long categoryUpdatedTime = categorySyncDataRepository.getNoteCategoryServerTimestamp(noteUUID);
        return categoryUpdatedTime != null ? categoryUpdatedTime : 0L;
    }

    @Override
    public HashMap<String, Long> getUuidAndNoteCategoryTimeList(Context context) {
        context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        database.syncCategoryTreeDao();
        database.syncDocumentDAO();
        SyncNoteDataRepository categorySyncDataRepository = new SyncNoteDataRepository();
        new SoftParentFolderChecker(database.categoryTreeClosureDAO());
        return categorySyncDataRepository.getOldUuidAndNoteCategoryTimeList();
    }

    /**
     * Builds the restore folder with the application context from BaseUtils; the result may be
     * null, as the annotation allows.
     */
    @Nullable
    @Override
    public NotesCategoryTreeEntity createRestoredFolder() {
        Context context = BaseUtils.getApplicationContext();
        return new RestoreFolderCreator(context).createFolderByVersion();
    }
}
