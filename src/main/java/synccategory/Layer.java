package synccategory;

import android.content.Context;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The folders (category tree) and notes as sync writes them, with the steps that fold a folder
 * into another of the same name.
 */
public class Layer {
    public final SyncDocumentDAO documentDao;
    public final SyncCategoryTreeDao categoryTreeDao;
    public final SoftParentFolderChecker parentFolderChecker;
    private final Context mContext;

    public Layer(Context context) {
        NotesDatabase database = NotesDatabaseManager.getInstance();
        mContext = context;
        documentDao = database.syncDocumentDAO();
        categoryTreeDao = database.syncCategoryTreeDao();
        parentFolderChecker = new SoftParentFolderChecker(database.categoryTreeClosureDAO());
    }

    /** Moves the sub folders of one folder under another. */
    public void moveChildFolders(DocumentCategoryTree tree, NotesFolder from, NotesFolder to) {
        if (from == null || to == null) {
            return;
        }
        long serverTime = TimeManager.getCurrentTime(mContext);
        long now = System.currentTimeMillis();
        for (NotesFolder child : new ArrayList<>(from.getChildren())) {
            categoryTreeDao.moveInternal(child.getUuid(), to.getUuid(), serverTime, now, documentDao, tree);
        }
    }

    /**
     * Moves the notes of the folder that goes (all of them when uuids is null, else those listed)
     * into the folder that stays, and deletes the folder that goes when it is left empty.
     */
    public void moveNotes(SyncDocumentDAO dao, DocumentCategoryTree tree, NotesFolder to, NotesFolder from,
            Collection<String> uuids) {
        if (from == null || to == null) {
            return;
        }
        if (uuids == null) {
            dao.updateCategoryByCategoryUuid(to.getUuid(), from.getUuid());
            categoryTreeDao.deleteMovingCategory(from.getUuid());
            categoryTreeDao.deleteInternal(from.getUuid(), TimeManager.getCurrentTime(mContext), System.currentTimeMillis());
        } else {
            {
                dao.updateCategory(to.getUuid(), uuids, TimeManager.getCurrentTime(mContext));
            }
        }
    }
}
