package categorytree;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The folders (category tree) as the folder sync writes them: the server's folders put in, moved,
 * trashed, restored and merged with a local folder of the same name, their closure rows kept.
 */
public class CategoryTreeRepository {
    private static final String TAG = "SyncCategoryTreeRepository";
    public final Context context;
    public final SyncCategoryTreeDao categoryTreeDao;
    public final SyncDocumentDAO syncDocumentDao;
    public final SoftParentFolderChecker parentFolderChecker;

    public CategoryTreeRepository(Context context) {
        this.context = context;
        NotesDatabase database = NotesDatabaseManager.getInstance();
        categoryTreeDao = database.syncCategoryTreeDao();
        syncDocumentDao = database.syncDocumentDAO();
        parentFolderChecker = new SoftParentFolderChecker(database.categoryTreeClosureDAO());
    }

    public SyncCategoryTreeInfo getSyncEntity(String uuid) {
        Debugger.d(TAG, "getSyncEntity " + uuid);
        return categoryTreeDao.getSyncEntity(uuid);
    }

    /** Takes the folder out of the recycle bin to the parent, with the server's time. */
    public void restoreFolderToParent(NotesFolder folder, String parentUuid, long serverTimestamp, SyncDocumentDAO documentDao) {
        Debugger.i(TAG, "restoreFolderToParent, " + folder.getUuid() + " -> " + parentUuid);
        categoryTreeDao.move(context, documentDao, folder.getUuid(), parentUuid, 0, System.currentTimeMillis());
        categoryTreeDao.updateParentFolder(folder.getUuid(), parentUuid, serverTimestamp, 0);
    }

    public void moveFolderToRecycleBin(NotesFolder folder, SyncDocumentDAO documentDao, long serverTimestamp) {
        Debugger.i(TAG, "moveFolderToRecycleBin, " + folder.getUuid());
        String recycleBin = PredefinedCategory.RECYCLE_BIN.getUuid();
        categoryTreeDao.move(context, documentDao, folder.getUuid(), recycleBin, TimeManager.getCurrentTime(context), System.currentTimeMillis());
        categoryTreeDao.updateParentFolder(folder.getUuid(), recycleBin, serverTimestamp, 0);
    }

    /** The sub folders of the one folder go under the other, their closure rows with them. */
    public void moveChildren(DocumentCategoryTree tree, NotesFolder from, NotesFolder to) {
        if (from == null || to == null) {
            return;
        }
        for (NotesFolder child : new ArrayList<>(from.getChildren())) {
            parentFolderChecker.checkInvalidRelationShip(child.getUuid(), to.getUuid());
            categoryTreeDao.updateParentFolder(child.getUuid(), to.getUuid(), to.getServerTimeStamp(), 1);
            categoryTreeDao.deleteMovingCategory(child.getUuid());
            categoryTreeDao.moveToParent(child.getUuid(), to.getUuid());
        }
    }

    /**
     * The notes of the merged folder go to the one that stays, the merged folder goes, and the map
     * records which folder stands for it now.
     */
    public void mergeDuplicateFolder(SyncDocumentDAO documentDao, DocumentCategoryTree tree, NotesFolder survivor, NotesFolder merged,
                                     HashMap mergedUuids) {
        if (survivor == null || merged == null) {
            return;
        }
        Debugger.i(TAG, "mergeDuplicateFolder, " + merged.getUuid() + " -> " + survivor.getUuid());
        for (String noteUuid : documentDao.getUUIDListByCategoryIncludeDeleted(merged.getUuid())) {
            documentDao.updateNoteCategory(noteUuid, survivor.getUuid(), 1, survivor.getServerTimeStamp());
        }
        categoryTreeDao.deleteCategory(merged.getUuid());
        categoryTreeDao.deleteCategoryClosure(merged.getUuid());
        mergedUuids.put(merged.getUuid(), survivor.getUuid());
    }
}
