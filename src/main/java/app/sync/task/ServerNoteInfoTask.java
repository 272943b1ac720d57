/*
 * Runs one of two jobs, chosen by the constructor used: a single request for a note's server-side
 * info, or the down-sync pass that reconciles server folder and note items with the local category
 * tree and note table. In the first, run() builds a ServerRequest, resolves the note's server id,
 * executes a DownloadTask and reports the ServerNoteInfo or a failure to the listener. In the
 * second, run() loads the local sync category entries into the caller's map and then walks the
 * server items. It sorts each reported folder into the caller's create, update and delete lists
 * and applies those lists through FolderSyncer.applyFolderChanges before handling the first note.
 * It then settles each note by comparing timestamps and deleted states, runs a one-time repair of
 * trashed notes and copies the session's item map into SyncSession.sessionItems. Fields carry
 * different meanings per job, so each must be read together with mType.
 */
package app.sync.task;

import android.content.Context;
import android.text.TextUtils;

import app.sync.misc.MultiTypeHolder;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.db.FolderMoveChecker;
import com.samsung.android.app.notes.sync.db.ParentIdResolver;
import com.samsung.android.app.notes.sync.db.SyncCategoryStore;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.IServerNoteInfoListener;
import com.samsung.android.support.senl.nt.base.common.sync.ServerNoteInfo;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesCategoryTreeDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.DocSyncEntry;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncCategoryTreeInfo;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import repair.UpdateFolderTimestampOp;
import util.SyncUtils;
import com.samsung.android.app.notes.sync.network.networkutils.ServerRequest;
import download.DownloadTask;
import foldersync.FolderSyncer;
import categorytree.CategoryTreeRepository;
import operation.NoteDeleteOperation;
import syncsession.SyncNoteOperator;
import syncsession.SyncOperation;
import sync.document.SyncSession;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A Runnable whose field meanings depend on mType; the collections passed to the second
 * constructor are filled in place, so the caller reads the results from them after run() returns.
 */
public final class ServerNoteInfoTask implements Runnable {
    /**
     * Type 0: the IServerNoteInfoListener to notify. Type 1: the list of folder UUIDs to delete,
     * to which run() appends.
     */
    public final Object mListener;
    /**
     * Type 0: the request URL. Type 1: the server's FolderNodeItem list, which holds both folder
     * items and note items.
     */
    public final Serializable mParams;
    /**
     * Type 0: the local note UUID, possibly null. Type 1: the list of new NotesCategoryTreeEntity
     * objects to create.
     */
    public final Object mParams1;
    /**
     * 0 selects the server-info request in run(); any other value selects the folder and note
     * down-sync.
     */
    public final int mType;
    /**
     * Type 0: the application context. Type 1: the map from category UUID to SyncCategoryTreeInfo,
     * refilled from the database at the start of run().
     */
    public final Object mParams2;
    /**
     * Type 1: the list of entities to update. Type 0: replaced during run() by the server id
     * resolved for the note, or an empty string.
     */
    public Object mParams3;
    /**
     * Type 1: the FolderSyncer whose session, note operator and sync result are used. Type 0:
     * replaced during run() by the ServerRequest it builds.
     */
    public Object mHelper;

    /**
     * Sets up a type-0 task; the context is taken from BaseUtils when the task is constructed, not
     * when run() executes.
     */
    public ServerNoteInfoTask(String url, IServerNoteInfoListener listener, String syncNoteDocUUID) {
        mType = 0;
        mParams = url;
        mListener = listener;
        mParams1 = syncNoteDocUUID;
        mParams2 = BaseUtils.getApplicationContext();
    }

    /**
     * Sets up a type-1 task; all four collections belong to the caller and are mutated in place
     * during run().
     */
    public ServerNoteInfoTask(FolderSyncer folderSyncer, HashMap folderItemMap, ArrayList serverFolderItemList, ArrayList foldersToCreate, ArrayList foldersToUpdate, ArrayList folderUuidsToDelete) {
        mType = 1;
        mHelper = folderSyncer;
        mParams2 = folderItemMap;
        mParams = serverFolderItemList;
        mParams1 = foldersToCreate;
        mParams3 = foldersToUpdate;
        mListener = folderUuidsToDelete;
    }

    /**
     * Reports failure code 8 to the listener, if one is set; an exception thrown by onFailed is
     * logged and not rethrown.
     */
    public final void notifyFailed() {
        IServerNoteInfoListener listener = (IServerNoteInfoListener) this.mListener;
        if (listener != null) {
            try {
                listener.onFailed(8);
            } catch (Exception e) {
                ComposerLogger.logWarning(e, new StringBuilder("handleErrorResult() : fail to call , "), "ServerNoteInfoTask");
            }
        }
    }

    /**
     * Dispatches on mType. Fields are copied into locals once at the start, so the values that the
     * type-0 path writes to mHelper and mParams3 are read back through the fields, not through the
     * locals.
     */
    @Override
    public final void run() {
        int type = this.mType;
        Object params1 = this.mParams1;
        Object params2 = this.mParams2;
        Serializable params = this.mParams;
        Object listener = this.mListener;
        // default appears first in the source but only catches types other than 0; case 0 is the
        // server-info request.
        switch (type) {
            default: {
                FolderSyncer folderSyncer = (FolderSyncer) this.mHelper;
                folderSyncer.syncContext.context.getApplicationContext();

                NotesDatabase instance = NotesDatabaseManager.getInstance();
                SyncCategoryTreeDao syncCategoryTreeDao = instance.syncCategoryTreeDao();
                instance.syncDocumentDAO();
                new SyncNoteDataRepository();
                new SoftParentFolderChecker(instance.categoryTreeClosureDAO());
                Debugger.i("SyncCategoryTreeRepository", "getSyncEntityList ");
                // Loads every local sync category row into the caller's map, keyed by UUID. The
                // map is handed to SyncCategoryStore below, and an entry already present under the
                // same UUID is overwritten by the database row.
                for (SyncCategoryTreeInfo info : syncCategoryTreeDao.getSyncEntityList()) {
                    ((HashMap) params2).put(info.getUUID(), info);
                }

                // folderHandled records whether the collected folder lists have already been
                // passed to applyFolderChanges during this run.
                ArrayList folderNodeItems = (ArrayList) params;
                boolean folderHandled = false;
                for (FolderNodeItem folderNodeItem : (ArrayList<FolderNodeItem>) folderNodeItems) {
                    // Items whose type is "folder" go through folder reconciliation; every other
                    // item is treated as a note.
                    if (folderNodeItem.type.equals("folder")) {
                        Context context = ((FolderSyncer) this.mHelper).syncContext.context;
                        new CategoryTreeRepository(context);
                        // Only folders for which FolderMoveChecker.hasMoved returns true are
                        // reconciled. Others are skipped entirely and are added neither to a list
                        // nor to the session item map.
                        if (FolderMoveChecker.hasMoved(
                                folderNodeItem.uUid, folderNodeItem.parentFolderNodeId)) {
                            FolderSyncer folderSyncer2 = (FolderSyncer) this.mHelper;
                            List<NotesCategoryTreeEntity> foldersToCreate = (List<NotesCategoryTreeEntity>) params1;
                            // The caller's lists and map are cast back to their element types;
                            // whatever is added here is what applyFolderChanges and the caller
                            // later see.
                            List<NotesCategoryTreeEntity> foldersToUpdate = (List<NotesCategoryTreeEntity>) this.mParams3;
                            List<String> folderUuidsToDelete = (List<String>) listener;
                            HashMap folderItemMapParam = (HashMap) params2;
                            SyncSession session = folderSyncer2.syncContext;
                            // SyncCategoryStore is built over the map filled above; the steps
                            // below call findCategory each time they need the record instead of
                            // reusing info.
                            SyncCategoryStore categoryStore = new SyncCategoryStore(session.context, folderItemMapParam);
                            SyncCategoryTreeInfo info = categoryStore.findCategory(folderNodeItem.uUid);
                            // -1 stands for "no local record". Example: a server time of 200
                            // against a local 150 takes the server-is-newer branch, 200 against
                            // 200 the equal branch, and 200 against 250 the local-is-latest
                            // branch.
                            long existingServerTimestamp = info != null ? info.getServerTimestamp() : -1L;
                            long serverTimestamp = folderNodeItem.syncModifiedTime;
                            // Covers equal and older server times; the server-is-newer case is the
                            // else-if chain further down.
                            if (!(serverTimestamp > existingServerTimestamp)) {
                                // multiTypeHolder.value is used as the CategoryTreeRepository
                                // whose DAO receives the direct colour, order and dirty-flag
                                // writes below.
                                MultiTypeHolder multiTypeHolder = session.multiTypeHolder;
                                // Local copy is newer: only fill-in values are taken from the
                                // server, and the item is skipped without reaching the session
                                // item map.
                                if (serverTimestamp < existingServerTimestamp) {
                                    Debugger.i("SyncFolder", "handleEachFolderDuringDownSync() : local folder " + folderNodeItem.uUid + " is latest");
                                    SyncCategoryTreeInfo colorInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                    // A missing record reads as colour 0, so it is not updated.
                                    // The server colour is copied only when the local colour is -1
                                    // and the server's is not; for example, local -1 and server 5
                                    // gives 5.
                                    if ((colorInfo != null ? colorInfo.getDisplayNameColor() : 0) == -1 && folderNodeItem.displayNameColor != -1) {
                                        ((CategoryTreeRepository) multiTypeHolder.value).categoryTreeDao.setDisplayNameColor(folderNodeItem.uUid, folderNodeItem.displayNameColor);
                                    }
                                    SyncCategoryTreeInfo orderInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                    // Same rule for order: the server value is copied only when
                                    // the local value equals 999999 and the server value differs.
                                    // A missing record reads as 0 and is left alone.
                                    if ((orderInfo != null ? orderInfo.getOrderBy() : 0) == 999999 && folderNodeItem.reorder != 999999) {
                                        ((CategoryTreeRepository) multiTypeHolder.value).categoryTreeDao.setOrderBy(folderNodeItem.uUid, folderNodeItem.reorder);
                                    }
                                    continue;
                                }
                                // Equal timestamps: the same colour and order fill-ins are applied
                                // first, then the dirty flag and deletion are settled.
                                SyncCategoryTreeInfo colorInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                if ((colorInfo != null ? colorInfo.getDisplayNameColor() : 0) == -1 && folderNodeItem.displayNameColor != -1) {
                                    ((CategoryTreeRepository) multiTypeHolder.value).categoryTreeDao.setDisplayNameColor(folderNodeItem.uUid, folderNodeItem.displayNameColor);
                                }
                                SyncCategoryTreeInfo orderInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                if ((orderInfo != null ? orderInfo.getOrderBy() : 0) == 999999 && folderNodeItem.reorder != 999999) {
                                    ((CategoryTreeRepository) multiTypeHolder.value).categoryTreeDao.setOrderBy(folderNodeItem.uUid, folderNodeItem.reorder);
                                }
                                SyncCategoryTreeInfo dirtyInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                // With equal times a nonzero local dirty flag is reset to 0
                                // directly through the DAO.
                                if ((dirtyInfo != null ? dirtyInfo.getIsDirty() : 0) != 0) {
                                    ((CategoryTreeRepository) multiTypeHolder.value).categoryTreeDao.updateIsDirty(folderNodeItem.uUid, 0);
                                }
                                // Only a server state of "deleted" goes further; with any other
                                // state, handling ends here without a session map entry.
                                if (!folderNodeItem.state.equals("deleted")) {
                                    continue;
                                }
                                SyncCategoryTreeInfo deletedInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                // A local isDeleted of 0 while the server reports "deleted" at the
                                // same time is logged as an error and skipped.
                                if ((deletedInfo != null ? deletedInfo.getIsDeleted() : 0) == 0) {
                                    Debugger.e("SyncFolder", "handleEachFolderDuringDownSync() : local folder " + folderNodeItem.uUid + " is not deleted");
                                    continue;
                                }
                                SyncCategoryTreeInfo deletedInfo2 = categoryStore.findCategory(folderNodeItem.uUid);
                                // Only a local isDeleted of 1 queues the folder for deletion. Any
                                // other nonzero value, such as 2, is logged and the folder is
                                // kept.
                                if ((deletedInfo2 != null ? deletedInfo2.getIsDeleted() : 0) != 1) {
                                    Debugger.i("SyncFolder", "handleEachFolderDuringDownSync() : local folder " + folderNodeItem.uUid + " could be trashed after deletion");
                                    continue;
                                }
                                // After queuing, control falls through to the session map insert
                                // at the end of this block.
                                folderUuidsToDelete.add(folderNodeItem.uUid);
                            } else if (!"deleted".equals(folderNodeItem.state)) {
                                StringBuilder sb;
                                if ("trashed".equals(folderNodeItem.state)) {
                                    sb = new StringBuilder("handleEachFolderDuringDownSync() : server folder ");
                                    sb.append(folderNodeItem.uUid);
                                    sb.append(" is latest and trashed");
                                } else {
                                    sb = new StringBuilder("handleEachFolderDuringDownSync() : server folder ");
                                    sb.append(folderNodeItem.uUid);
                                    sb.append(" is latest");
                                }
                                Debugger.i("SyncFolder", sb.toString());
                                NotesCategoryTreeEntity entity;
                                // No local record: a fresh entity is built from the server fields
                                // instead of converting the item.
                                if (existingServerTimestamp == -1L) {
                                    ComposerLogger.logInfo(new StringBuilder("createLocalFolder() : "), folderNodeItem.uUid, "FolderTreeUtils");
                                    // "normal" maps to isDeleted 0, and any other state, such as
                                    // "trashed", maps to 2. The parent id is passed through
                                    // ParentIdResolver with that value and written back onto the
                                    // item before the entity is built.
                                    int deleted = "normal".equals(folderNodeItem.state) ? 0 : 2;
                                    folderNodeItem.parentFolderNodeId = ParentIdResolver.resolve(deleted, folderNodeItem.parentFolderNodeId);
                                    entity = new NotesCategoryTreeEntity(folderNodeItem.uUid, folderNodeItem.parentFolderNodeId, folderNodeItem.name, folderNodeItem.restorePath);
                                    // The new row starts with dirty flag 0 and takes the server's
                                    // modified time as its server timestamp.
                                    entity.setIsDirty(0);
                                    entity.setServerTimeStamp(folderNodeItem.syncModifiedTime);
                                    entity.setCreatedAt(folderNodeItem.createdTime);
                                    entity.setLastModifiedAt(folderNodeItem.lastModifiedTime);
                                    entity.setIsDeleted(deleted);
                                    entity.setRecycleBinTimeMoved(folderNodeItem.recycleBinMovedTime);
                                    entity.setIsSyncWithMS(folderNodeItem.isSyncWithMS);
                                    entity.setDisplayNameColor(folderNodeItem.displayNameColor);
                                    entity.setReorder(folderNodeItem.reorder);
                                    foldersToCreate.add(entity);
                                } else {
                                    entity = folderSyncer2.toCategoryEntity(folderNodeItem);
                                    foldersToUpdate.add(entity);
                                }
                                // New and updated entities both go to treeClosureEntities; this
                                // branch ends without adding the item to the session map.
                                folderSyncer2.treeClosureEntities.add(entity);
                                continue;
                            } else if (existingServerTimestamp != -1L) {
                                Debugger.i("SyncFolder", "handleEachFolderDuringDownSync() : server folder " + folderNodeItem.uUid + " is deleted");
                                // The predefined screen-off memo folder is never queued for
                                // deletion here: it is moved under Uncategorized, marked as not
                                // deleted and queued as an update.
                                if (PredefinedCategory.SCREEN_OFF_MEMO.getUuid().equals(folderNodeItem.uUid)) {
                                    NotesCategoryTreeEntity entity = folderSyncer2.toCategoryEntity(folderNodeItem);
                                    entity.setParentUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
                                    // Sets the entity's server timestamp one above the value
                                    // toCategoryEntity produced; for example, 200 becomes 201.
                                    entity.setServerTimeStamp(entity.getServerTimeStamp() + 1L);
                                    entity.setIsDeleted(0);
                                    foldersToUpdate.add(entity);
                                    continue;
                                } else {
                                    // Looks for a folder queued for creation with the same display
                                    // name. A match counts only when the server item has no
                                    // restore path.
                                    Iterator<NotesCategoryTreeEntity> iterator = foldersToCreate.iterator();
                                    boolean isDuplicate = false;
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            break;
                                        }
                                        NotesCategoryTreeEntity entity2 = iterator.next();
                                        ParentIdResolver.resolve(folderNodeItem.isDeleted, folderNodeItem.parentFolderNodeId);
                                        if (entity2.getDisplayName().equals(folderNodeItem.name) && TextUtils.isEmpty(folderNodeItem.restorePath)) {
                                            isDuplicate = true;
                                            break;
                                        }
                                    }
                                    // A duplicate is queued for deletion; otherwise the server
                                    // deletion is turned into a "trashed" update of the local
                                    // folder.
                                    if (isDuplicate) {
                                        folderUuidsToDelete.add(folderNodeItem.uUid);
                                    } else {
                                        long recycleBinMovedTime = -1L;
                                        SyncCategoryTreeInfo deletedInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                        // A folder not yet deleted locally, or with no record,
                                        // gets the current time as its recycle-bin time. Otherwise
                                        // the local recycle-bin time is kept, or -1 when the
                                        // record cannot be found.
                                        if ((deletedInfo != null ? deletedInfo.getIsDeleted() : 0) == 0) {
                                            recycleBinMovedTime = TimeManager.getCurrentTime();
                                        } else {
                                            SyncCategoryTreeInfo movedInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                            if (movedInfo != null) {
                                                recycleBinMovedTime = movedInfo.getRecycle_bin_time_moved();
                                            }
                                        }
                                        folderNodeItem.recycleBinMovedTime = recycleBinMovedTime;
                                        // The restore path falls back in order: the server path,
                                        // then the local path, then the Uncategorized path.
                                        if (!TextUtils.isEmpty(folderNodeItem.restorePath)) {
                                            // the server's restore path is kept
                                        } else {
                                            Debugger.e("SyncFolder", "restorePath from the server is NULL!");
                                            SyncCategoryTreeInfo pathInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                            if (!TextUtils.isEmpty(pathInfo != null ? pathInfo.getPath() : "")) {
                                                SyncCategoryTreeInfo localPathInfo = categoryStore.findCategory(folderNodeItem.uUid);
                                                folderNodeItem.restorePath = localPathInfo != null ? localPathInfo.getPath() : "";
                                            } else {
                                                Debugger.e("SyncFolder", "restorePath from the local is also NULL!");
                                                folderNodeItem.restorePath = PredefinedCategory.UNCATEGORIZED.getPath();
                                            }
                                        }
                                        // The state on the item itself becomes "trashed", so the
                                        // object stored in the session map below carries the
                                        // rewritten state, recycle-bin time and restore path.
                                        folderNodeItem.state = "trashed";
                                        Debugger.i("SyncFolder", "handleEachFolderDuringDownSync() : server folder " + folderNodeItem.uUid + " was deleted but is trashed");
                                        NotesCategoryTreeEntity entity3 = folderSyncer2.toCategoryEntity(folderNodeItem);
                                        foldersToUpdate.add(entity3);
                                    }
                                }
                            }
                            // Reached only from these cases: the equal-time deletion queue, the
                            // duplicate and trash cases, and newer deletions with no local record.
                            // Every other path continues to the next item first.
                            session.itemMap.put(folderNodeItem.uUid, folderNodeItem);
                        }
                    } else {
                        // Runs at most once per run(): before the first note item, with the folder
                        // lists as collected up to that point.
                        if (!folderHandled) {
                            FolderSyncer.applyFolderChanges(
                                    (FolderSyncer) this.mHelper,
                                    (List) params1,
                                    (List) this.mParams3,
                                    (List) listener);
                            folderHandled = true;
                        }
                        FolderSyncer noteSyncer = (FolderSyncer) this.mHelper;
                        // Notes are matched to their local sync entry by UUID; a new repository is
                        // created for each note item.
                        DocSyncEntry docSyncEntry = new SyncNoteDataRepository().getDocSyncEntry(folderNodeItem.uUid);
                        SyncSession session = noteSyncer.syncContext;
                        // No local note: a server "deleted" item always replaces the map entry,
                        // while any other state is stored only if the UUID has no entry yet.
                        if (docSyncEntry == null) {
                            if (folderNodeItem.state.equals("deleted") || session.itemMap.get(folderNodeItem.uUid) == null) {
                                session.itemMap.put(folderNodeItem.uUid, folderNodeItem);
                            }
                        } else {
                            String filePath = docSyncEntry.getFilePath();
                            // Notes whose local file path ends in ".sdoc" are not reconciled here;
                            // they are only registered in the session map if absent.
                            if (!TextUtils.isEmpty(filePath) && filePath.endsWith(".sdoc")) {
                                if (session.itemMap.get(folderNodeItem.uUid) == null) {
                                    session.itemMap.put(folderNodeItem.uUid, folderNodeItem);
                                }
                                ComposerLogger.logInfo(new StringBuilder("handleEachNoteDuringDownSync() : pass old note item, UUID = "),
                                        folderNodeItem.uUid, "SyncFolder");
                            } else {
                                long itemModifiedTime = folderNodeItem.syncModifiedTime;
                                long categoryServerTimestamp = docSyncEntry.getCategoryServerTimeStamp();
                                SyncNoteOperator noteOperator = noteSyncer.noteOperator;
                                // Three-way split on the server item time against the note's
                                // category server timestamp. Example: with a category time of 250,
                                // an item time of 300 goes on to check the note's own time, 200
                                // means the local parent is latest, and 250 uses the same-time
                                // handling.
                                if (itemModifiedTime > categoryServerTimestamp) {
                                    long noteServerTimestamp = docSyncEntry.getServerTimestamp();
                                    // Server item newer than both timestamps: its state is
                                    // applied. Example: item 300, category 250 and note 280
                                    // applies the state; a note time of 320 takes the repair
                                    // branch instead.
                                    if (itemModifiedTime > noteServerTimestamp) {
                                        if (folderNodeItem.state.equals("deleted")) {
                                            // A server deletion runs NoteDeleteOperation and
                                            // records the server time in deletedNoteTimestamps.
                                            new NoteDeleteOperation(session, noteOperator, noteSyncer.syncResult, folderNodeItem).execute("SyncFolder");
                                            session.deletedNoteTimestamps.add(Long.valueOf(folderNodeItem.syncModifiedTime));
                                        } else {
                                            long recycleBinMovedTime;
                                            if (folderNodeItem.state.equals("trashed")) {
                                                // A locally deleted note (isDeleted 1) is not moved:
                                                // it is marked DeletedButWillBeUpdated and
                                                // registered in the session map if absent.
                                                if (docSyncEntry.getIsDeleted() == 1) {
                                                    ComposerLogger.logInfo(new StringBuilder("handleEachNoteDuringDownSync() : deleted note ")
                                                            .append(folderNodeItem.uUid)
                                                            .append(" will be trashed and set to "),
                                                            folderNodeItem.parentFolderNodeId, "SyncFolder");
                                                    session.itemStore.updateState(folderNodeItem.uUid, "DeletedButWillBeUpdated");
                                                    if (session.itemMap.get(folderNodeItem.uUid) == null) {
                                                        session.itemMap.put(folderNodeItem.uUid, folderNodeItem);
                                                    }
                                                    continue;
                                                }
                                                // An already trashed note (2) keeps the server's
                                                // recycle-bin time; a normal note being trashed now
                                                // gets the current wall-clock time from
                                                // System.currentTimeMillis.
                                                if (docSyncEntry.getIsDeleted() == 2) {
                                                    ComposerLogger.logInfo(new StringBuilder("handleEachNoteDuringDownSync() : trashed note ")
                                                            .append(folderNodeItem.uUid)
                                                            .append(" is trashed again and set to "),
                                                            folderNodeItem.parentFolderNodeId, "SyncFolder");
                                                    recycleBinMovedTime = folderNodeItem.recycleBinMovedTime;
                                                } else {
                                                    Debugger.i("SyncFolder", "handleEachNoteDuringDownSync() : normal note "
                                                            + folderNodeItem.uUid + " is trashed now and set to "
                                                            + folderNodeItem.parentFolderNodeId);
                                                    recycleBinMovedTime = System.currentTimeMillis();
                                                }
                                            } else {
                                                // Server state is neither trashed nor deleted: a
                                                // locally deleted note is marked the same way as
                                                // above and skipped.
                                                if (docSyncEntry.getIsDeleted() == 1) {
                                                    ComposerLogger.logInfo(new StringBuilder("handleEachNoteDuringDownSync() : deleted note ")
                                                            .append(folderNodeItem.uUid).append(" will be set to "),
                                                            folderNodeItem.parentFolderNodeId, "SyncFolder");
                                                    session.itemStore.updateState(folderNodeItem.uUid, "DeletedButWillBeUpdated");
                                                    if (session.itemMap.get(folderNodeItem.uUid) == null) {
                                                        session.itemMap.put(folderNodeItem.uUid, folderNodeItem);
                                                    }
                                                    continue;
                                                }
                                                recycleBinMovedTime = folderNodeItem.recycleBinMovedTime;
                                            }
                                            // Moves the note to the server parent, passing the
                                            // server's time, recycle-bin time, state and restore
                                            // path.
                                            session.itemStore.moveNote(folderNodeItem.uUid, folderNodeItem.parentFolderNodeId, 0, folderNodeItem.syncModifiedTime,
                                                    recycleBinMovedTime, folderNodeItem.state, folderNodeItem.restorePath);
                                        }
                                    } else {
                                        // The item is newer than the category timestamp but not
                                        // newer than the note's own timestamp, so the note's
                                        // folder server timestamp is set to the note's server
                                        // timestamp through a FolderManager operation.
                                        Debugger.e("SyncFolder", "handleEachNoteDuringDownSync() : Repair the FolderServerTimestamp of note "
                                                + folderNodeItem.uUid);
                                        String noteUuid = folderNodeItem.uUid;
                                        FolderManager.getInstance().executeOperation(new UpdateFolderTimestampOp(noteOperator, noteUuid, noteServerTimestamp));
                                    }
                                } else if (itemModifiedTime < categoryServerTimestamp) {
                                    String categoryUuid = docSyncEntry.getCategoryUuid();
                                    String noteUuid = docSyncEntry.getUuid();
                                    Debugger.d("SyncFolder",
                                            androidx.constraintlayout.core.parser.MessageFormatUtils.concat("handleEachNoteDuringDownSync() : The parent folder ",
                                            categoryUuid, " of the local note ", noteUuid, " is latest"));
                                    // Only a locally trashed note (2) is checked; notes in any
                                    // other state are left untouched.
                                    if (docSyncEntry.getIsDeleted() == 2) {
                                        SyncOperation operation = noteOperator.operation;
                                        operation.context.getApplicationContext();
                                        NotesDatabase noteDb = NotesDatabaseManager.getInstance();
                                        SyncCategoryTreeDao categoryTreeDao = noteDb.syncCategoryTreeDao();
                                        noteDb.syncDocumentDAO();
                                        new SyncNoteDataRepository();
                                        new SoftParentFolderChecker(noteDb.categoryTreeClosureDAO());
                                        // Goes on only when the category UUID is set, is not the
                                        // recycle bin and the parent is not deleted locally. A
                                        // missing sync entity reads as 0 and also goes on.
                                        if (!TextUtils.isEmpty(categoryUuid)
                                                && !PredefinedCategory.RECYCLE_BIN.getUuid().equals(categoryUuid)) {
                                            Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + categoryUuid);
                                            SyncCategoryTreeInfo syncEntity = categoryTreeDao.getSyncEntity(categoryUuid);
                                            if ((syncEntity != null ? syncEntity.getIsDeleted() : 0) == 0) {
                                                ArrayList<String> noteUuids = new ArrayList<>();
                                                noteUuids.add(noteUuid);
                                                Debugger.ef("SyncProcessTask$SyncOperationSDocx",
                                                        androidx.constraintlayout.core.parser.MessageFormatUtils.concat("checkRepairNoteFolder() : repair recycleBin state note ",
                                                        noteUuid, " of folder ", categoryUuid, " to recycleBin"));
                                                // Passes the single note UUID to
                                                // DocumentWriteResolver.delete with mode 2, then
                                                // signals a data update with code 2.
                                                DocumentWriteResolver.delete(operation.context, noteUuids, 2,
                                                        "SyncProcessTask$SyncOperationSDocx");
                                                DataUpdateManager.getInstance().onDataUpdated(2);
                                            }
                                        }
                                    }
                                } else {
                                    // Same time: a category dirty flag of 1 is cleared first, for
                                    // every note that reaches this branch.
                                    if (docSyncEntry.getCategoryIsDirty() == 1) {
                                        String noteUuid = docSyncEntry.getUuid();
                                        session.itemStore.documentDao.updateDirtyCategory(noteUuid, 0);
                                    }
                                    // Further handling applies only to notes whose dirty flag is
                                    // 0; dirty notes keep their local state.
                                    if (docSyncEntry.getIsDirty() == 0) {
                                        // A locally deleted, clean note is removed through the
                                        // item store.
                                        if (docSyncEntry.getIsDeleted() == 1) {
                                            Debugger.f("SyncFolder", "handleSameTimeNoteItems, deleted uuid : " + docSyncEntry.getUuid());
                                            session.itemStore.deleteNote(docSyncEntry.getUuid(), "handleSameTimeNoteItems");
                                        } else if (docSyncEntry.getIsDeleted() == 2) {
                                            session.context.getApplicationContext();
                                            NotesDatabase noteDb = NotesDatabaseManager.getInstance();
                                            NotesCategoryTreeDAO categoryDao = noteDb.syncCategoryTreeDao();
                                            noteDb.syncDocumentDAO();
                                            new SyncNoteDataRepository();
                                            new SoftParentFolderChecker(noteDb.categoryTreeClosureDAO());
                                            String categoryUuid = docSyncEntry.getCategoryUuid();
                                            Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + categoryUuid);
                                            NotesCategoryTreeEntity parentEntity = categoryDao.getEntity(categoryUuid);
                                            String parentUuid;
                                            int parentIsDeleted;
                                            long parentServerTimestamp;
                                            boolean isServerOnly;
                                            // Parent facts come from the local category table
                                            // first. Failing that, they come from the server item
                                            // in the session map, in which case isServerOnly is
                                            // true. With neither, the note is skipped.
                                            if (parentEntity != null) {
                                                parentUuid = docSyncEntry.getCategoryUuid();
                                                parentIsDeleted = parentEntity.getIsDeleted();
                                                parentServerTimestamp = parentEntity.getServerTimeStamp();
                                                isServerOnly = false;
                                            } else {
                                                // The session map holds FolderNodeItem objects for
                                                // both folders and notes; a parent is found here
                                                // only if an earlier step put it there.
                                                FolderNodeItem parentItem = (FolderNodeItem) session.itemMap.get(docSyncEntry.getCategoryUuid());
                                                if (parentItem == null) {
                                                    Debugger.e("SyncFolder", "handleSameTimeNoteItems, trashed but no parent, uuid : " + docSyncEntry.getUuid());
                                                    continue;
                                                }
                                                parentUuid = docSyncEntry.getCategoryUuid();
                                                parentIsDeleted = parentItem.isDeleted;
                                                parentServerTimestamp = parentItem.syncModifiedTime;
                                                isServerOnly = true;
                                            }
                                            StringBuilder logBuilder;
                                            // A trashed note under Uncategorized is restored
                                            // without any timestamp check.
                                            if (PredefinedCategory.UNCATEGORIZED.getUuid().equals(parentUuid)) {
                                                logBuilder = new StringBuilder("handleNoteIsTrashedAndFolderExists, trashed -> normal, uncategorized uuid : ");
                                            } else {
                                                // A note whose parent is the recycle bin is left as
                                                // it is.
                                                if (PredefinedCategory.RECYCLE_BIN.getUuid().equals(parentUuid)) {
                                                    continue;
                                                }
                                                long noteCategoryTimestamp = docSyncEntry.getCategoryServerTimeStamp();
                                                // Deleted parent: the note is deleted only if the
                                                // parent's isDeleted is 1 and its timestamp is not
                                                // older. Example: a parent time of 500 against the
                                                // note's category time of 400 deletes the note; 300
                                                // keeps it.
                                                if (parentIsDeleted != 0) {
                                                    if (parentIsDeleted == 1 && parentServerTimestamp >= noteCategoryTimestamp) {
                                                        Debugger.f("SyncFolder", "handleNoteIsTrashedAndFolderExists, deleted uuid : " + docSyncEntry.getUuid());
                                                        session.itemStore.deleteNote(docSyncEntry.getUuid(), "handleNoteIsTrashedAndFolderExists");
                                                    }
                                                    continue;
                                                }
                                                // Live parent: the note is restored only when the
                                                // parent timestamp is at least the note's category
                                                // timestamp; for example, 400 against 400 restores
                                                // and 399 skips.
                                                if (parentServerTimestamp < noteCategoryTimestamp) {
                                                    continue;
                                                }
                                                logBuilder = kotlin.collections.unsigned.JavaLoggingUtils.builder("handleNoteIsTrashedAndFolderExists, trashed -> normal, isServerOnly = ",
                                                        isServerOnly, ", uuid : ");
                                            }
                                            Debugger.f("SyncFolder", logBuilder.append(docSyncEntry.getUuid()).toString());
                                            // Reached from the Uncategorized case or from a live
                                            // parent that is not older.
                                            session.itemStore.restoreNote(docSyncEntry.getUuid());
                                        } else {
                                            // Note is neither deleted nor trashed: checks whether
                                            // its parent still fits it.
                                            session.context.getApplicationContext();
                                            NotesDatabase noteDb = NotesDatabaseManager.getInstance();
                                            NotesCategoryTreeDAO categoryDao = noteDb.syncCategoryTreeDao();
                                            noteDb.syncDocumentDAO();
                                            new SyncNoteDataRepository();
                                            new SoftParentFolderChecker(noteDb.categoryTreeClosureDAO());
                                            String categoryUuid = docSyncEntry.getCategoryUuid();
                                            Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + categoryUuid);
                                            NotesCategoryTreeEntity parentEntity = categoryDao.getEntity(categoryUuid);
                                            String parentUuid;
                                            int parentIsDeleted;
                                            long parentServerTimestamp;
                                            boolean isServerOnly;
                                            if (parentEntity != null) {
                                                parentUuid = docSyncEntry.getCategoryUuid();
                                                parentIsDeleted = parentEntity.getIsDeleted();
                                                parentServerTimestamp = parentEntity.getServerTimeStamp();
                                                isServerOnly = false;
                                            } else {
                                                FolderNodeItem parentItem = (FolderNodeItem) session.itemMap.get(docSyncEntry.getCategoryUuid());
                                                if (parentItem == null) {
                                                    Debugger.e("SyncFolder", "handleSameTimeNoteItems, normal but no parent, uuid : " + docSyncEntry.getUuid());
                                                    continue;
                                                }
                                                parentUuid = docSyncEntry.getCategoryUuid();
                                                parentIsDeleted = parentItem.isDeleted;
                                                parentServerTimestamp = parentItem.syncModifiedTime;
                                                isServerOnly = true;
                                            }
                                            PredefinedCategory uncategorized = PredefinedCategory.UNCATEGORIZED;
                                            // A normal note under Uncategorized needs nothing.
                                            if (uncategorized.getUuid().equals(parentUuid)) {
                                                continue;
                                            }
                                            // A normal note whose parent is the recycle bin is
                                            // moved to Uncategorized as "normal", with recycle-bin
                                            // time 0 and an empty restore path, keeping its own
                                            // server timestamp.
                                            if (PredefinedCategory.RECYCLE_BIN.getUuid().equals(parentUuid)) {
                                                Debugger.f("SyncFolder", "handleNoteIsTrashedAndFolderExists, parent is a trash so set uncategorized : "
                                                        + docSyncEntry.getUuid());
                                                String noteUuid = docSyncEntry.getUuid();
                                                String uncategorizedUuid = uncategorized.getUuid();
                                                long noteServerTimestamp = docSyncEntry.getServerTimestamp();
                                                docSyncEntry.getLastModifiedAt();
                                                session.itemStore.moveNote(noteUuid, uncategorizedUuid, 1, noteServerTimestamp, 0L, "normal", "");
                                                continue;
                                            }
                                            long noteCategoryTimestamp = docSyncEntry.getCategoryServerTimeStamp();
                                            StringBuilder logBuilder;
                                            // Trashed parent that is not older: only an error is
                                            // logged and the note is not changed. An older parent
                                            // is skipped silently.
                                            if (parentIsDeleted == 2) {
                                                if (parentServerTimestamp < noteCategoryTimestamp) {
                                                    continue;
                                                }
                                                logBuilder = new StringBuilder("handleNoteIsNormalAndFolderExists, normal but parent is trashed, uuid : ");
                                            } else {
                                                // Deleted parent (1): the same rule as for trashed
                                                // notes, so the note is deleted when the parent
                                                // timestamp is at least the note's category
                                                // timestamp.
                                                if (parentIsDeleted == 1) {
                                                    if (parentServerTimestamp >= noteCategoryTimestamp) {
                                                        Debugger.f("SyncFolder", "handleNoteIsNormalAndFolderExists, deleted uuid : " + docSyncEntry.getUuid());
                                                        session.itemStore.deleteNote(docSyncEntry.getUuid(), "handleNoteIsNormalAndFolderExists");
                                                    }
                                                    continue;
                                                }
                                                // Live parent: a local parent needs nothing, while a
                                                // parent known only from the server is logged as an
                                                // error and the note is left unchanged.
                                                if (!isServerOnly) {
                                                    continue;
                                                }
                                                logBuilder = new StringBuilder("handleNoteIsNormalAndFolderExists, normal but parent exists only in a server, uuid : ");
                                            }
                                            Debugger.e("SyncFolder", logBuilder.append(docSyncEntry.getUuid()).toString());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // When the list held no note items, the folder lists have not been applied yet, so
                // they are applied here.
                if (!folderHandled) {
                    FolderSyncer.applyFolderChanges((FolderSyncer) this.mHelper, (List) params1, (List) this.mParams3, (List) listener);
                }

                FolderSyncer folderSyncer3 = (FolderSyncer) this.mHelper;
                // One-time repair guarded by a stored boolean preference. The flag is written true
                // at the end even when nothing was repaired, so later runs skip this block.
                if (!SyncUtils.getBooleanPreference("sync_v2_pref", "repairTrashedNoteAfterAppUpdate", false)) {
                    SyncSession session = folderSyncer3.syncContext;
                    Context context = session.context;
                    SyncNoteDataRepository noteRepo = ComposerLogger.createRepository(context, context);
                    NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository();
                    NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository();
                    NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();

                    // A null UUID list is treated as empty; each UUID is then checked one by one
                    // for a trashed state.
                    List<String> normalUuids = noteRepo.getNormalSdocxUuidList();
                    if (normalUuids == null) {
                        normalUuids = new ArrayList<>();
                    }

                    if (normalUuids.size() > 0) {
                        Context syncContext = session.context;
                        syncContext.getApplicationContext();
                        NotesDatabase db = NotesDatabaseManager.getInstance();
                        SyncCategoryTreeDao treeDao = db.syncCategoryTreeDao();
                        db.syncDocumentDAO();
                        new SyncNoteDataRepository();
                        new SoftParentFolderChecker(db.categoryTreeClosureDAO());

                        // the first parent found is kept for the following notes
                        SyncCategoryTreeInfo lastParentInfo = null;

                        for (String docUuid : normalUuids) {
                            NotesDocumentEntity docEntity = null;
                            if (docUuid != null) {
                                docEntity = ComposerLogger.getDocumentEntity(syncContext, docUuid);
                                ComposerLogger.refreshContext(syncContext, syncContext);
                            }

                            // A missing document reads as 1, so only documents found with
                            // isDeleted 2 are checked further.
                            int docDeleted = docEntity != null ? docEntity.getIsDeleted() : 1;
                            if (docDeleted == 2) {
                                String categoryUuid = docEntity != null ? docEntity.getCategoryUuid() : null;
                                boolean found = false;
                                if (categoryUuid != null) {
                                    // Parent lookup with a one-entry cache that is set only while
                                    // empty. For notes in folders A, B, A: A is fetched and
                                    // cached, B is fetched without replacing the cache, and the
                                    // second A hits the cache. A failed first lookup leaves the
                                    // cache empty, so the next note looks up again.
                                    if (lastParentInfo == null) {
                                        Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + categoryUuid);
                                        lastParentInfo = treeDao.getSyncEntity(categoryUuid);
                                        found = lastParentInfo != null;
                                    } else if (!categoryUuid.equals(lastParentInfo.getUUID())) {
                                        Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + categoryUuid);
                                        SyncCategoryTreeInfo parentInfo = treeDao.getSyncEntity(categoryUuid);
                                        found = parentInfo != null;
                                    } else {
                                        found = true;
                                    }
                                }

                                // No local parent: the server list is searched for the folder. The
                                // note is moved only when the server marks that folder "deleted",
                                // and is left alone if the folder is absent or in another state.
                                if (!found) {
                                    FolderNodeItem matchedFolder = null;
                                    if (!TextUtils.isEmpty(categoryUuid)) {
                                        for (FolderNodeItem item : (ArrayList<FolderNodeItem>) folderNodeItems) {
                                            if (categoryUuid.equals(item.uUid)) {
                                                matchedFolder = item;
                                                break;
                                            }
                                        }
                                    }

                                    if (matchedFolder != null && "deleted".equals(matchedFolder.state)) {
                                        Debugger.f("SyncFolder", "repairTrashedNote() : docUuid = " + docUuid + " to uncategorized:///");
                                        String uncategorizedUuid = PredefinedCategory.UNCATEGORIZED.getUuid();
                                        long serverTimestamp = docEntity != null ? docEntity.getServerTimestamp().longValue() : -1L;
                                        if (docEntity != null) {
                                            docEntity.getLastModifiedAt();
                                        }
                                        // Moves the note to Uncategorized as "normal" with
                                        // recycle-bin time 0 and an empty restore path, keeping
                                        // its server timestamp.
                                        session.itemStore.moveNote(docUuid, uncategorizedUuid, 1, serverTimestamp, 0L, "normal", "");
                                    }
                                }
                            }
                        }
                    }
                    SyncUtils.saveBooleanPreference("sync_v2_pref", "repairTrashedNoteAfterAppUpdate", true);
                }
                // Copies every session item into the static SyncSession.sessionItems; entries
                // there with the same UUID are overwritten.
                SyncSession.sessionItems.putAll(((FolderSyncer) this.mHelper).syncContext.itemMap);
                return;
            }
            case 0: {
                Debugger.i("ServerNoteInfoTask", "start run()");
                // Thread.setName is not undone, so the worker thread keeps this name for any later
                // work it runs.
                Thread.currentThread().setName("ServerNoteInfoTask");
                // The request is kept in mHelper, so later steps reach it through the field. Flag
                // 1024 and type "ND" are set before it is used.
                ServerRequest operation = new ServerRequest((String) params);
                this.mHelper = operation;
                operation.setRequestFlag(1024);
                ((ServerRequest) this.mHelper).setRequestType("ND");

                Context outerContext = (Context) params2;
                String docUuid = (String) params1;
                SyncNoteDataRepository syncRepo;
                // The server id is resolved only when a note UUID was given; otherwise the request
                // goes out with an empty server id.
                if (docUuid != null) {
                    NotesDataRepositoryFactory.newInstance(outerContext).createDocumentDataRepository().get(docUuid);
                    syncRepo = NotesDataRepositoryFactory.newInstance(outerContext).createSyncNoteDataRepository();
                    NotesDataRepositoryFactory.newInstance(outerContext).createDocumentCoverRepository();
                } else {
                    syncRepo = null;
                    docUuid = null;
                }

                String serverUuid = "";
                if (syncRepo != null) {
                    serverUuid = syncRepo.getServerId(docUuid);
                }
                // The resolved server id is kept on the task in mParams3.
                this.mParams3 = serverUuid;

                try {
                    // DownloadTask returns a holder whose value is read as a ServerNoteInfo. Any
                    // exception from the request or from the casts below is handled by the outer
                    // catch.
                    MultiTypeHolder multiTypeHolder = new DownloadTask((ServerRequest) this.mHelper, (Context) params2, serverUuid, 1).execute();
                    if (this.mListener != null) {
                        try {
                            // A modified time of 0 is reported as failure code 8 instead of being
                            // passed to onReceived.
                            if (((ServerNoteInfo) multiTypeHolder.value).getModifiedTime() == 0L) {
                                notifyFailed();
                            } else {
                                ServerNoteInfo result = (ServerNoteInfo) multiTypeHolder.value;
                                IServerNoteInfoListener svcListener = (IServerNoteInfoListener) this.mListener;
                                if (svcListener != null) {
                                    // An exception from onReceived is logged here and does not
                                    // reach the outer handlers.
                                    try {
                                        svcListener.onReceived(result);
                                    } catch (Exception e) {
                                        Debugger.e("ServerNoteInfoTask", "handleResult() : fail to call , " + e.toString());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Debugger.e("ServerNoteInfoTask", "run() : fail to call onReceived , " + e.toString());
                        }
                    } else {
                        Debugger.e("ServerNoteInfoTask", "run() : no listener");
                    }

                    ((ServerNoteInfo) multiTypeHolder.value).printServerNoteInfo();
                } catch (Exception e) {
                    // Any failure of the request reaches here: it is logged, and the listener,
                    // when set, gets failure code 8.
                    ComposerLogger.logWarning(e, new StringBuilder("fail to get server note info : "), "ServerNoteInfoTask");
                    if (this.mListener != null) {
                        try {
                            notifyFailed();
                        } catch (Exception ex) {
                            ComposerLogger.logWarning(e, new StringBuilder("run() : fail to call onFailed , "), "ServerNoteInfoTask");
                        }
                    }
                }
                return;
            }
        }
    }
}
