package sync.document;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.app.notes.sync.contentsharing.controllers.CountryPolicyClient;
import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.items.WDoc;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.document.util.ZipUtil;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.sync.TemporalServerNoteInfo;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.WDocUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.tellanix.page.DocumentProperties;
import cancel.CancelToken;
import o2.SyncContext;
import syncdao.AccountDeleteDao;
import wdoc.WDocData;

/**
 * The notes' (SDocX) down sync of a sync run: each note that the server holds in a newer version
 * than this device's copy comes down as its WDoc, with what the server keeps beside it, and the
 * document saver saves it into the local note. With a uuid given, only that note comes (the note
 * that the editor waits for, before the other notes).
 */
public class NoteDownSync {
    private static final String TAG = "NoteDownSync";
    private static final String EXTENSION = ".sdocx";
    private final SyncContext mSyncContext;
    private final SyncOperationSDocx mOperation;
    private final CancelToken mCancelToken;

    public NoteDownSync(SyncContext syncContext, SyncOperationSDocx operation, CancelToken cancelToken) {
        mSyncContext = syncContext;
        mOperation = operation;
        mCancelToken = cancelToken;
    }

    public void downSyncNotes(String onlyUuid) throws SyncException {
        Context context = mSyncContext.context;
        DocumentSaver saver = null;
        try {
            for (JSONObject page : SyncApi.getFileList(mSyncContext.networkClient, null, false)) {
                JSONArray files = page.optJSONArray("snote_list");
                for (int i = 0; files != null && i < files.length(); i++) {
                    JSONObject file = files.optJSONObject(i);
                    String fileName = file.optString("filepath");
                    String uuid = fileName.substring(0, Math.max(0, fileName.length() - EXTENSION.length()));
                    long version = file.optLong("timestamp");
                    if (!fileName.endsWith(EXTENSION) || onlyUuid != null && !onlyUuid.equals(uuid) || file.optBoolean("deleted")
                            || !isNewer(context, uuid, version)) {
                        continue;
                    }
                    mOperation.checkCancelToken(mCancelToken, "downSyncNotes");
                    CountryPolicyClient task = mOperation.createSyncTask(file.optString("datakey"));
                    WDoc.WDocSyncInfo info = (WDoc.WDocSyncInfo) task.item;
                    info.uuid = uuid;
                    if (!SyncOperationSDocx.isAvailableDownSync(task)) {
                        continue;
                    }
                    if (saver == null) {
                        saver = new DocumentSaver(mSyncContext);
                        // binds the note document service and waits for it
                        saver.saveManager.begin();
                    }
                    File folder = new File(SyncSession.getTempDirPath(), "down");
                    try {
                        WDocData wDoc = download(info, version, folder);
                        boolean saved = !isConflicted(uuid, wDoc) && saver.saveDocument(WDocUtils.getNoteFilePath(context) + File.separator, info.serverId, uuid, wDoc, false);
                        Debugger.i(TAG, "downSyncNotes() : " + uuid + " saved = " + saved);
                    } finally {
                        deleteFolder(new File(folder, uuid));
                    }
                }
            }
        } finally {
            if (saver != null) {
                saver.saveManager.end();
            }
        }
        Debugger.i(TAG, "downSyncNotes() : " + mSyncContext.syncedDocuments.size() + " notes saved");
    }

    private static void deleteFolder(File folder) {
        try {
            FileUtils.deleteFile(folder);
        } catch (IOException e) {
            Debugger.e(TAG, "deleteFolder() : " + e.getMessage());
        }
    }

    /** Whether the server's version is newer than the one this device's copy came from. */
    private static boolean isNewer(Context context, String uuid, long version) {
        NotesDocumentEntity local = (NotesDocumentEntity) new AccountDeleteDao(context, uuid).entity;
        return local == null || local.getServerTimestamp() == null || local.getServerTimestamp() < version;
    }

    /**
     * Whether the note changed here as well as on the server since it was last synced, and the
     * user has not yet chosen to take the server's copy (ConflictStrategy REPLACE or
     * BACKUP_AND_REPLACE, which the document saver lets through): a note newly found so is marked
     * conflicted, with the device that saved the server's copy, and the editor asks which copy stays.
     */
    private boolean isConflicted(String uuid, WDocData wDoc) {
        AccountDeleteDao local = new AccountDeleteDao(mSyncContext.context, uuid);
        if (local.isComposerOpen()) {
            int strategy = local.getComposerState();
            return strategy != SyncInfoEntity.ConflictStrategy.REPLACE && strategy != SyncInfoEntity.ConflictStrategy.BACKUP_AND_REPLACE;
        }
        if (local.entity == null || ((NotesDocumentEntity) local.entity).getIsDirty() != 1) {
            return false;
        }
        mSyncContext.noteData.repository.updateConflict(uuid, 1, wDoc.endTag.modelName, SyncInfoEntity.ConflictStrategy.NONE);
        Debugger.i(TAG, "isConflicted() : " + uuid + " changed here and on " + wDoc.endTag.modelName);
        return true;
    }

    /**
     * The server's copy of one note, which the editor shows beside this device's (the sync
     * conflict's compare viewer): written as its WDoc into the folder that the request names, and
     * the request's listener told. Returns -1, or the error code that the listener was given.
     */
    public int downSyncTemporarily(TemporalServerNoteInfo request) {
        String serverId = mSyncContext.noteData.repository.getServerId(request.docUuid);
        WDoc.WDocSyncInfo info = new WDoc.WDocSyncInfo(TextUtils.isEmpty(serverId) ? request.docUuid : serverId);
        info.uuid = request.docUuid;
        File folder = new File(SyncSession.getTempDirPath(), "down");
        try {
            DocumentSaver.saveTargetTempFile2(info.uuid, download(info, 0L, folder), request.fullFolderPath);
            request.tempServerNoteListener.onReceived();
            return -1;
        } catch (SyncException e) {
            Debugger.e(TAG, "downSyncTemporarily() : " + e.getExceptionCode() + ", " + e.getMessage());
            request.tempServerNoteListener.onFailed(e.getExceptionCode());
            return e.getExceptionCode();
        } finally {
            deleteFolder(new File(folder, info.uuid));
        }
    }

    /**
     * The note's WDoc as the server keeps it (packed), read from its folder, with the note's
     * values that the server keeps beside it (as SyncOperationSDocx.readWDocData sends them).
     */
    private WDocData download(WDoc.WDocSyncInfo info, long version, File folder) throws SyncException {
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new SyncException(312, "downSyncNotes : no folder");
            }
            JSONObject entry = SyncApi.downloadFile(mSyncContext.networkClient, mSyncContext.context, info.serverId, folder.getPath());
            // packed as the note's folder, which is named by its uuid
            File packed = new File(folder, entry.getString("filepath"));
            ZipUtil.unzip(packed, folder, false, true);
            packed.delete();
            WDocData wDoc = new WDocData(mSyncContext.context, info.uuid);
            wDoc.readFromDirectory(new File(folder, info.uuid).getPath());
            JSONObject meta = entry.optJSONObject("meta") != null ? entry.getJSONObject("meta") : new JSONObject();
            wDoc.syncModifiedTime = version;
            wDoc.revision = version;
            wDoc.isLocked = meta.optBoolean("isLocked");
            DocumentProperties note = wDoc.note;
            note.documentState = meta.optString("documentState", "normal");
            note.bookmarkJson = meta.optString("bookmarkJson", "[]");
            note.aiCoverJson = meta.has("aiCoverJson") ? meta.getString("aiCoverJson") : null;
            note.originalDocumentUuid = meta.has("originalDocumentUuid") ? meta.getString("originalDocumentUuid") : null;
            note.mappedAt = meta.optLong("mappedAt");
            note.converted = meta.optBoolean("converted");
            note.msSyncAccountId = meta.optString("msSyncAccountId", "");
            note.msSyncDocumentUuid = meta.optString("msSyncDocumentUuid", "");
            note.msLastSyncTime = meta.optLong("msLastSyncTime");
            return wDoc;
        } catch (SyncException e) {
            throw e;
        } catch (Exception e) {
            throw new SyncException(312, e);
        }
    }
}
