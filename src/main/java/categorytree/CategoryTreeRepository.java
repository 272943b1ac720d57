package categorytree;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;

import java.util.ArrayList;

/**
 * The folder tree as the sync changes it: the folder and note tables, the check that keeps a
 * folder from becoming its own ancestor, and merging a duplicate folder into the one kept.
 */
public class CategoryTreeRepository {
    private static final String TAG = "SyncCategoryTreeRepository";
    public final Context context;
    public final SyncCategoryTreeDao categoryTreeDao;
    public final SyncDocumentDAO documentDao;
    public final SyncDocumentDAO syncDocumentDao;
    public final SoftParentFolderChecker parentFolderChecker;

    public CategoryTreeRepository(Context context) {
        this.context = context.getApplicationContext();
        NotesDatabase database = NotesDatabaseManager.getInstance();
        categoryTreeDao = database.syncCategoryTreeDao();
        documentDao = database.syncDocumentDAO();
        syncDocumentDao = documentDao;
        parentFolderChecker = new SoftParentFolderChecker(database.categoryTreeClosureDAO());
    }

    /** The child folders of the duplicate move under the folder that is kept. */
    public void moveChildFolders(DocumentCategoryTree tree, NotesFolder duplicate, NotesFolder kept) {
        if (duplicate == null || kept == null) {
            return;
        }
        long serverTime = TimeManager.getCurrentTime(context);
        for (NotesFolder child : new ArrayList<>(duplicate.getChildren())) {
            Debugger.i(TAG, "moveChildFolders " + child.getUuid() + " -> " + kept.getUuid());
            parentFolderChecker.checkInvalidRelationShip(child.getUuid(), kept.getUuid());
            categoryTreeDao.updateParentFolder(child.getUuid(), kept.getUuid(), serverTime, 1);
        }
    }

    /** The notes of the duplicate move into the folder that is kept, and the duplicate goes. */
    public void moveNotes(SyncDocumentDAO dao, DocumentCategoryTree tree, NotesFolder kept, NotesFolder duplicate,
                          Runnable onMoved) {
        if (duplicate == null || kept == null) {
            return;
        }
        Debugger.i(TAG, "moveNotes " + duplicate.getUuid() + " -> " + kept.getUuid());
        dao.updateCategoryByCategoryUuidWithCategoryServerTimestamp(kept.getUuid(), duplicate.getUuid(),
                TimeManager.getCurrentTime(context));
        categoryTreeDao.deleteCategoryClosure(duplicate.getUuid());
        categoryTreeDao.deleteCategory(duplicate.getUuid());
        if (onMoved != null) {
            onMoved.run();
        }
    }
}
