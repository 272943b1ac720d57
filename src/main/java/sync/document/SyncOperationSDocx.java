/*
 * Runs the guard checks and data preparation for one note-document sync session. Static helpers
 * record notes that were not downloaded, filter download tasks and check free storage, while the
 * instance guards throw SyncException when the cancel token, the sync-enabled setting, a
 * converting block or a missing cloud package must stop the run. initializeSync resets the stored
 * change points and marks every normal note with no server id and a dirty value of 1. readWDocData
 * loads a note's content into a WDocData and fills its properties from the database. Every
 * instance method reads the shared SyncSession handed to the constructor.
 */
package sync.document;

import android.content.Context;
import android.text.TextUtils;

import app.tellanix.page.DocumentProperties;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyClient;
import com.samsung.android.app.notes.sync.contentsharing.sessession.BaseSyncOperation;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc.WDocSyncInfo;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.worddoc.SpenWNote;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.os.SystemPropertiesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.common.util.Base64Utils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.MainListEntry;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentPageEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesTagEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.tuple.DocumentCoverStateTuple;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.cover.NotesDocumentCoverRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesDocumentPageRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesMappedDocumentRepository;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import app.sync.util.SCloudPackageUtils;

import cancel.CancelToken;

import settings.DocumentSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadTask;

import autosync.AutoSyncManager;


import items.BookmarkItem;

import prefs.SyncPreferences;

import sync.task.MultiTaskRunnable;

import wdoc.WDocData;

public final class SyncOperationSDocx extends BaseSyncOperation {
    private static final String TAG = "SyncProcessTask$SyncOperationSDocx";

    /**
     * Shared session state (context, request flags, status, note and document repositories); it is
     * also passed to the base class, so both see the same session.
     */
    public final SyncSession syncSession;

    public SyncOperationSDocx(SyncSession syncSession) {
        super(syncSession);
        this.syncSession = syncSession;
    }

    /**
     * Stores one JSON record per note uuid under the "SyncNotDownSyncedNotes" preference,
     * replacing any earlier record for that uuid. The first record gets remainCount 1, and each
     * later call writes the stored count minus one (stored 1 becomes 0); when the stored count is
     * already 0, the new record has no remainCount key.
     */
    public static void addNotDownSyncedNote(String uuid, String serverId, String deviceName, long syncModifiedTime) {
        String stringPreference = SyncPreferences.getStringPreference("SyncNotDownSyncedNotes", uuid, "");
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("uuid", uuid);
            jSONObject.put("serverId", serverId);
            try {
                // The device name is stored Base64-encoded; if encoding throws, an empty name is
                // stored instead of aborting the record.
                deviceName = Base64Utils.encodeBase64(deviceName);
            } catch (Exception unused) {
                deviceName = "";
            }
            jSONObject.put("deviceName", deviceName);
            jSONObject.put("syncModifiedTime", syncModifiedTime);
            if (TextUtils.isEmpty(stringPreference)) {
                jSONObject.put("remainCount", 1);
            } else {
                // getInt throws JSONException when the stored text is not JSON or lacks
                // remainCount; the catch only logs, so the record built so far is still saved
                // without a count.
                int remainCount = new JSONObject(stringPreference).getInt("remainCount");
                if (remainCount > 0) {
                    jSONObject.put("remainCount", remainCount - 1);
                }
            }
        } catch (JSONException e) {
            Debugger.e(TAG, "addNotDownSyncedNote() : " + e);
        }
        String jSONObject2 = jSONObject.toString();
        if (!TextUtils.isEmpty(jSONObject2)) {
            SyncPreferences.saveStringPreference("SyncNotDownSyncedNotes", uuid, jSONObject2);
            Debugger.ef(TAG, "addNotDownSyncedNote() : " + uuid + ", t = " + syncModifiedTime);
        }
    }

    /**
     * Cancellation is checked first, so a cancelled token gives error 902 even when sync is also
     * disabled; only then is 908 raised for disabled sync. The token is cast to
     * NetworkCancelSignal, so any other CancelToken type fails with ClassCastException.
     */
    public final void checkCancelToken(CancelToken cancelToken, String operation) throws SyncException {
        // Flag 0x80 lets the sync run even when sync is disabled
        boolean ignoreSyncDisabled = (this.syncSession.syncRequest.flags & 128) == 128;
        if (((NetworkCancelSignal) cancelToken).isCancelled()) {
            String message = "cancel to ".concat(operation);
            Debugger.i(TAG, message);
            throw new SyncException(902, message);
        }
        if (ignoreSyncDisabled || AutoSyncManager.getInstance().isSyncEnabled()) {
            return;
        }
        String message = "cancel to " + operation + " due to syncDisable!";
        Debugger.i(TAG, message);
        throw new SyncException(908, message);
    }

    @SneakyThrows
    public final void checkConvertingCancelled() {
        // Flag 0x40 ignores the converting block
        if ((this.syncSession.syncRequest.flags & 64) == 64 || !TaskState.getInstance().isSyncBlocked()) {
            return;
        }
        SyncPreferences.setCancelledByConverting(this.syncSession.context, Boolean.TRUE);
        Debugger.i(TAG, "Cancelled SyncWDoc due to converting!");
        throw new SyncException(907, "Cancelled SyncWDoc due to converting!");
    }

    @SneakyThrows
    public final void checkSCloudPackage() {
        if (SCloudPackageUtils.isNotInstalled(this.syncSession.context)) {
            Debugger.i(TAG, "Cancelled SyncWDoc due to no SCloud package!");
            throw new SyncException(903, "Cancelled SyncWDoc due to no SCloud package!");
        }
    }

    @SneakyThrows
    public static void checkStorageFull(String str) {
        if (app.sync.util.SyncUtils.hasEnoughStorageSpace()) {
            return;
        }
        Debugger.e(TAG, "device storage is full ," + str);
        throw new SyncException(323, "device storage is full!");
    }

    /**
     * Sets the request type on the shared status before building the task, so the DownloadTask
     * created from that status sees "ND".
     */
    public final CountryPolicyClient createSyncTask(String serverId) {
        this.syncSession.status.setRequestType("ND");
        return new DownloadTask(this.syncSession.status, this.syncSession.context, serverId, 0).create();
    }

    /**
     * Returns false in three cases, checked in this order: an empty server id, a locked note on an
     * LDU model, and a co-edit uuid. Any other item passes. The task's item must be a WDocSyncInfo
     * or the cast fails.
     */
    public static boolean isAvailableDownSync(CountryPolicyClient sTask) {
        WDocSyncInfo info = (WDocSyncInfo) sTask.item;
        String serverId = info.serverId;
        String uuid = info.uuid;
        if (TextUtils.isEmpty(serverId)) {
            Debugger.ef(TAG, "isAvailableDownSync() : skip " + uuid + " due to the empty serverId");
            return false;
        }
        if (((WDocSyncInfo) sTask.item).isLock && SystemPropertiesCompat.getInstance().isLDUModel()) {
            Debugger.i(TAG, "ignore the downloaded lock note due to the LDU!");
            return false;
        }
        if (UUIDUtils.isCoeditUuid(uuid)) {
            Debugger.e(TAG, "isAvailableDownSync() : skip " + uuid + " due to the coEdit uuid");
            return false;
        }
        return true;
    }

    /**
     * Resets sync state for a full restart: the note change point, the server id and dirty value
     * of each normal note, the folder change point, a folder task, and the last success time.
     */
    public final void initializeSync() {
        SyncPreferences.setSyncV2ChangePoint("eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiTk9URSJ9");
        SyncSession syncSession = this.syncSession;
        // A null uuid list is treated as empty, so the loop below is skipped rather than failing.
        List<String> uuids = syncSession.noteData.repository.getNormalSdocxUuidList();
        if (uuids == null) {
            uuids = new ArrayList<>();
        }
        if (!uuids.isEmpty()) {
            for (String uuid : uuids) {
                // Clearing the server id and setting dirty to 1 detaches each note from its server
                // copy in the document repository.
                syncSession.documentData.repository.updateNoteServerIdAndDirty(uuid, null, 1);
            }
        }
        SyncPreferences.saveStringPreference("sync_v2_pref", "folderLastChangePoint",
                "eyJ2ZXJzaW9uIjowLCJlbmNyeXB0ZWRHdWlkIjoiIiwicmVxdWVzdFRpbWVTdGFtcCI6MCwibW9kaWZpZWRUaW1lIjowLCJhcHBWZXJzaW9uIjoiMCIsInNka1ZlcnNpb24iOiIwIiwicHVycG9zZSI6IklOSVRJQUwiLCJ0eXBlIjoiRk9MREVSIn0=");
        // The folder change point is saved before this folder task is queued, so the task runs
        // against the reset value.
        FolderManager.getInstance().executeOperation(new MultiTaskRunnable(this, 11));
        // Zero clears the stored time of the last successful sync.
        SyncPreferences.saveLongPreference(0L, "SyncSuccessTime", "SyncSuccessTimeKey");
    }

    /**
     * Preconditions: uuid must resolve to an entry with a file path, or IllegalArgumentException
     * is thrown, and the new WDocData must not already be initialized, or IllegalStateException is
     * thrown. A null uuid therefore always ends in IllegalArgumentException.
     */
    public final WDocData readWDocData(String uuid) throws SyncException, SpenUnsupportedTypeException, IOException {
        int width;
        Context context = this.syncSession.context;
        DocumentCoverStateTuple coverStateTuple = null;
        String wnotePath = null;
        MainListEntry mainListEntry;
        if (uuid != null) {
            mainListEntry = ComposerLogger.getEntity(context, uuid);
            ComposerLogger.prepare(context, context);
        } else {
            mainListEntry = null;
        }
        if (mainListEntry != null) {
            wnotePath = mainListEntry.getFilePath();
        }
        WDocData wDocData = new WDocData(this.syncSession.context, uuid);
        if (wnotePath == null) {
            throw new IllegalArgumentException("readWDoc() - wnotePath is null.");
        }
        if (wDocData.initialized) {
            throw new IllegalStateException("readWDoc() - WDocData is already initialized.");
        }
        // A directory path is read directly; a file path is first opened as an SpenWNote and its
        // internal directory is read.
        if (new File(wnotePath).isDirectory()) {
            wDocData.readFromDirectory(wnotePath);
        } else {
            SpenWNote.Orientation orientation = SpenWNoteFile.getOrientation(wnotePath);
            int fileWidth = SpenWNoteFile.getWidth(wnotePath);
            int height = SpenWNoteFile.getHeight(wnotePath);
            // Portrait files use the file width and all other orientations use the height, e.g. a
            // non-portrait file reporting width 1600 and height 1000 is opened with width 1000.
            if (orientation == SpenWNote.Orientation.PORTRAIT) {
                width = fileWidth;
            } else {
                width = height;
            }
            SpenWNote spenWNote = new SpenWNote(wDocData.context, wnotePath, width, 3000, true, false, false);
            // close runs in finally, so the SpenWNote is released even when reading its directory
            // throws.
            try {
                wDocData.readFromDirectory(spenWNote.getInternalDirectory());
            } finally {
                spenWNote.close(true);
            }
        }

        Context wDocContext = wDocData.context;
        String wDocUuid = wDocData.noteId;
        NotesDocumentEntity timestampEntity;
        if (wDocUuid != null) {
            timestampEntity = ComposerLogger.getEntity(wDocContext, wDocUuid);
            ComposerLogger.prepare(wDocContext, wDocContext);
        } else {
            timestampEntity = null;
        }
        // The server timestamp of the stored entity becomes the sync modified time; -1 marks a
        // note with no entity.
        wDocData.syncModifiedTime = timestampEntity != null ? timestampEntity.getServerTimestamp().longValue() : -1L;

        DocumentProperties properties = wDocData.note;
        String documentUuid = wDocData.noteId;
        NotesDocumentEntity documentEntity;
        NotesDocumentCoverRepository coverRepository;
        if (documentUuid != null) {
            documentEntity = ComposerLogger.getEntity(wDocData.context, documentUuid);
            NotesDataRepositoryFactory.newInstance(wDocData.context).createSyncNoteDataRepository();
            coverRepository = NotesDataRepositoryFactory.newInstance(wDocData.context).createDocumentCoverRepository();
        } else {
            coverRepository = null;
            documentEntity = null;
        }
        Context repositoryContext = wDocData.context;
        NotesDataRepositoryFactory.newInstance(repositoryContext).createDocumentDataRepository();
        NotesDataRepositoryFactory.newInstance(repositoryContext).createSyncNoteDataRepository();
        NotesTagRepository tagRepository = NotesDataRepositoryFactory.newInstance(repositoryContext).createDocumentTagRepository();
        NotesDocumentPageRepository pageRepository = NotesDataRepositoryFactory.newInstance(repositoryContext)
                .createNotesDocumentPageRepository();
        NotesMappedDocumentRepository mappedRepository = NotesDataRepositoryFactory.newInstance(repositoryContext)
                .createMappedDocumentRepository();
        // The format versions come from the end tag read from the content, so they reflect the
        // file and not the database.
        DocumentSettings settings = wDocData.endTag;
        properties.formatVersion = settings.formatVersion;
        properties.minFormatVersion = settings.compatibleVersion;
        // Favorite flag, state, lock, bookmarks, mapping, timestamps, cover and MS sync fields are
        // filled only when a database entity exists; tags below are filled in either case.
        if (documentEntity != null) {
            properties.isFavorite = documentEntity.getIsFavorite() == 1;
            int isDeleted = documentEntity.getIsDeleted();
            // isDeleted 0 maps to "normal" and 2 to "trashed"; any other value is logged and
            // documentState keeps whatever it held before.
            if (isDeleted == 0) {
                properties.documentState = "normal";
            } else if (isDeleted != 2) {
                LoggerBase.e("WCon_WDocData", "invalid state : note = " + wDocData.noteId);
            } else {
                properties.documentState = "trashed";
            }
            // The note counts as locked only when the lock value equals 5.
            wDocData.isLocked = documentEntity.getIsLock() == 5;

            ArrayList<BookmarkItem> bookmarkList = new ArrayList<>();
            List<NotesDocumentPageEntity> favoriteList = pageRepository.getFavoriteList(wDocData.noteId);
            if (favoriteList != null) {
                for (NotesDocumentPageEntity pageEntity : favoriteList) {
                    bookmarkList.add(new BookmarkItem(pageEntity.getPageUuid()));
                }
            }
            String bookmarkJson;
            // No favorite pages gives "[]"; otherwise each page becomes an object with a page_uuid
            // key, e.g. two favorites give a two-element array. A JSON failure here aborts the
            // read with error 304.
            if (bookmarkList.isEmpty()) {
                bookmarkJson = "[]";
            } else {
                JSONArray jSONArray = new JSONArray();
                try {
                    for (BookmarkItem bookmarkItem : bookmarkList) {
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("page_uuid", bookmarkItem.pageUuid);
                        jSONArray.put(jSONObject);
                    }
                } catch (JSONException e) {
                    Debugger.e("BookMarkItem",
                            "getBookMarkJsonList() : Failed to getBookMarkJsonList : " + e.getMessage());
                    throw new SyncException(304, "Failed to getBookMarkJsonList");
                }
                Debugger.d("BookMarkItem", "getBookMarkJsonList() finish : " + jSONArray.length());
                bookmarkJson = jSONArray.toString();
            }
            properties.bookmarkJson = bookmarkJson;
            // The original document uuid, mapping time and converted value all come from the
            // mapped-document repository for this note id.
            properties.originalDocumentUuid = mappedRepository.findOriginalDocumentUuid(wDocData.noteId);
            properties.mappedAt = mappedRepository.getMappedAt(wDocData.noteId);
            properties.converted = mappedRepository.getConverted(wDocData.noteId);
            properties.createdTime = documentEntity.getCreatedAt();
            properties.modifiedTime = documentEntity.getLastModifiedAt();
            if (coverRepository != null) {
                coverStateTuple = coverRepository.getCoverStateTuple(documentUuid);
            }
            // aiCoverJson stays empty when there is no cover tuple or when building the JSON
            // throws; that exception is only logged, so the read continues without a cover.
            String aiCoverJson = "";
            if (coverStateTuple != null) {
                JSONObject coverJson = new JSONObject();
                try {
                    // The cover JSON has three parts: a version string, document_cover with the
                    // template, text, color, time and enabled fields, and suggested_cover holding
                    // only the tuple's state.
                    coverJson.put("coverVer", "cover_v1");
                    JSONObject documentCover = new JSONObject();
                    documentCover.put("templateUUID", coverStateTuple.getTemplateUuid());
                    documentCover.put("categoryUUID", coverStateTuple.getCategoryUuid());
                    documentCover.put("title", coverStateTuple.getTitle());
                    documentCover.put("title_alignment", coverStateTuple.getTitleAlignment());
                    documentCover.put("summary", coverStateTuple.getSummary());
                    documentCover.put("summary_alignment", coverStateTuple.getSummaryAlignment());
                    documentCover.put("backgroundColor", coverStateTuple.getBackgroundColor());
                    documentCover.put("createdAt", coverStateTuple.getCreatedAt());
                    documentCover.put("lastModifiedAt", coverStateTuple.getLastModifiedAt());
                    documentCover.put("isEnabled", coverStateTuple.getIsEnabled());
                    coverJson.put("document_cover", documentCover);
                    JSONObject suggestedCover = new JSONObject();
                    suggestedCover.put("state", coverStateTuple.state);
                    coverJson.put("suggested_cover", suggestedCover);
                    aiCoverJson = coverJson.toString();
                } catch (Exception e) {
                    ComposerLogger.logError("getAiCoverJsonString() : ", e, "WDocAiCover");
                }
                if (!TextUtils.isEmpty(aiCoverJson)) {
                    Debugger.i("WCon_WDocData",
                            "[AiCover] Valid AiCover to the request!, lastModifiedAt = " + coverStateTuple.getLastModifiedAt());
                }
            } else {
                Debugger.i("WCon_WDocData", "[AiCover] No AiCover to the request!");
            }
            properties.aiCoverJson = aiCoverJson;
            properties.msSyncAccountId = documentEntity.getMsSyncAccountId();
            properties.msSyncDocumentUuid = documentEntity.getMsSyncDocumentUuid();
            properties.msLastSyncTime = documentEntity.getMsLastSyncTime();
        }
        // Display names are collected first and then merged into tagList, which is created on the
        // first tag and skips duplicates, e.g. names a, b, a give [a, b]. With no tags, tagList is
        // left as it was, possibly null.
        ArrayList<String> tagNameList = new ArrayList<>();
        List<NotesTagEntity> tagListByDocUuid = tagRepository.getTagListByDocUuid(wDocData.noteId);
        if (tagListByDocUuid != null) {
            for (NotesTagEntity tagEntity : tagListByDocUuid) {
                tagNameList.add(tagEntity.getDisplayName());
            }
        }
        for (String tagName : tagNameList) {
            if (properties.tagList == null) {
                properties.tagList = new ArrayList<>();
            }
            if (!properties.tagList.contains(tagName)) {
                properties.tagList.add(tagName);
            }
        }
        return wDocData;
    }
}
