/*
 * Inserts a batch of folders through FolderManager and repairs parent links whenever the insert
 * throws InvalidParentFolderException. On that exception, the source folder named in the exception
 * is moved under a restored folder, or under the uncategorized category when no restored folder is
 * created. This move is done through the category tree DAO, and then the whole batch is inserted
 * again. The loop exits only when an insert returns normally; any other exception leaves run.
 */
package importer;

import contract.AppContextHolder;

import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.List;

public final class FolderInsertTask implements Runnable {
    public final ImportDocumentManager manager;
    public final List<NotesFolder> folders;

    public FolderInsertTask(ImportDocumentManager mgr, ArrayList<NotesFolder> folders) {
        this.manager = mgr;
        this.folders = folders;
    }

    @Override
    public final void run() {
        // Each failed attempt re-parents the one folder named in the exception, so a batch with
        // three folders whose parents are invalid takes at least four insert attempts.
        while (true) {
            try {
                FolderManager.getInstance().insert(this.folders);
                return;
            } catch (InvalidParentFolderException e) {
                String msg = "insertToDatabase, e : " + e.getMessage();
                Debugger.e(ImportDocumentManager.TAG, msg);

                InvalidParentFolderException.Info extraInfo = e.getExtraInfo();

                // handle InvalidParentFolderException
                ImportDocumentManager mManager = manager;
                // createRestoredFolder may return null, in which case the predefined uncategorized
                // category's uuid is used as the new parent.
                NotesCategoryTreeEntity createRestoredFolder = AppContextHolder.getInstance().sDocCategoryResolverContract.createRestoredFolder();
                // Only the folder reported by the exception is moved; the rest of the batch is
                // retried as given.
                String folderUuid = extraInfo.getSourceFolderUuid();
                String restoredFolderUUID = createRestoredFolder != null ?
                        createRestoredFolder.getUuid() : PredefinedCategory.UNCATEGORIZED.getUuid();

                // handle invalid parentUUID of child-object
                mManager.context.getApplicationContext();
                NotesDatabase database = NotesDatabaseManager.getInstance();
                SyncCategoryTreeDao dao = database.syncCategoryTreeDao();
                database.syncDocumentDAO();
                SyncNoteDataRepository repository = new SyncNoteDataRepository();
                SoftParentFolderChecker checker = new SoftParentFolderChecker(database.categoryTreeClosureDAO());
                // This timestamp is written with the parent change in updateParentFolder.
                long timeMillis = TimeManager.getCurrentTime();

                // The relationship check runs before and again after the parent row is updated.
                // Then the folder's moving-category rows are deleted and it is attached under the
                // new parent, in that order.
                checker.checkInvalidRelationShip(folderUuid, restoredFolderUUID);
                dao.updateParentFolder(folderUuid, restoredFolderUUID, timeMillis, 1);
                checker.checkInvalidRelationShip(folderUuid, restoredFolderUUID);
                dao.deleteMovingCategory(folderUuid);
                // After these writes the loop goes round and inserts the same folder list again.
                dao.moveToParent(folderUuid, restoredFolderUUID);
            }
        }
    }
}
