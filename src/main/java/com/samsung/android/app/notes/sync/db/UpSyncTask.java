/*
 * Builds one list of folder nodes: dirty folders, each followed by the parents that
 * collectParentFolderNodes adds, then sdocx notes whose folder is dirty. The whole list goes in
 * one FolderChangeRequest from the stored change point. On success, the answer's change point goes
 * into the session and the sent items' dirty flags are cleared. A sync error goes to the syncer's
 * handler, and one that it rethrows marks the session failed.
 */
package com.samsung.android.app.notes.sync.db;

import android.content.Context;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.FolderNodeItem;

import java.util.ArrayList;
import java.util.HashMap;

import foldersync.FolderSyncer;
import request.FolderChangeRequest;
import sync.document.SyncSession;
import util.SyncUtils;

/**
 * The folder sync's up sync, run on the folder manager's thread: the folders changed here (with
 * the parents the server needs) and the notes moved to another folder go to the server, whose
 * answer is the new change point; the sent items are then no longer dirty.
 */
public class UpSyncTask implements Runnable {
    private static final String TAG = "SyncFolder";
    private final FolderSyncer mSyncer;
    private final int mType;

    public UpSyncTask(FolderSyncer syncer, int type) {
        mSyncer = syncer;
        mType = type;
    }

    @Override
    public void run() {
        SyncSession session = mSyncer.syncContext;
        Context context = session.context;
        HashMap<String, FolderNodeItem> sent = new HashMap<>();
        ArrayList<FolderNodeItem> items = new ArrayList<>();
        // A folder with isDeleted 1 goes as "deleted" rather than the "trashed" that
        // toFolderNodeItem gives it.
        for (NotesCategoryTreeEntity entity : NotesDatabaseManager.getInstance().syncCategoryTreeDao().getDirtyList(1)) {
            FolderNodeItem item = FolderNodeStore.toFolderNodeItem(entity);
            if (entity.getIsDeleted() == 1) {
                item.state = "deleted";
            }
            // The map keyed by uuid is shared with collectParentFolderNodes, so a folder already
            // added as an earlier folder's parent is not listed twice.
            if (sent.put(item.uUid, item) == null) {
                items.add(item);
            }
            mSyncer.collectParentFolderNodes(sent, items, item.syncModifiedTime, item.parentFolderNodeId);
        }
        for (NotesDocumentEntity note : session.dirtyStore.documentDao.getIsCategoryDirtyList(1, true)) {
            // Only sdocx notes go as note nodes, and notes skip the sent map, so they are not
            // deduplicated.
            if (!note.isSdocx()) {
                continue;
            }
            FolderNodeItem item = new FolderNodeItem();
            item.type = "note";
            item.uUid = note.getUuid();
            item.parentFolderNodeId = note.getCategoryUuid();
            // DeleteType: 1 deleted for good, 2 in the recycle bin
            item.state = note.getIsDeleted() == 0 ? "normal" : note.getIsDeleted() == 1 ? "deleted" : "trashed";
            item.syncModifiedTime = note.getCategoryServerTimeStamp();
            item.createdTime = note.getCreatedAt();
            item.lastModifiedTime = note.getLastModifiedAt();
            items.add(item);
        }
        // With nothing dirty, no request is made and the session's change point and success flag
        // stay as they were.
        if (items.isEmpty()) {
            return;
        }
        try {
            // Starts from the stored folderLastChangePoint, which is empty when none is stored.
            FolderChangeRequest request = new FolderChangeRequest(session.serverInfo, context,
                    SyncUtils.getStringPreference("sync_v2_pref", "folderLastChangePoint", ""), 1);
            request.folderNodes = items;
            WDoc.FolderChange answer = request.executeAndParseResponse();
            session.changePoint = (String) answer.changePoint;
            // Flags are cleared only after the server has answered, so a request that throws
            // leaves the items dirty for the next pass to send again.
            FolderSyncer.clearDirtyFlags(mSyncer, items);
            Debugger.i(TAG, "upSync() : " + mType + ", " + items.size());
        } catch (SyncException e) {
            try {
                // The handler may absorb the error, and only an error it rethrows sets syncSuccess
                // to false.
                FolderSyncer.handleSyncError(mSyncer, e);
            } catch (SyncException unhandled) {
                session.syncSuccess = false;
                Debugger.e(TAG, "upSync() : " + unhandled.getExceptionCode());
            }
        }
    }
}
