/*
 * Saves a note version downloaded from the server as the local document, then refreshes the data
 * tied to that note. saveDocument first writes the downloaded data to a temp file through
 * saveTargetTempFile2. It then gates the save on composer state through isComposerBeingEdited2 and
 * isComposerBusyNow2, which both query the document service held by the shared
 * SyncSaveDocumentManager under its lock. Next it fills a NotesDocumentEntity, resolves folder and
 * deleted state from the session caches through updatePendedFolderInfo, merges MS sync fields, and
 * has the save manager save the file. AI cover, tags, bookmarks, mapped-document rows and the
 * pending-save registry are touched only after that save reports success, while
 * notifyDeletedFromServer2 uses the same service and lock to broadcast a server-side deletion.
 */
package sync.document;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import account.AccountManager;

import items.BookmarkItem;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.coedit.controllers.CoeditController2;
import com.samsung.android.app.notes.sync.db.SyncSaveDocumentManager;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphItem;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManager;
import com.samsung.android.app.notes.sync.microsoft.graph.GraphManagerProvider;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.document.exception.InsufficientStorageException;
import com.samsung.android.support.senl.nt.base.common.access.document.DocumentAccessHandler;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.log.MSLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.utils.NotesDocumentCoverUtils;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabase;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.dao.NotesMappedDocumentDAO;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentCoverEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;
import com.samsung.android.support.senl.nt.data.database.core.sync.dao.SyncCategoryTreeDao;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.SoftParentFolderChecker;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesMappedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;
import com.samsung.android.support.senl.nt.model.service.IDocumentServiceWrapper;

import crash.CrashReporter;

import syncdao.AccountDeleteDao;

import app.soldanor.SyncServiceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pending.PendingSaveRegistry;

import savenotify.SaveNotifier;

import app.sync.util.DocumentServiceHelper;
import app.sync.util.SyncUtils;

import wdoc.WDocData;

/**
 * Saves a note downloaded from the server as the local document and updates its database
 * entry, folder state, MS sync data, AI cover, tags, bookmarks and mapped document entry.
 * The save is skipped while the composer is editing or busy with the note, or when the
 * local note was modified after the server version.
 */
public final class DocumentSaver {
    /**
     * The session supplies the context, the per-run itemMap, the shared sessionItems cache, the
     * syncedDocuments record and the changePoint that saveDocument reads and may overwrite.
     */
    public final SyncSession syncSession;
    /**
     * Built once per saver from the session context; its lock and service field are shared by both
     * composer checks and the deletion broadcast, so all of them see the same connection state.
     */
    public final SyncSaveDocumentManager saveManager;

    public DocumentSaver(SyncSession syncSession) {
        this.syncSession = syncSession;
        this.saveManager = new SyncSaveDocumentManager(syncSession.context);
    }

    /**
     * Writes the downloaded note to a temp file and saves it as the local document.
     * Returns false when the save was skipped or did not succeed.
     */
    public final boolean saveDocument(String with, String uuid, String remotePath, WDocData recentWDoc, boolean isRecovery) throws SyncException {
        // The temp path is the session log directory, a separator, the note uuid and ".tmp", e.g.
        // remotePath "abc" gives "<logdir>/abc.tmp". The file is written before any skip check, so
        // it is produced even when the checks below return false.
        String savedPath = SyncUtils.getLogDirectory(syncSession.context)
                + File.separator + remotePath + ".tmp";
        // Any write failure surfaces here as a SyncException, before the composer is asked
        // anything and before the database is touched.
        saveTargetTempFile2(remotePath, recentWDoc, savedPath);

        Context context = syncSession.context;
        // Snapshot of local state for this note: its entity, composer state and open flag, local
        // modified time, cover repository and uuid, all read further down and handed to the
        // notifier at the end.
        AccountDeleteDao documentInfo = new AccountDeleteDao(context, remotePath);
        SaveNotifier notifier = new SaveNotifier(remotePath);
        // In recovery the local-newer test is not applied and nothing is queued for retry; only
        // the two composer checks can stop the save.
        if (isRecovery) {
            if (isComposerBeingEdited2(documentInfo.getComposerState(), remotePath)) {
                Debugger.e("DocumentOperation", "handleSavingDoc() : composer is being edited during recovery-> can't save " + remotePath);
                return false;
            }
            if (isComposerBusyNow2(remotePath)) {
                Debugger.e("DocumentOperation", "handleSavingDoc() : composer is busy during recovery-> can't save " + remotePath);
                return false;
            }
        } else {
            // the local note is newer than the server one and is not open in composer state 1 or 2
            if (documentInfo.getLocalModifiedTime() > recentWDoc.syncModifiedTime
                    && !(documentInfo.isComposerOpen() && documentInfo.getComposerState() == 1)
                    && !(documentInfo.isComposerOpen() && documentInfo.getComposerState() == 2)) {
                notifier.notifyLocalUpdate(recentWDoc.syncTag, "The local note is updated right before saving!");
                return false;
            }
            // Both checks run in this order; the edit check only asks the service when the
            // composer state is 0, while the busy check always asks.
            if (isComposerBeingEdited2(documentInfo.getComposerState(), remotePath)) {
                return false;
            }
            if (isComposerBusyNow2(remotePath)) {
                // remember the note so that its save is retried
                HashMap<String, Integer> pendingCount = PendingSaveRegistry.pendingCounts;
                // Only the first busy skip inserts a count of 0; a later skip keeps whatever count
                // is already stored, and a successful save further down removes the key.
                if (!pendingCount.containsKey(remotePath)) {
                    pendingCount.put(remotePath, 0);
                }
                return false;
            }
        }

        // The server sync time becomes the entity's server timestamp, while the note's own created
        // and modified times go into the time-save parameters.
        long timeModified = recentWDoc.syncModifiedTime;
        long acreated = recentWDoc.note.createdTime;
        long amodified = recentWDoc.note.modifiedTime;
        boolean isFavorite = recentWDoc.note.isFavorite;
        boolean isLock = recentWDoc.isLocked;
        // The current account guid hash is stored as lock owner even for an unlocked note; a
        // locked note with no hash aborts with code 328 before the entity is built or anything is
        // saved.
        String lockAccountGuid = AccountManager.getInstance().getAccountGuidHash();
        if (isLock && TextUtils.isEmpty(lockAccountGuid)) {
            Debugger.e("DocumentOperation", "updateDocTableInDb() : Current accountGuidHash is empty!");
            throw new SyncException(328, "fail to add WDoc data to app due to empty accountGuidHash!");
        }
        // An existing database row means this is an update; no row means a fresh entity, and
        // isNewNote then drives both the folder handling and the new-note flag passed to
        // saveWDocFileSync.
        NotesDocumentEntity document = ComposerLogger.getDocumentEntity(context, remotePath);
        boolean isNewNote;
        if (document == null) {
            document = new NotesDocumentEntity();
            isNewNote = true;
        } else {
            isNewNote = false;
        }

        // A file path already stored on the local entity is kept; otherwise it is built by plain
        // concatenation, e.g. with "/notes/" and remotePath "abc" gives "/notes/abc.sdocx", so no
        // separator is added between them.
        NotesDocumentEntity localEntity = (NotesDocumentEntity) documentInfo.entity;
        String filePath;
        if (localEntity != null) {
            filePath = localEntity.getFilePath();
        } else {
            filePath = null;
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = with + remotePath + ".sdocx";
        }

        document.setUuid(remotePath);
        document.setFilePath(filePath);
        document.setServerId(uuid);
        // The entity is flagged clean and synced, with dirty tracking skipped and the given server
        // timestamp kept instead of being replaced on save.
        document.setIsDirty(0);
        document.setDirtySkipped(true);
        document.setIsSynced(true);
        document.setServerTimestamp(timeModified);
        document.setKeepServerTimestamp(true);
        document.getTimeSaveParam().setTime(acreated, amodified);
        document.setIsFavorite(isFavorite ? 1 : 0);
        document.setIsLock(isLock ? 5 : 0);
        document.setLockAccountGuid(lockAccountGuid);

        /*
         * (re)establish folder/deleted state.
         * a new note takes the folder info from the session cache or the pending cache,
         * otherwise it goes to the uncategorized folder.
         */
        FolderNodeItem folderNoteItem;
        // True only when the folder item came from the session itemMap; it picks which cache loses
        // the entry and whether the folder-info notification fires after the save.
        boolean isFolderInfo = false;

        String folderNoteItemId = remotePath;
        if (isNewNote) {
            // Lookup order for a new note is the session itemMap first, then the shared
            // sessionItems cache.
            folderNoteItem = (FolderNodeItem) this.syncSession.itemMap.get(folderNoteItemId);
            if (folderNoteItem == null) {
                folderNoteItem = (FolderNodeItem) SyncSession.sessionItems.get(folderNoteItemId);
                isFolderInfo = false;
            } else {
                isFolderInfo = true;
            }
            // With no folder data in either cache the new note is placed, not deleted, in the
            // uncategorized folder with category timestamp 0, and its server timestamp is set one
            // below the server's, e.g. 1500 becomes 1499.
            if (folderNoteItem == null) {
                Debugger.ef("DocumentOperation", "handleFolderAndDeletedState() : No folderNoteItem = " + folderNoteItemId);
                Debugger.i("DocumentOperation", "updateUnCategorizedForNote() : " + document.getUuid());
                document.setIsDeleted(0);
                document.setCategoryUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
                document.setCategoryServerTimeStamp(0L);
                document.setCategoryIsDirty(0);
                document.setServerTimestamp(timeModified - 1);
                // The session change point is overwritten with this fixed constant whenever a new
                // note has no folder data; the equality test only avoids reassigning the same
                // value.
                if (!"eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0="
                        .equals(this.syncSession.changePoint)) {
                    this.syncSession.changePoint = "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0=";
                }
            } else {
                // The consumed cache entry is removed after it is applied, so a given folder item
                // is applied to at most one save.
                this.updatePendedFolderInfo(true, document, folderNoteItem);
                if (!isFolderInfo) {
                    SyncSession.sessionItems.remove(folderNoteItemId);
                } else {
                    this.syncSession.itemMap.remove(folderNoteItemId);
                }
            }
        } else {
            // An existing note only looks in sessionItems, never in itemMap; without an entry its
            // folder, deleted and category fields stay as read from the database.
            folderNoteItem = (FolderNodeItem) SyncSession.sessionItems.get(folderNoteItemId);
            if (folderNoteItem != null) {
                this.updatePendedFolderInfo(false, document, folderNoteItem);
                SyncSession.sessionItems.remove(folderNoteItemId);
            }
        }

        // MS sync data
        GraphManager graphManager = GraphManagerProvider.graphManager;
        String newMsAccountId = recentWDoc.note.msSyncAccountId;
        String newMsDocumentUuid = recentWDoc.note.msSyncDocumentUuid;
        long newMsLastSyncTime = recentWDoc.note.msLastSyncTime;
        String currentMsAccountId = SyncServiceUtil.getAccountId();
        String msSyncAccountId = document.getMsSyncAccountId();
        String msSyncDocumentUuid = document.getMsSyncDocumentUuid();
        long msLastSyncTime = document.getMsLastSyncTime();
        // When signed in, the MS fields change only if the current MS account equals the account
        // carried by the downloaded note; otherwise the local values are kept as they are.
        if (graphManager.isSignedIn) {
            if (TextUtils.isEmpty(currentMsAccountId) || !currentMsAccountId.equals(newMsAccountId)) {
                MSLogger.d("GraphManager", "setMsSyncData, skipped by different MS account id. curr : " + MSLogger.getEncode(currentMsAccountId)
                        + ", new : " + MSLogger.getEncode(newMsAccountId));
            } else {
                MSLogger.d("GraphManager", "setMsSyncData, update MS sync document id. prev : " + msSyncDocumentUuid + ", new : " + newMsDocumentUuid);
                // If both the local and incoming MS document ids are present and differ, a DELETE
                // request is queued for the old id using the local account and timestamp, before
                // those fields are overwritten.
                if (!TextUtils.isEmpty(msSyncDocumentUuid) && !TextUtils.isEmpty(newMsDocumentUuid)
                        && !msSyncDocumentUuid.equals(newMsDocumentUuid)) {
                    graphManager.addRequest(document.getUuid(), GraphItem.RequestType.DELETE, document.getServerTimestamp(),
                            document.getMsSyncAccountId(), document.getMsSyncDocumentUuid());
                }
                // Empty incoming values fall back to the local ones, e.g. an incoming
                // msLastSyncTime of 0 with a local value of 1200 keeps 1200.
                document.setMsSyncAccountId(TextUtils.isEmpty(newMsAccountId) ? msSyncAccountId : newMsAccountId);
                document.setMsSyncDocumentUuid(TextUtils.isEmpty(newMsDocumentUuid) ? msSyncDocumentUuid : newMsDocumentUuid);
                if (newMsLastSyncTime == 0L) {
                    newMsLastSyncTime = msLastSyncTime;
                }
                document.setMsLastSyncTime(newMsLastSyncTime);
            }
        } else {
            // When signed out, incoming values are copied as they are, including empty ids and a
            // zero sync time.
            MSLogger.d("GraphManager", "setMsSyncData, signed out. update MS data. account id : " + MSLogger.getEncode(newMsAccountId)
                    + ", document id : " + newMsDocumentUuid);
            document.setMsSyncAccountId(newMsAccountId);
            document.setMsSyncDocumentUuid(newMsDocumentUuid);
            document.setMsLastSyncTime(newMsLastSyncTime);
        }

        boolean isDocumentSaved;
        try {
            // saveWDocFileSync gets the temp path, the new-note flag and the prepared entity; its
            // boolean decides whether any of the post-save steps run.
            isDocumentSaved = saveManager.saveWDocFileSync(savedPath, isNewNote, document);
        } catch (IOException e) {
            // A SyncException carried as the cause with code 337 or 506 is rethrown unchanged; any
            // other IO failure is replaced by code 328.
            Throwable cause = e.getCause();
            if (cause instanceof SyncException) {
                SyncException syncException = (SyncException) cause;
                if (syncException.getExceptionCode() == 337 || syncException.getExceptionCode() == 506) {
                    throw syncException;
                }
            }
            throw new SyncException(328, "Failed to saveWDocFileSync");
        } finally {
            // Runs on success and failure alike, so listeners are told about folder info whenever
            // an itemMap entry was consumed, even if the save threw.
            if (isFolderInfo) {
                DocumentServiceHelper.notifyFolderInfoUpdated(context);
            }
        }

        if (isDocumentSaved) {
            // The saved revision is recorded in the session only after a successful save.
            syncSession.syncedDocuments.add(remotePath, recentWDoc.revision);

            String serializedAiCover = recentWDoc.note.aiCoverJson;
            // A null cover means nothing is done to the local cover; an empty string leaves tuple
            // null with otherVersion false, which leads to the removal branch below.
            if (serializedAiCover == null) {
                Debugger.i("DocumentOperation", "[AiCover] handleAiCover() : No aiCover!");
            } else {
                DocumentCoverStateTuple tuple;
                // a cover of another version than this app's is not read, and the local cover stays
                boolean otherVersion = false;
                // Example: local version 1 and server version 2 set otherVersion, leave tuple
                // null, and then neither replace nor delete the local cover. A parsing error
                // always leaves otherVersion false, so a malformed cover also falls through to
                // removal.
                if (!TextUtils.isEmpty(serializedAiCover)) {
                    try {
                        JSONObject coverObject = new JSONObject(serializedAiCover);
                        int localVersion = NotesDocumentCoverUtils.getVersion("cover_v1");
                        int serverVersion = NotesDocumentCoverUtils.getVersion(coverObject.getString("coverVer"));
                        otherVersion = localVersion != serverVersion;
                        tuple = otherVersion ? null : new DocumentCoverStateTuple();
                        // Only when both sides are version 1 are the document_cover fields and the
                        // suggested_cover state read into the tuple; any missing key throws and
                        // drops the tuple.
                        if (localVersion == serverVersion) {
                            if (localVersion == 1 && serverVersion == 1) {
                                tuple.setDocUuid(remotePath);
                                JSONObject jsonObject = coverObject.getJSONObject("document_cover");
                                tuple.setTemplateUuid(jsonObject.getString("templateUUID"));
                                tuple.setCategoryUuid(jsonObject.getString("categoryUUID"));
                                tuple.setTitle(jsonObject.getString("title"));
                                tuple.setTitleAlignment(jsonObject.getInt("title_alignment"));
                                tuple.setSummary(jsonObject.getString("summary"));
                                tuple.setSummaryAlignment(jsonObject.getInt("summary_alignment"));
                                tuple.setBackgroundColor(jsonObject.getString("backgroundColor"));
                                tuple.setCreatedAt(jsonObject.getLong("createdAt"));
                                tuple.setLastModifiedAt(jsonObject.getLong("lastModifiedAt"));
                                tuple.setIsEnabled(jsonObject.getInt("isEnabled"));
                                tuple.state = coverObject.getJSONObject("suggested_cover").getInt("state");
                            }
                        } else if (localVersion > serverVersion) {
                            Debugger.i("WDocAiCover", "getCoverStateTuple() : Lower server version!");
                        } else {
                            Debugger.e("WDocAiCover", "getCoverStateTuple() : Upper server version!");
                        }
                    } catch (Exception e) {
                        ComposerLogger.logException("getCoverStateTuple() : ", e, "WDocAiCover");
                        tuple = null;
                    }
                } else {
                    tuple = null;
                }
                // The preview is rebuilt only when there is no local cover or its lastModifiedAt
                // differs, e.g. local 100 and server 100 skip the preview but the row below is
                // still inserted; preview failures are only logged.
                if (tuple != null) {
                    Debugger.i("DocumentOperation", "[AiCover] Update a local AI Cover, lastModifiedAt = " + tuple.getLastModifiedAt());
                    NotesDocumentCoverRepository coverRepository = (NotesDocumentCoverRepository) documentInfo.coverRepository;
                    NotesDocumentCoverEntity coverStateTuple;
                    if (coverRepository != null) {
                        coverStateTuple = coverRepository.getCoverStateTuple(documentInfo.uuid);
                    } else {
                        coverStateTuple = null;
                    }
                    if (coverStateTuple == null || coverStateTuple.getLastModifiedAt() != tuple.getLastModifiedAt()) {
                        try {
                            DocumentAccessHandler.getContract().createCoverPreview(syncSession.context, tuple.getSummary(),
                                    tuple.getCategoryUuid(), tuple.getTemplateUuid(), tuple.getBackgroundColor(), remotePath);
                        } catch (Exception e) {
                            Debugger.ef("DocumentOperation", "updateCoverUi() : fail to update, " + e);
                        }
                    }
                    NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
                    MainListEntry entry = factory.createDocumentDataRepository().get(tuple.getDocUuid());
                    // The title in the local main list wins over the cover title, so the stored
                    // cover keeps the note's current local title.
                    if (entry != null && !entry.getTitle().equals(tuple.getTitle())) {
                        tuple.setTitle(entry.getTitle());
                        Debugger.d("DocumentOperation", "updateAiCoverDb, change title");
                    }
                    // The template row is ensured before the cover row that refers to it is
                    // inserted with source "Sync"; either failure is only logged and does not fail
                    // the save.
                    try {
                        factory.createCoverTemplateRepository().insertIfNotExists(tuple.getTemplateUuid());
                        factory.createDocumentCoverRepository().insert(tuple, tuple.state, "Sync");
                    } catch (Exception e) {
                        Debugger.ef("DocumentOperation", "updateAiCoverDb() : fail to update, " + e);
                    }
                } else if (!otherVersion) {
                    NotesDocumentCoverRepository coverRepository = (NotesDocumentCoverRepository) documentInfo.coverRepository;
                    if ((coverRepository != null ? coverRepository.getCoverStateTuple(documentInfo.uuid) : null) != null) {
                        Debugger.i("DocumentOperation", "[AiCover] handleAiCover() : aiCover is removed!");
                        ArrayList<String> uuidList = new ArrayList<>();
                        uuidList.add(remotePath);
                        try {
                            NotesDataRepositoryFactory.newInstance(context).createDocumentCoverRepository().deleteByUuids(uuidList);
                            NotesDataRepositoryFactory.newInstance(context).createSuggestedCoverRepository().deleteByUuids(uuidList);
                        } catch (Exception e) {
                            ComposerLogger.logException("deleteAiCoverDb() : fail to delete, ", e, "DocumentOperation");
                        }
                    } else {
                        Debugger.e("DocumentOperation", "[AICover] handleAiCover() : coverStateTuple is null!");
                    }
                }
            }

            // Server tag names are gathered into a set, with a null list treated as empty, and
            // local tags are collected by display name; updateTagsByDocUuid gets both sets to
            // reconcile them.
            List<String> tagNames = recentWDoc.note.tagList;
            Set<String> newTagNames = new HashSet<>();
            if (tagNames != null) {
                newTagNames.addAll(tagNames);
            }
            List<NotesTagEntity> tagEntityList = NotesDataRepositoryFactory.newInstance(context)
                    .createDocumentTagRepository().getTagListByDocUuid(remotePath);

            // A null tag list from the repository is replaced by an empty one so the loop below
            // can run.
            tagEntityList = null == tagEntityList ? new ArrayList<>() : tagEntityList;
            HashSet<String> tagNameSet = new HashSet<>();

            for (NotesTagEntity tagEntity : tagEntityList) {
                tagNameSet.add(tagEntity.getDisplayName());
            }

            NotesDataRepositoryFactory.newInstance(context).createDocumentTagRepository()
                    .updateTagsByDocUuid(tagNameSet, newTagNames, remotePath, true);

            // Each array element must be an object with a page_uuid; malformed JSON throws code
            // 304, at which point the document, cover and tags have already been updated.
            String bookmarkJson = recentWDoc.note.bookmarkJson;
            List<BookmarkItem> bookMarkList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(bookmarkJson);
                final int jsonArrayLength = jsonArray.length();
                for (int i = 0; i < jsonArrayLength; i++) {
                    String pageItem = jsonArray.getJSONObject(i).getString("page_uuid");
                    bookMarkList.add(new BookmarkItem(pageItem));
                }
            } catch (final JSONException e) {
                Debugger.e("BookMarkItem", "getBookMarkJsonList() : Failed to getBookMarkListFromJson : " + e.getMessage());
                throw new SyncException(304, "Failed to getBookMarkListFromJson");
            }

            Debugger.d("BookMarkItem", "getBookMarkListFromJson() finish : " + bookMarkList.size());

            ArrayList<String> bookMarkItems = new ArrayList<>();
            for (BookmarkItem bookMarkItem : bookMarkList) {
                bookMarkItems.add(bookMarkItem.pageUuid);
            }

            // The note's bookmark list is replaced with exactly these page uuids; an empty array
            // replaces it with none.
            NotesDataRepositoryFactory.newInstance(context).createNotesDocumentPageRepository()
                    .replaceBookmarkList(remotePath, bookMarkItems);

            /*
             * maintain the mapped document table between the original document and this one.
             */
            String originalDocUuid = recentWDoc.note.originalDocumentUuid;
            long lastMappedAt = recentWDoc.note.mappedAt;
            boolean isConverted = recentWDoc.note.converted;
            AccountDeleteDao originalDocInfo = null;
            // The original document's info is built only for a non-null id; the emptiness test
            // below guards every use of it.
            if (originalDocUuid != null) {
                originalDocInfo = new AccountDeleteDao(context, originalDocUuid);
            }

            if (!TextUtils.isEmpty(originalDocUuid)) {
                NotesDocumentEntity originalEntity = (NotesDocumentEntity) originalDocInfo.entity;
                // No mapping is added when the original has no local row or a lastMappedAt of 0.
                // Example: mappedAt 300 against 200 inserts a row, while mappedAt 100 does not; in
                // both cases the original's mapping at 200 is then deleted.
                long oldLastMappedAt = originalEntity != null ? originalEntity.getLastMappedAt() : 0L;
                if (oldLastMappedAt == 0) {
                    Debugger.i("DocumentOperation", "[Converted] updateMappedDocDb() : can't add a mapped entry due to the old note!");
                } else {
                    if (lastMappedAt >= oldLastMappedAt) {
                        Debugger.i("DocumentOperation", "[Converted] updateMappedDocDb() : mappedAt(=" + lastMappedAt + ") of " + remotePath
                                + " >= LastMappedAt(=" + oldLastMappedAt + ") of " + originalDocUuid + " -> Insert an entry to MappedDocument");
                        // The controller supplies both DAOs handed to insert, which links the
                        // original uuid to this note with the mapped time and converted flag.
                        CoeditController2 mappedDocumentAccess = new CoeditController2(4);
                        Debugger.i("SyncMappedDocumentRepository", "insert, originalDocumentUuid : " + originalDocUuid
                                + ", mappedDocumentUuid : " + remotePath + ", ServerTimestamp : " + lastMappedAt
                                + ", isConverted : " + isConverted);
                        ((NotesMappedDocumentDAO) mappedDocumentAccess.mappedDocumentDao).insert(
                                (NotesDocumentDAO) mappedDocumentAccess.documentDao, originalDocUuid, remotePath, lastMappedAt, isConverted);
                    } else {
                        Debugger.i("DocumentOperation", "[Converted] updateMappedDocDb() : can't add a mapped entry due to the old mappedAt!");
                    }

                    NotesMappedDocumentRepository mappedDocRepo = NotesDataRepositoryFactory.newInstance(context).createMappedDocumentRepository();
                    mappedDocRepo.delete(originalDocUuid, oldLastMappedAt);
                }
            }

            // The notifier receives the snapshot taken before the save, not a fresh read of the
            // database.
            notifier.updateDocumentInfo(documentInfo);

            // if the doc being updated there, delete it from the queue
            HashMap<String, Integer> pendingCount = PendingSaveRegistry.pendingCounts;
            // A successful save clears any entry left by an earlier busy-composer skip in the
            // shared registry.
            if (pendingCount.containsKey(remotePath)) {
                pendingCount.remove(remotePath);
            }

            // The signal is bound to the same pre-save documentInfo snapshot and given the
            // downloaded data before the method returns.
            NetworkCancelSignal cancelSignal = new NetworkCancelSignal(21);
            NetworkCancelSignal.bindDocumentInfo(documentInfo);
            cancelSignal.setWDocData(recentWDoc);
            cancelSignal.setDocumentInfo(documentInfo);
        }

        // False here means saveWDocFileSync declined the save, so none of the cover, tag,
        // bookmark, mapping or registry steps ran.
        return isDocumentSaved;
    }

    /**
     * Only composer state 0 is checked; any other state returns false without asking the service.
     * In state 0 the note counts as being edited when the service is not connected or says the
     * original document cannot be replaced yet.
     */
    public final boolean isComposerBeingEdited2(final int composerState, final String uuid) {
        if (composerState == 0) {
            SyncSaveDocumentManager manager = saveManager;
            boolean isReady;
            synchronized (manager.lock) {
                IDocumentServiceWrapper service = manager.service;
                if (service == null) {
                    LoggerBase.w("SyncSaveDocumentManager", "isReadyToReplaceOriginalDocument, mService is not connected yet");
                    isReady = false;
                } else {
                    isReady = service.askForReadyToReplaceOriginalDocument(uuid);
                }
            }
            if (!isReady) {
                Debugger.i("DocumentOperation", "isComposerBeingEdited() : " + uuid);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the service, under the manager lock, whether the note can be downloaded; a disconnected
     * service counts as busy, so without a connection saveDocument always returns false at its
     * composer checks.
     */
    public final boolean isComposerBusyNow2(final String uuid) {
        SyncSaveDocumentManager manager = saveManager;
        boolean isReady;
        synchronized (manager.lock) {
            IDocumentServiceWrapper service = manager.service;
            if (service == null) {
                LoggerBase.w("SyncSaveDocumentManager", "isReadyToDownloadDocument, mService is not connected yet");
                isReady = false;
            } else {
                isReady = service.askForReadyToDownloadDocument(uuid);
            }
        }
        if (!isReady) {
            Debugger.i("DocumentOperation", "isComposerBusyNow() : " + uuid);
            return true;
        }

        return false;
    }

    /**
     * Broadcasts state_type 2 with the note uuid to the service's user while holding the manager
     * lock; nothing is sent when the service is not connected, and send failures are only logged.
     */
    public final void notifyDeletedFromServer2(String uuid) {
        Debugger.i("DocumentOperation", "notifyDeletedFromServer() : " + uuid);
        SyncSaveDocumentManager manager = saveManager;
        synchronized (manager.lock) {
            if (manager.service == null) {
                LoggerBase.w("SyncSaveDocumentManager", "notifyDeletedFromServer, mService is not connected yet");
            } else {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("state_type", 2);
                    intent.putExtra("sdocx_uuid", uuid);
                    IDocumentServiceWrapper service = manager.service;
                    service.sendBroadcastMessage(service.getUser(), intent);
                } catch (Exception e) {
                    LoggerBase.e("SyncSaveDocumentManager", "notifyDeletedFromServer : Exception = " + e);
                }
            }
        }
    }

    /**
     * Applies a pending folder node to the entity: normalizes the parent id, then sets deleted
     * state, category, category timestamp, recycle-bin time and restore path. It rewrites
     * folderItem.parentFolderNodeId in place, so the node's own parent changes too.
     */
    public final void updatePendedFolderInfo(boolean isNew, NotesDocumentEntity item, FolderNodeItem folderItem) {
        ComposerLogger.appendAndLog(new StringBuilder("updatePendedFolderInfoForNote() : "), folderItem.uUid, "DocumentOperation");

        // A trashed folder node gives deleted state 2, any other state gives 0.
        int deleteState = "trashed".equals(folderItem.state) ? 2 : 0;

        // A "root" parent is replaced by the trash folder when trashed and by the uncategorized
        // folder otherwise.
        if ("root".equals(folderItem.parentFolderNodeId)) {
            if (!"trashed".equals(folderItem.state)) {
                folderItem.parentFolderNodeId = "uncategorized:///";
            } else {
                folderItem.parentFolderNodeId = "trash:///";
            }
        } else if (!"trashed".equals(folderItem.state)) {
            if ("trash:///".equals(folderItem.parentFolderNodeId)) {
                Debugger.e("DocumentOperation", "updatePendedFolderInfoForNote() : not trashed but not correct folder = " +
                        folderItem.parentFolderNodeId);
                folderItem.parentFolderNodeId = "uncategorized:///";
            }
        } else {
            if (!"trash:///".equals(folderItem.parentFolderNodeId)) {
                if ("uncategorized:///".equals(folderItem.restorePath)) {
                    Debugger.e("DocumentOperation", "updatePendedFolderInfoForNote() : trashed but not correct folder = " +
                            folderItem.parentFolderNodeId);
                    folderItem.parentFolderNodeId = "trash:///";
                }
            }
        }
        // "1" is the old id of the uncategorized folder
        if ("1".equals(folderItem.parentFolderNodeId)) {
            Debugger.e("DocumentOperation", "updatePendedFolderInfoForNote() : old uncategorized new note : " + folderItem.uUid);
            folderItem.parentFolderNodeId = "uncategorized:///";
        }

        item.setIsDeleted(deleteState);

        syncSession.context.getApplicationContext();
        NotesDatabase notesDatabase = NotesDatabaseManager.getInstance();
        SyncCategoryTreeDao syncCategoryTreeDao = notesDatabase.syncCategoryTreeDao();
        notesDatabase.syncDocumentDAO();
        new SyncNoteDataRepository();
        new SoftParentFolderChecker(notesDatabase.categoryTreeClosureDAO());
        // A predefined category id is used directly; any other id must exist in the sync category
        // tree, and a missing or null id falls back to uncategorized.
        if (PredefinedCategory.find(folderItem.parentFolderNodeId) == null) { // not predefined category
            String parentFolderNodeId = folderItem.parentFolderNodeId;
            boolean isExists;
            if (parentFolderNodeId != null) {
                Debugger.d("SyncCategoryTreeRepository", "getSyncEntity " + parentFolderNodeId);
                isExists = syncCategoryTreeDao.getSyncEntity(parentFolderNodeId) != null;
            } else {
                isExists = false;
            }

            if (!isExists) {
                Debugger.e("DocumentOperation", "updatePendedFolderInfoForNote() : No folder uuid = " + folderItem.parentFolderNodeId +
                        " , note : " + folderItem.uUid);
                item.setCategoryUuid("uncategorized:///");
            } else {
                item.setCategoryUuid(folderItem.parentFolderNodeId);
            }
        } else {
            item.setCategoryUuid(folderItem.parentFolderNodeId);
        }

        // The category timestamp is taken from the folder node's sync time and the category is
        // marked clean.
        item.setCategoryServerTimeStamp(folderItem.syncModifiedTime);
        item.setCategoryIsDirty(0);

        // A new note takes the current wall-clock time as its recycle-bin move time, while an
        // existing note takes the remote recycleBinMovedTime.
        long updateTime;
        // Set Recycle Bin time moved
        if (isNew) {
            updateTime = System.currentTimeMillis();
        } else {
            ComposerLogger.appendAndLog(new StringBuilder("updatePendedFolderInfoForNote() : remote recycleBinMovedTime is used, note : "),
                    folderItem.uUid, "DocumentOperation");
            updateTime = folderItem.recycleBinMovedTime;
        }
        item.setRecycleBinTimeMoved(updateTime);

        // Set Restore Path
        item.setAbsolutePath(folderItem.restorePath);
    }

    /**
     * Writes the downloaded data to the temp target; the uuid is used only for logs and crash
     * reports. Full storage becomes code 323 without a crash report, a SyncException is reported
     * and rethrown unchanged, and any other exception is reported and wrapped as code 312.
     */
    public static void saveTargetTempFile2(String uuid, WDocData recentWDoc, String saveTarget) throws SyncException {
        try {
            recentWDoc.writeToDirectory(saveTarget);
        } catch (InsufficientStorageException ise) {
            Debugger.e("DocumentOperation", "saveTargetTempFile() : device storage is full = " + uuid);
            throw new SyncException(323, "device storage is full!", ise);
        } catch (SyncException e) {
            new CrashReporter(uuid, Log.getStackTraceString(e)).report();
            Debugger.e("DocumentOperation", "saveTargetTempFile() : SyncException = " + e.toString());

            throw e;
        } catch (Exception e) {
            Debugger.e("DocumentOperation", "saveTargetTempFile() : Exception = " + e.toString());
            new CrashReporter(uuid, Log.getStackTraceString(e)).report();
            throw new SyncException(312, e.toString(), e);
        }
    }
}
