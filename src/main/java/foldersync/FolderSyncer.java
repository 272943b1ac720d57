/*
 * Runs one folder sync pass for notes. It downloads the server's folder changes since the saved
 * change point and applies them to the local category tree through a background task. It runs
 * one-time repair steps, each gated by a boolean preference, then uploads local folder changes
 * unless auto sync is blocked. The SyncSession is the shared state: its multiTypeHolder supplies
 * the CategoryTreeRepository, its folderNodeMap holds server folder nodes, and its changePoint
 * records where the next pass should resume. handleSyncError reports failures and, for some server
 * errors, repairs misplaced folders and notes before resetting that change point.
 */
package foldersync;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import syncdao.AccountDeleteDao;
import contract.AppContextHolder;
import autosync.AutoSyncManager;
import categorytree.CategoryTreeRepository;
import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.db.DirtyDocumentStore;
import com.samsung.android.app.notes.sync.db.ParentIdResolver;
import com.samsung.android.app.notes.sync.db.FolderNodeStore;
import com.samsung.android.app.notes.sync.db.SyncItemStore;
import com.samsung.android.app.notes.sync.db.UpSyncTask;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.DocumentCategoryTree;
import com.samsung.android.support.senl.nt.data.database.core.document.folder.NotesFolder;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.FolderTimeUtils;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import cancel.CancelToken;
import app.sync.task.ServerNoteInfoTask;
import app.sync.misc.MultiTypeHolder;
import util.SyncUtils;
import request.FolderChangeRequest;
import sync.document.SyncOperationSDocx;
import sync.document.SyncSession;
import synclog.SyncLogger;
import app.sync.util.DocumentServiceHelper;
import syncutil.ErrorReport;
import sync.task.MultiTaskRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the session, the sync operation and the cancel token for one pass, plus lists that other
 * steps fill and read during that pass.
 */
public final class FolderSyncer {
    /**
     * Session for this pass; read for its context, server info, stores, folderNodeMap and
     * multiTypeHolder, and written through its changePoint field.
     */
    public final SyncSession syncContext;
    /**
     * Used for cancel checks, for initializeSync before the single retry after a 403, and, through
     * its own session, for the repair in handleSyncError.
     */
    public final SyncOperationSDocx syncSession;
    /**
     * Checked once before the download and once after it, before the repair and upload steps.
     */
    public final CancelToken syncState;
    /**
     * Folders whose closure rows and trash state applyFolderChanges rebuilds after its delete
     * step, so entries must be in place before that call.
     */
    public final ArrayList treeClosureEntities = new ArrayList<>();
    public final syncsession.SyncNoteOperator noteOperator = new syncsession.SyncNoteOperator();
    /** The notes that this pass deleted because the server did. */
    public final ArrayList syncResult = new ArrayList<>();

    /**
     * Only stores the three references; no work or I/O happens until downSyncFolders is called.
     */
    public FolderSyncer(SyncSession syncContext, SyncOperationSDocx session, CancelToken token) {
        this.syncContext = syncContext;
        this.syncSession = session;
        this.syncState = token;
    }

    /**
     * Steps run in a fixed order: a cancel check, a one-time uncategorized-note repair, a download
     * of folder changes (applied by ServerNoteInfoTask), a second cancel check, the trashed-folder
     * and shared-note repairs, then the upload task. The change point is advanced only after the
     * apply task returns without throwing.
     */
    public final void downSyncFolders() throws SyncException {
        SyncSession syncContext = this.syncContext;
        Context context = syncContext.context;
        AccountDeleteDao accountDeleteDao = syncContext.serverInfo;
        DocumentServiceHelper.isServiceAvailable(context);
        // Checked before any network or database work so a cancelled pass does no changes.
        this.syncSession.checkCancelToken(this.syncState, "downSyncServerChanges");

        // One-time repair: notes whose category uuid is "UUID_UNCATEGORIZED" are moved to category
        // "1". The flag is saved after the scan even when the list is empty or null, so later
        // passes skip this block.
        if (!SyncUtils.getBooleanPreference("sync_v2_pref", "repairOldNoteAfterAppUpdate", false)) {
            List uuidList = AppContextHolder.getInstance().sDocResolverContract.getUUIDList(context);
            if (uuidList != null && uuidList.size() > 0) {
                SyncNoteDataRepository syncNoteDataRepository = NotesDataRepositoryFactory.newInstance(context).createSyncNoteDataRepository();
                NotesDatabaseManager.getInstance().syncInfoDAO();
                for (String uuid : (List<String>) uuidList) {
                    MainListEntry entry = (NotesDocumentEntity) (uuid != null ? new AccountDeleteDao(context, uuid) : null).entity;
                    if ("UUID_UNCATEGORIZED".equals(entry != null ? entry.getCategoryUuid() : "")) {
                        Debugger.f("SyncFolder", "repairOldNote() : uuid = " + uuid + " to 1");
                        syncNoteDataRepository.updateNoteCategory(uuid, "1");
                    }
                }
            }
            // Saved outside the null or empty check, so the scan is not repeated on the next pass.
            SyncUtils.saveBooleanPreference("sync_v2_pref", "repairOldNoteAfterAppUpdate", true);
        }

        DocumentServiceHelper.logFolderStep("SyncFolder", "Folder (downSync)");
        DocumentServiceHelper.recordSyncStep(context, "downSync");
        // When the stored folder change point is not the default string and the trashed-note
        // repair flag is unset, the session change point is reset to that default. This method
        // never sets that flag itself.
        if (SyncUtils.getStringPreference("sync_v2_pref", "folderLastChangePoint", "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0=")
                != "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0="
                && !SyncUtils.getBooleanPreference("sync_v2_pref", "repairTrashedNoteAfterAppUpdate", false)) {
            // Only the session field changes here; the request below still reads the saved
            // preference, not this field.
            syncContext.changePoint = "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0=";
        }

        WDoc.FolderChange folderChange;
        // Asks the server for folder changes since the saved change point, with 0 as the last
        // argument, and parses the reply into a FolderChange.
        try {
            folderChange = new FolderChangeRequest(accountDeleteDao, context,
                    SyncUtils.getStringPreference("sync_v2_pref", "folderLastChangePoint",
                    "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0="),
                    0).executeAndParseResponse();
        } catch (SyncException e) {
            // Only status 403 gets a retry; any other SyncException leaves this method unchanged.
            if (e.getStatusCode() != 403) {
                throw e;
            }
            // The session is reinitialised before the single retry. A second failure is thrown
            // from inside the catch block and is not caught again.
            this.syncSession.initializeSync();
            folderChange = new FolderChangeRequest(accountDeleteDao, context,
                    SyncUtils.getStringPreference("sync_v2_pref", "folderLastChangePoint",
                    "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0="),
                    0).executeAndParseResponse();
        }
        // A null payload means no folder changes. A non-error report is sent, the server's change
        // point is kept if it is non-empty, and folderChange is nulled so the apply block below is
        // skipped.
        if ((WDoc.FolderChangeData) folderChange.folderChange == null) {
            Debugger.i("SyncFolder", "getFolderChangeFromServer() : None");
            SyncLogger logger = DocumentServiceHelper.logger;
            ErrorReport report = new ErrorReport();
            report.message = "No server folder change";
            report.send(context);
            if (!TextUtils.isEmpty((String) folderChange.changePoint)) {
                syncContext.changePoint = (String) folderChange.changePoint;
            }
            folderChange = null;
        } else {
            // The static pending folder list is cleared only when there is a payload to apply,
            // since it is shared by every session.
            SyncSession.pendingFolders.clear();
        }
        if (folderChange != null) {
            final ArrayList folderItems = new ArrayList<>();
            final ArrayList ignoredItems = new ArrayList<>();
            final ArrayList convertedEntities = new ArrayList<>();
            try {
                // beginWrite is called before the folder node list is read out of the payload.
                folderChange.beginWrite();
                final ArrayList folderNodeList = ((WDoc.FolderChangeData) folderChange.folderChange).folderNodes;
                final HashMap processedNoteIds = new HashMap<>();
                // The task gets this syncer plus empty lists and map, which it fills while it
                // applies the server nodes; FolderManager runs it.
                final ServerNoteInfoTask bgTask = new ServerNoteInfoTask(this, processedNoteIds, folderNodeList, folderItems, ignoredItems, convertedEntities);

                FolderManager.getInstance().executeOperation(bgTask);
            } finally {

                // Runs in finally so the result record is attempted even when the apply task
                // throws. Its own failure is only logged so it cannot hide the task's exception.
                try {
                    DocumentServiceHelper.recordSyncResult(context, "getFolderChanges_res");
                } catch (Exception e) {
                    ComposerLogger.logException(e,
                            new StringBuilder("updateFoldersAndNotesDbWithFolderChange : fail to writeDbDump = "),
                            "SyncFolder");
                }
            }
            DocumentServiceHelper.recordSyncStep(context, "downSync");
            // Reached only when the apply task did not throw, so a failed apply keeps the old
            // change point and the same changes are fetched again.
            syncContext.changePoint = (String) folderChange.changePoint;
        }
        // Second cancel point, after the download and before the repairs and the upload.
        this.syncSession.checkCancelToken(this.syncState, "downSyncServerChanges!");
        // Trashed-folder repair runs as a MultiTaskRunnable with 10 while the flag is unset; this
        // method does not save that flag.
        if (!SyncUtils.getBooleanPreference("sync_v2_pref", "repairTrashedFolderAfterAppUpdate", false)) {
            FolderManager.getInstance().executeOperation(new MultiTaskRunnable(this, 10));
        }
        // One-time repair of notes whose shared state is invalid: each one is moved to a coedit or
        // shared folder by the kind of its uuid, then the flag is saved.
        if (!SyncUtils.getBooleanPreference("sync_v2_pref", "repairSharedNoteAfterAppUpdate", false)) {
            SyncNoteDataRepository noteRepo = ComposerLogger.getNoteRepository(context, context);
            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
            NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
            NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();
            List<String> uuidListInvalidSharedNote = noteRepo.getUuidListInvalidSharedNote();
            if (uuidListInvalidSharedNote != null && uuidListInvalidSharedNote.size() > 0) {
                for (String uuid : uuidListInvalidSharedNote) {
                    if (UUIDUtils.isCoeditUuid(uuid)) {
                        Debugger.f("SyncFolder", "repairSharedNote() : uuid = " + uuid + " to coedit:///");
                        syncContext.itemStore.documentDao.setNoteFolder(uuid, "coedit:///");
                    } else {
                        Debugger.f("SyncFolder", "repairSharedNote() : uuid = " + uuid + " to shared:///");
                        syncContext.itemStore.documentDao.setNoteFolder(uuid, "shared:///");
                    }
                }
            }
            SyncUtils.saveBooleanPreference("sync_v2_pref", "repairSharedNoteAfterAppUpdate", true);
        }
        AutoSyncManager.getInstance();
        // Local folder changes are uploaded only when auto sync is not blocked; a blocked state
        // skips the upload but keeps the download results.
        if (!AutoSyncManager.isAutoSyncBlocked()) {
            DocumentServiceHelper.logFolderStep("SyncFolder", "Folder (upSync)");
            DocumentServiceHelper.recordSyncStep(context, "upSync");
            FolderManager.getInstance().executeOperation(new UpSyncTask(this, 2));
        }
        DocumentServiceHelper.isServiceAvailable(context);
    }

    /**
     * Applies one batch of server folder changes in a fixed order: inserts, updates, deletes,
     * re-parenting of children of deleted folders, closure rebuild, trash reconciliation, then a
     * same-name merge. When all three lists are empty, nothing happens. Each step reads the
     * repository again from the session's multiTypeHolder.
     */
    public static void applyFolderChanges(FolderSyncer folderSyncer, List insList, List updList, List delList) {
        if (!insList.isEmpty() || !updList.isEmpty() || !delList.isEmpty()) {
            SyncSession syncSession = folderSyncer.syncContext;
            MultiTypeHolder createHolder = syncSession.multiTypeHolder;
            if (!insList.isEmpty()) {
                LoggerBase.f("FolderWriteResolver", "createFolderDb, entityList: " + insList);
            }
            // Once any list is non-empty, the insert step runs even when insList itself is empty;
            // only the log line depends on it.
            CategoryTreeRepository createRepo = (CategoryTreeRepository) createHolder.value;
            Debugger.i("SyncCategoryTreeRepository", "insertFolderBySync ");
            // The whole insert list is checked for invalid parent relations before any row is
            // written.
            createRepo.parentFolderChecker.checkInvalidRelationShip(insList);
            createRepo.categoryTreeDao.insertFolder(insList);

            MultiTypeHolder multiTypeHolder = syncSession.multiTypeHolder;
            if (!updList.isEmpty()) {
                LoggerBase.f("FolderWriteResolver", "updateFolderDb, entityList: " + updList);
            }
            CategoryTreeRepository updateRepo = (CategoryTreeRepository) multiTypeHolder.value;
            Debugger.i("SyncCategoryTreeRepository", "updateFolderBySync ");
            // Each update is checked against its own uuid and parent uuid before its row is
            // written.
            for (NotesCategoryTreeEntity entity : (List<NotesCategoryTreeEntity>) updList) {
                Debugger.i("SyncCategoryTreeRepository", "dumpCategoryTreeClosure, entity : " + entity);
                String uuid = entity.getUuid();
                String parentUuid = entity.getParentUuid();
                updateRepo.parentFolderChecker.checkInvalidRelationShip(uuid, parentUuid);
                updateRepo.categoryTreeDao.update(entity);
            }

            multiTypeHolder.deleteFolderDb(delList);

            // Children of each deleted folder are moved out: live children (isDeleted 0) go to
            // UNCATEGORIZED and trashed ones (2) go to RECYCLE_BIN. Example: deleting A with
            // children B (0) and C (2) moves B to the uncategorized uuid and C to the recycle bin
            // uuid.
            CategoryTreeRepository remakeRepo = (CategoryTreeRepository) multiTypeHolder.value;
            Debugger.i("SyncCategoryTreeRepository", "remakeFolder, entityList : " + delList);
            Context context = remakeRepo.context;
            // Both times are taken once, so every move in this call carries the same time values.
            long currentTimeMillis = System.currentTimeMillis();
            long currentTime = TimeManager.getCurrentTime(remakeRepo.context);
            SyncDocumentDAO remakeDocumentDao = remakeRepo.syncDocumentDao;
            for (String deletedUuid : (List<String>) delList) {
                SyncCategoryTreeDao categoryTreeDao = remakeRepo.categoryTreeDao;
                for (NotesCategoryTreeEntity entity : categoryTreeDao.getEntityListByParentUuid(deletedUuid)) {
                    String uuid;
                    PredefinedCategory category;
                    if (entity.getIsDeleted() == 0) {
                        uuid = entity.getUuid();
                        category = PredefinedCategory.UNCATEGORIZED;
                    } else {
                        // Rows with an isDeleted value other than 0 or 2 are left where they are.
                        if (entity.getIsDeleted() != 2) {
                            continue;
                        }
                        uuid = entity.getUuid();
                        category = PredefinedCategory.RECYCLE_BIN;
                    }
                    categoryTreeDao.move(context, remakeDocumentDao, uuid, category.getUuid(), currentTime, currentTimeMillis);
                }
            }

            // For each closure entity, the relation is checked, its moving rows are deleted and it
            // is attached under its parent. The delete and move run as a pair per folder, in list
            // order.
            ArrayList treeClosureEntities = folderSyncer.treeClosureEntities;
            CategoryTreeRepository closureRepo = (CategoryTreeRepository) multiTypeHolder.value;
            Debugger.i("SyncCategoryTreeRepository", "remakeTreeClosure, entityList : " + treeClosureEntities);
            for (NotesCategoryTreeEntity entity : (ArrayList<NotesCategoryTreeEntity>) treeClosureEntities) {
                String uuid = entity.getUuid();
                String parentUuid = entity.getParentUuid();
                closureRepo.parentFolderChecker.checkInvalidRelationShip(uuid, parentUuid);
                NotesCategoryTreeDAO closureDao = closureRepo.categoryTreeDao;
                closureDao.deleteMovingCategory(uuid);
                closureDao.moveToParent(uuid, parentUuid);
            }

            CategoryTreeRepository relocateRepo = (CategoryTreeRepository) multiTypeHolder.value;
            System.currentTimeMillis();
            TimeManager.getCurrentTime(relocateRepo.context);
            SyncDocumentDAO relocateDocumentDao = relocateRepo.syncDocumentDao;
            // The tree is loaded once, after the writes above, so it reflects them. Moves made by
            // the loop below do not show up in it for later entries.
            DocumentCategoryTree allDocumentCategoryTree = relocateRepo.categoryTreeDao.getAllDocumentCategoryTree(false);
            for (NotesCategoryTreeEntity entity : (ArrayList<NotesCategoryTreeEntity>) treeClosureEntities) {
                // A live folder whose path lies inside the recycle bin is restored to its parent
                // with the parent's server timestamp. Otherwise, any trashed children are moved to
                // the recycle bin with the folder's own timestamp.
                if (entity.getIsDeleted() == 0) {
                    NotesFolder folder = allDocumentCategoryTree.getFolder(entity.getUuid());
                    if (folder != null) {
                        String absolutePath = folder.getAbsolutePath();
                        if (absolutePath != null) {
                            if (absolutePath.contains(PredefinedCategory.RECYCLE_BIN.getPath())) {
                                String parentUuid = folder.getParentUuid();
                                folder.getParent().getLastModifiedAt();
                                relocateRepo.restoreFolderToParent(folder, parentUuid, folder.getParent().getServerTimeStamp(), relocateDocumentDao);
                                continue;
                            }
                            for (NotesFolder child : folder.getChildren()) {
                                if (child.getIsDeleted() == 2) {
                                    relocateRepo.moveFolderToRecycleBin(child, relocateDocumentDao, folder.getServerTimeStamp());
                                }
                            }
                        }
                    }
                    continue;
                }
                // A trashed folder whose parent's path contains the uncategorized path is moved to
                // the recycle bin with the parent's timestamp. Otherwise, its live children are
                // restored to their parents with the folder's timestamp.
                if (entity.getIsDeleted() == 2) {
                    NotesFolder folder = allDocumentCategoryTree.getFolder(entity.getUuid());
                    if (folder != null) {
                        String absolutePath = folder.getParent().getAbsolutePath();
                        if (absolutePath != null) {
                            if (absolutePath.contains(PredefinedCategory.UNCATEGORIZED.getPath())) {
                                relocateRepo.moveFolderToRecycleBin(folder, relocateDocumentDao, folder.getParent().getServerTimeStamp());
                                continue;
                            }
                            for (NotesFolder child : folder.getChildren()) {
                                if (child.getIsDeleted() == 0) {
                                    String parentUuid = child.getParentUuid();
                                    folder.getLastModifiedAt();
                                    relocateRepo.restoreFolderToParent(child, parentUuid, folder.getServerTimeStamp(), relocateDocumentDao);
                                }
                            }
                        }
                    }
                }
            }
            // Listeners are notified once, after all tree writes, with the values 1 and 3.
            DataUpdateManager.getInstance().onDataUpdated(1, 3);
            // Same-name merging runs last, first for inserted and then for updated entities, so it
            // sees the final parents set above.
            folderSyncer.mergeFolders(insList);
            folderSyncer.mergeFolders(updList);
        }
    }

    /**
     * Walks from parentUuid up toward "root" and adds each ancestor node to list and map. It
     * raises each node's syncModifiedTime to at least timestamp, then recurses with that raised
     * time. Example: a child at 100 with a parent at 80 sets the parent to 100; a grandparent at
     * 150 stays 150, and its own parent gets at least 150.
     */
    public final void collectParentFolderNodes(HashMap map, ArrayList list, long timestamp, String parentUuid) {
        if ("root".equals(parentUuid)) {
            return;
        }
        // A node already in map stops the walk, so shared ancestors are added once and a parent
        // loop cannot recurse forever.
        if (!map.containsKey(parentUuid)) {
            SyncSession session = this.syncContext;
            // The session's node is used when present and is changed in place. Otherwise the node
            // is built from the local category row and is added only to map and list, not to the
            // session map.
            FolderNodeItem folderNode = (FolderNodeItem) session.folderNodeMap.get(parentUuid);
            if (folderNode == null) {
                CategoryTreeRepository repository = new CategoryTreeRepository(session.context);
                Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + parentUuid);
                folderNode = FolderNodeStore.toFolderNodeItem(repository.categoryTreeDao.getEntity(parentUuid));
                Debugger.i("SyncFolder", "addIgnoredFolderNode() : Not dirty folderUuid <- " + parentUuid);
            }
            // Times only go up here, so an ancestor is never older than the node it was reached
            // from.
            if (folderNode.syncModifiedTime < timestamp) {
                folderNode.syncModifiedTime = timestamp;
            }
            list.add(folderNode);
            map.put(folderNode.uUid, folderNode);
            collectParentFolderNodes(map, list, folderNode.syncModifiedTime, folderNode.parentFolderNodeId);
        }
    }

    /**
     * Builds the local folder row for a server node. State "normal" maps to isDeleted 0 and any
     * other state to 2. The parent is resolved with that flag and written back into the item. The
     * existing local entity gets every server field and a dirty flag of 0. The result is null when
     * FolderManager has no entity for the uuid.
     */
    public final NotesCategoryTreeEntity toCategoryEntity(FolderNodeItem item) {
        int isDeleted = item.state.equals("normal") ? 0 : 2;
        String uuid = ParentIdResolver.resolve(isDeleted, item.parentFolderNodeId);
        // The item keeps the resolved parent, so later readers of this node see the same parent as
        // the row.
        item.parentFolderNodeId = uuid;
        String uUid = item.uUid;
        long timestamp = item.syncModifiedTime;
        long createdTime = item.createdTime;
        long lastModifiedTime = item.lastModifiedTime;
        long recycleBinMovedTime = item.recycleBinMovedTime;
        String name = item.name;
        String restorePath = item.restorePath;
        int isSyncWithMS = item.isSyncWithMS;
        int displayNameColor = item.displayNameColor;
        int reorder = item.reorder;

        NotesCategoryTreeEntity categoryEntity = FolderManager.getInstance().getCategoryEntity(uUid);
        if (categoryEntity != null) {

            categoryEntity.setParentUuid(uuid);
            categoryEntity.setDisplayName(name);
            categoryEntity.setRestorePath(restorePath);
            // Dirty is cleared because the row now matches the server copy.
            categoryEntity.setIsDirty(0);
            categoryEntity.setServerTimeStamp(timestamp);
            categoryEntity.setCreatedAt(createdTime);
            categoryEntity.setLastModifiedAt(lastModifiedTime);
            categoryEntity.setIsDeleted(isDeleted);
            categoryEntity.setRecycleBinTimeMoved(recycleBinMovedTime);
            categoryEntity.setIsSyncWithMS(isSyncWithMS);
            categoryEntity.setDisplayNameColor(displayNameColor);
            categoryEntity.setReorder(reorder);


        }
        return categoryEntity;
    }

    public static void clearDirtyFlags(FolderSyncer folderSyncer, ArrayList items) {
        ArrayList toDelete = new ArrayList<>();
        SyncSession session = folderSyncer.syncContext;
        session.context.getApplicationContext();
        NotesDatabase db = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao folderDao = db.syncCategoryTreeDao();
        db.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(db.categoryTreeClosureDAO());

        ArrayList dirtyFolders = new ArrayList<>();
        Debugger.d("SyncCategoryTreeRepository", "getDirtyList, dirtyFlag: 1");
        // Dirty uuids are collected before the loop, so each item is only a list lookup.
        for (NotesCategoryTreeEntity folder : folderDao.getDirtyList(1)) {
            dirtyFolders.add(folder.getUuid());
        }

        DirtyDocumentStore dirtyStore = session.dirtyStore;
        ArrayList dirtyNotes = new ArrayList<>();
        for (NotesDocumentEntity entry : dirtyStore.documentDao.getIsCategoryDirtyList(1, true)) {
            if (entry.isSdocx()) {
                String uuid = entry.getUuid();
                if (!"coedit:///".equals(entry.getCategoryUuid())) {
                    dirtyNotes.add(uuid);
                }
            }
        }

        // Holds a loaded folder sync row so repeated items for the same uuid can reuse it instead
        // of querying again.
        SyncCategoryTreeInfo cachedFolderInfo = null;
        for (FolderNodeItem folderNode : (List<FolderNodeItem>) items) {
            // Starts at -1, so an item without a local row matches only if its syncModifiedTime is
            // also -1.
            long originalTimestamp = -1L;
            if (folderNode.type.equals("folder")) {
                if (dirtyFolders.contains(folderNode.uUid)) {
                    if (folderNode.state.equals("deleted")) {
                        toDelete.add(folderNode.uUid);
                    } else {

                        String uuid = folderNode.uUid;
                        SyncCategoryTreeInfo previousFolderInfo;
                        if (cachedFolderInfo == null) {
                            Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + uuid);
                            cachedFolderInfo = folderDao.getSyncEntity(uuid);
                            previousFolderInfo = cachedFolderInfo;
                        } else if (!uuid.equals(cachedFolderInfo.getUUID())) {
                            Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + uuid);
                            SyncCategoryTreeInfo syncEntity = folderDao.getSyncEntity(uuid);
                            previousFolderInfo = cachedFolderInfo;
                            cachedFolderInfo = syncEntity;
                        } else {
                            previousFolderInfo = cachedFolderInfo;
                        }

                        if (cachedFolderInfo != null) {
                            originalTimestamp = cachedFolderInfo.getServerTimestamp();
                        }
                        // Example: a local server timestamp of 500 and an item time of 500 clears
                        // the dirty flag. An item time of 501 leaves the folder dirty for another
                        // upload.
                        if (originalTimestamp == folderNode.syncModifiedTime) {
                            ((CategoryTreeRepository) session.multiTypeHolder.value).categoryTreeDao.updateIsDirty(folderNode.uUid, 0);
                        }
                        cachedFolderInfo = previousFolderInfo;

                    }
                }
            } else if (dirtyNotes.contains(folderNode.uUid)) {
                String uuid = folderNode.uUid;
                NotesDocumentEntity docEntity = null;
                if (uuid != null) {
                    Context context = session.context;
                    docEntity = ComposerLogger.getDocumentByUuid(context, uuid);
                    ComposerLogger.clearContext(context, context);
                }
                if (docEntity != null) {
                    originalTimestamp = docEntity.getCategoryServerTimeStamp();
                }
                // The note rule matches the folder one: the category server timestamp must equal
                // the item's time, or the dirty category flag stays set.
                if (originalTimestamp == folderNode.syncModifiedTime) {
                    session.itemStore.documentDao.updateDirtyCategory(folderNode.uUid, 0);
                }
            }
        }
        // Deleted-state folders are removed after the loop, so the dirty list read above still
        // contained them during the loop.
        session.multiTypeHolder.deleteFolderDb(toDelete);
    }

    /**
     * Sends an error report when the service is available, then sorts by exception code. Codes 327
     * and 326 are only logged and swallowed. For 315, status 400 runs a repair, 409 is logged, and
     * both reset the change point. Status 405 is logged and returns without a reset. Other 315
     * statuses and all other codes are rethrown.
     */
    public static void handleSyncError(FolderSyncer syncer, SyncException e) throws SyncException {
        SyncSession session = syncer.syncContext;
        if (DocumentServiceHelper.isServiceAvailable(session.context)) {
            Context context = session.context;
            if (DocumentServiceHelper.isServiceAvailable(context)) {
                ErrorReport report = new ErrorReport();
                report.stackTrace = Log.getStackTraceString(e);
                report.isError = true;
                report.message = "error";
                report.send(context);
            }
        }
        if (e.getExceptionCode() == 327) {
            Debugger.ef("SyncFolder", "handleSyncError: ", e);
        } else if (e.getExceptionCode() == 326) {
            Debugger.e("SyncFolder", "handleSyncError: ", e);
        } else if (e.getExceptionCode() == 315) {
            if (e.getStatusCode() == 400) {
                Debugger.ef("SyncFolder", "handle Server error, statusCode = " + e.getStatusCode() + ", msg = " + e.getMessage());
                SyncSession repairSession;
                // A fresh node map is loaded from the store of the operation's session, so the
                // repair judges the tree as stored, not the pass's in-memory map.
                HashMap folderNodeMap = new FolderNodeStore((repairSession = syncer.syncSession.syncSession).context).loadFolderNodeMap();
                Context repairContext = repairSession.context;

                for (FolderNodeItem node : (Collection<FolderNodeItem>) folderNodeMap.values()) {
                    String parentUuid = node.parentFolderNodeId;
                    String uuid = node.uUid;
                    PredefinedCategory uncategorized = PredefinedCategory.UNCATEGORIZED;
                    // A trashed folder directly under uncategorized is only logged, never changed.
                    if (uncategorized.getUuid().equals(parentUuid) && "trashed".equals(node.state)) {
                        Debugger.e("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : folder " + uuid + " is deleted correctly?");
                    }

                    // Folders under "root" are skipped. A live folder whose parent is missing from
                    // the map is moved under UNCATEGORIZED with dirty 1, so it will be uploaded.
                    // Its server time is one past its own. Example: a node at 1000 is written with
                    // 1001.
                    if (!parentUuid.equals("root")) {
                        FolderNodeItem parent = (FolderNodeItem) folderNodeMap.get(parentUuid);
                        if (parent == null) {
                            if ("normal".equals(node.state)) {
                                Debugger.ef("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : folder " + uuid + " -> no parentId = " + parentUuid);
                                String uUid = uncategorized.getUuid();
                                long serverTime = node.syncModifiedTime + 1L;
                                CategoryTreeRepository repository = (CategoryTreeRepository) repairSession.multiTypeHolder.value;
                                SoftParentFolderChecker checker = repository.parentFolderChecker;
                                checker.checkInvalidRelationShip(uuid, uUid);
                                repository.categoryTreeDao.updateParentFolder(uuid, uUid, serverTime, 1);
                                checker.checkInvalidRelationShip(uuid, uUid);
                                NotesCategoryTreeDAO treeDao = repository.categoryTreeDao;
                                treeDao.deleteMovingCategory(uuid);
                                treeDao.moveToParent(uuid, uUid);
                            } else if ("trashed".equals(node.state)) {
                                Debugger.ef("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : trashed folder " + uuid + " -> no parentId = " + parentUuid);

                            }
                        } else if (parent.syncModifiedTime < node.syncModifiedTime) {
                            Debugger.e("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : folder " + uuid + " is later than " + parentUuid);

                            repairContext.getApplicationContext();
                            NotesDatabase db2 = NotesDatabaseManager.getInstance();
                            NotesCategoryTreeDAO entityDao2 = db2.syncCategoryTreeDao();
                            db2.syncDocumentDAO();
                            new SyncNoteDataRepository();
                            new SoftParentFolderChecker(db2.categoryTreeClosureDAO());
                            String folderUuid = node.uUid;
                            long syncModifiedTime = node.syncModifiedTime;
                            Debugger.i("SyncCategoryTreeRepository", "repairFolderTime, folderUuid : " + folderUuid);
                            FolderTimeUtils.updateServerTimeUpward(entityDao2, entityDao2.getEntity(folderUuid), syncModifiedTime);
                        }
                    }
                }
                // Notes pass: files ending in ".sdoc" and notes in special categories are skipped.
                // For notes whose folder is missing, a clean deleted note (isDeleted 1, dirty 0)
                // is deleted. A normal note (0) is moved to UNCATEGORIZED with dirty 1 and its own
                // server timestamp.
                for (NotesDocumentEntity entity : new SyncNoteDataRepository().dumpDocument()) {
                    String parentUuid = entity.getCategoryUuid();
                    String uuid = entity.getUuid();
                    if (!entity.getFilePath().endsWith(".sdoc")) {
                        if (!FolderNodeStore.isSpecialCategory(parentUuid)) {
                            FolderNodeItem parent = (FolderNodeItem) folderNodeMap.get(parentUuid);
                            SyncItemStore itemStore = repairSession.itemStore;
                            if (parent == null) {
                                if (entity.getIsDeleted() == 1) {
                                    if (entity.getIsDirty() == 0) {
                                        itemStore.deleteNote(uuid, "[1]repairFoldersAndNotes");

                                    }
                                } else if (entity.getIsDeleted() == 0) {
                                    Debugger.ef("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : [2]normal note " + uuid + " -> no parentId = " + parentUuid);
                                    SyncItemStore noteStore = repairSession.itemStore;
                                    String uncategorizedUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                                    long serverTimestamp = entity.getServerTimestamp();
                                    entity.getLastModifiedAt();
                                    noteStore.moveNote(uuid, uncategorizedUuid, 1, serverTimestamp, 0L, "normal", "");

                                }
                            } else {
                                // A trashed note (2) inside a live folder is restored.
                                if ("normal".equals(parent.state) && entity.getIsDeleted() == 2) {
                                    Debugger.ef("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : [3]trashed note " + uuid + " is set to normal!");

                                    itemStore.restoreNote(uuid);

                                }
                                // A folder older than the note's category time gets the folder
                                // time raised upward to that time.
                                if (parent.syncModifiedTime < entity.getCategoryServerTimeStamp()) {
                                    Debugger.ef("SyncProcessTask$SyncOperationSDocx", "repairFoldersAndNotes() : [4]note " + uuid + " is later than " + parentUuid);
                                    repairContext.getApplicationContext();
                                    NotesDatabase db3 = NotesDatabaseManager.getInstance();
                                    NotesCategoryTreeDAO categoryTreeDao3 = db3.syncCategoryTreeDao();
                                    db3.syncDocumentDAO();
                                    new SyncNoteDataRepository();
                                    new SoftParentFolderChecker(db3.categoryTreeClosureDAO());
                                    String folderUuid = parent.uUid;
                                    long categoryServerTime = entity.getCategoryServerTimeStamp();
                                    Debugger.i("SyncCategoryTreeRepository", "repairFolderTime, folderUuid : " + folderUuid);
                                    FolderTimeUtils.updateServerTimeUpward(categoryTreeDao3, categoryTreeDao3.getEntity(folderUuid), categoryServerTime);
                                }
                            }
                        }
                    }
                }
            } else if (e.getStatusCode() == 405) {
                Debugger.ef("SyncFolder", "handle Server error, statusCode = " + e.getStatusCode() + ", msg = " + e.getMessage());
                return;
            } else if (e.getStatusCode() != 409) {
                throw e;
            } else {
                Debugger.ef("SyncFolder", "handle Server error, statusCode = " + e.getStatusCode() + ", msg = " + e.getMessage());
            }
            // Resetting to the default change point makes the next download start over instead of
            // resuming from the point that failed.
            session.changePoint = "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0=";
        } else {
            throw e;
        }
    }

    /**
     * For each entity, a folder with the same name under the same parent is looked up by its
     * parent, its uuid and its name. When the entity's server timestamp is newer, the children and
     * contents of the other folder are folded into the entity's folder. Otherwise, including on
     * equal timestamps, the entity is folded into the other folder and recorded as merged into it.
     * The tree is reloaded for each match, so each merge sees the earlier ones.
     */
    public final void mergeFolders(List list) {
        SyncSession session = this.syncContext;
        CategoryTreeRepository repository = (CategoryTreeRepository) session.multiTypeHolder.value;
        Debugger.i("SyncCategoryTreeRepository", "mergeFolderBySync ");
        SyncDocumentDAO syncDocumentDao = repository.syncDocumentDao;
        HashMap mergedUuids = new HashMap<>();
        for (NotesCategoryTreeEntity entity : (List<NotesCategoryTreeEntity>) list) {
            String parentUuid = entity.getParentUuid();
            String uuid = entity.getUuid();
            String displayName = entity.getDisplayName();
            SyncCategoryTreeDao categoryTreeDao = repository.categoryTreeDao;
            NotesCategoryTreeEntity sameNameEntity = categoryTreeDao.getEntityByParentUuidAndName(parentUuid, uuid, displayName);
            if (sameNameEntity != null) {
                DocumentCategoryTree allDocumentCategoryTree = categoryTreeDao.getAllDocumentCategoryTree(false);
                if (entity.getServerTimeStamp() > sameNameEntity.getServerTimeStamp()) {
                    NotesFolder folder = allDocumentCategoryTree.getFolder(entity.getUuid());
                    NotesFolder sameNameFolder = allDocumentCategoryTree.getFolder(sameNameEntity.getUuid());
                    repository.moveChildren(allDocumentCategoryTree, sameNameFolder, folder);
                    repository.mergeDuplicateFolder(syncDocumentDao, allDocumentCategoryTree, folder, sameNameFolder, mergedUuids);
                    continue;
                }
                NotesFolder folder = allDocumentCategoryTree.getFolder(sameNameEntity.getUuid());
                NotesFolder mergedFolder = allDocumentCategoryTree.getFolder(entity.getUuid());
                repository.moveChildren(allDocumentCategoryTree, mergedFolder, folder);
                repository.mergeDuplicateFolder(syncDocumentDao, allDocumentCategoryTree, folder, mergedFolder, mergedUuids);
                // Only this branch records a mapping, so only entities merged into an existing
                // folder redirect child nodes below.
                mergedUuids.put(entity.getUuid(), sameNameEntity.getUuid());
            }
        }
        // Session nodes whose parent was merged away are moved to the surviving folder, and their
        // times are copied from its sync row. A time becomes -1 when the row is missing. Example:
        // a node under X with X→Y recorded, and Y's server time at 700, ends up under Y with
        // syncModifiedTime 700.
        if (!mergedUuids.isEmpty()) {
            HashMap folderNodeMap = session.folderNodeMap;
            if (folderNodeMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) folderNodeMap.entrySet()) {
                    String key = (String) entry.getKey();
                    FolderNodeItem value = (FolderNodeItem) entry.getValue();
                    String newParentUuid = (String) mergedUuids.get(value.parentFolderNodeId);
                    CategoryTreeRepository parentRepository = new CategoryTreeRepository(session.context);
                    if (!TextUtils.isEmpty(newParentUuid)) {
                        value.parentFolderNodeId = newParentUuid;
                        SyncCategoryTreeInfo info = parentRepository.getSyncEntity(newParentUuid);
                        long recycleBinMovedTime = -1L;
                        value.syncModifiedTime = info != null ? info.getServerTimestamp() : -1L;
                        SyncCategoryTreeInfo previousInfo;
                        if (info == null) {
                            info = parentRepository.getSyncEntity(newParentUuid);
                            previousInfo = info;
                        } else if (!newParentUuid.equals(info.getUUID())) {
                            SyncCategoryTreeInfo reloadedInfo = parentRepository.getSyncEntity(newParentUuid);
                            previousInfo = info;
                            info = reloadedInfo;
                        } else {
                            previousInfo = info;
                        }
                        value.lastModifiedTime = info != null ? info.getLastModifiedAt() : -1L;
                        if (previousInfo == null || !newParentUuid.equals(previousInfo.getUUID())) {
                            previousInfo = parentRepository.getSyncEntity(newParentUuid);
                        }
                        if (previousInfo != null) {
                            recycleBinMovedTime = previousInfo.getRecycle_bin_time_moved();
                        }
                        value.recycleBinMovedTime = recycleBinMovedTime;
                    }
                    // The same key is written back, so the map keeps its size and only the node's
                    // fields change.
                    folderNodeMap.put(key, value);
                }
            }
        }
    }

}
