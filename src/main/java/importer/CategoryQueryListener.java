/*
 * Inserts the folders returned by a category query and then starts the pending imports held by the
 * ImportDocumentManager. Each returned folder is logged and collected, and the batch is handed to
 * FolderManager as one FolderInsertTask. If the manager holds ImportItem entries, type-30 items
 * are imported one by one through ImportDocumentManager.startImport, and every other item goes in
 * one batch to a convert task chosen by the first remaining item's type. Otherwise each
 * ImportDocument is imported with its own uuid, path and folder. The deleteExternal flag given at
 * construction is passed to every startImport call made here.
 */
package importer;

import android.content.Context;
import android.os.AsyncTask;

import com.samsung.android.app.notes.sync.items.ImportItem;
import com.samsung.android.app.notes.sync.migration.importer.task.ConvertLMemoTask;
import com.samsung.android.app.notes.sync.migration.importer.task.ConvertNMemoTask;
import com.samsung.android.app.notes.sync.migration.importer.task.ConvertQMemoTask;
import com.samsung.android.app.notes.sync.migration.importer.task.ConvertSNoteTask;
import com.samsung.android.app.notes.sync.migration.importer.task.ConvertTMemoTask;
import com.samsung.android.support.senl.nt.base.common.access.sync.importer.data.ImportDocument;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.callback.OnCompletionListener;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.List;

import category.FolderQueryResult;
import app.sync.util.SyncUtils;

public final class CategoryQueryListener extends OnCompletionListener<FolderQueryResult> {
    public final ImportDocumentManager manager;
    /**
     * Passed unchanged to startImport, which hands it to ImportTask.setDeleteExternalFile for each
     * document or type-30 item imported here.
     */
    public final boolean deleteExternal;

    public CategoryQueryListener(ImportDocumentManager mgr, boolean delExt) {
        this.manager = mgr;
        this.deleteExternal = delExt;
    }

    @Override
    public final void onComplete(FolderQueryResult result) {
        ImportDocumentManager mgr = manager;

        // A null result or an empty folder list only skips folder insertion; the imports below
        // still start.
        if (result != null && !result.folders.isEmpty()) {
            ArrayList<NotesFolder> folders = new ArrayList<>();
            for (Object notesCategoryTree : result.folders) {
                // Entries arrive as Object and are cast, so an entry of any other type throws
                // ClassCastException and stops this callback before any import starts.
                NotesFolder category = (NotesFolder) notesCategoryTree;
                String msg = "importCategory. name : " + category.getDisplayName() +
                        ", uuid : " + category.getUuid() +
                        ", parent : " + category.getParentUuid();
                Debugger.d(ImportDocumentManager.TAG, msg);

                folders.add(category);
            }

            if (!folders.isEmpty()) {
                FolderInsertTask task = new FolderInsertTask(mgr, folders);
                FolderManager.getInstance().executeOperation(task);
            }
        }

        Context context = mgr.context;
        // Items take precedence: when the manager holds any ImportItem, this listener does not
        // import its documents list.
        if (!mgr.items.isEmpty()) {
            ArrayList<ImportItem> otherItems = new ArrayList<>();
            ArrayList<ImportItem> items = mgr.items;
            for (ImportItem item : items) {
                // The item's local path and title are joined into the path that startImport uses
                // to pick the .sdoc or SdocX task.
                String fullName = SyncUtils.joinPath(item.getLocalFullPath(), item.getTitle());

                if (item.getItemType() == 30) { // imported directly as a document
                    // Each type-30 item gets a fresh UUID, the literal folder uuid "1", its own
                    // delete type and the item itself, so startImport copies the item's metadata
                    // into an ImportDocInfo; title is null and the note is not marked as co-edit.
                    ImportDocumentManager.startImport(mgr, UUIDUtils.newUUID(context), fullName, "1", item.getDeleteType(), item, deleteExternal, null, false);
                } else {
                    otherItems.add(item);
                }
            }

            if (!otherItems.isEmpty()) {
                AsyncTask<Void, Void, List<ImportItem>> task = null;
                if (!otherItems.isEmpty()) {
                    // Only the first remaining item's type picks the task, and the whole list goes
                    // to it: items of types 11 and 32, with the type-11 item first, both go to
                    // ConvertNMemoTask.
                    int type = otherItems.get(0).getItemType();
                    ImportEventListener importEventListener = mgr.itemListener;
                    ArrayList<ImportItem> convertTaskItems = otherItems;

                    // A type with no case leaves task null, so those items are neither converted
                    // nor reported.
                    switch (type) {
                        case 11:
                            task = new ConvertNMemoTask(mgr.context, importEventListener, 3, convertTaskItems, true);
                            break;

                        case 13:
                        case 20:
                            task = new ConvertSNoteTask(mgr.context, importEventListener, 3, convertTaskItems, true);
                            break;

                        case 32:
                            task = new ConvertTMemoTask(mgr.context, importEventListener, 3, convertTaskItems, true);
                            break;

                        case 35:
                            task = new ConvertLMemoTask(mgr.context, importEventListener, 3, convertTaskItems, true);
                            break;

                        case 36:
                            task = new ConvertQMemoTask(mgr.context, importEventListener, 3, convertTaskItems, true);
                            break;
                    }
                }
                if (task != null) {
                    // Runs on the manager's executor, which is created on demand, instead of
                    // AsyncTask's default executor.
                    task.executeOnExecutor(mgr.getExecutor(), new Void[0]);
                }
            }
        } else {
            ArrayList<ImportDocument> documents = mgr.documents;
            for (ImportDocument taskItem : documents) {
                ImportDocument item = taskItem;

                // Documents keep their own uuid, path, folder, title and co-edit flag; deleteType
                // 0 and a null item mean startImport sets no uuid pair and a null document info.
                ImportDocumentManager.startImport(mgr, item.getUuid(context), item.getPath(), item.getFolderUuid(), 0, null, deleteExternal, item.getTitle(), item.isCoeditNote());
            }
        }
    }
}
