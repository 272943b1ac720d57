/*
 * Syncs each old note's file in two phases within one call. First every dirty note goes up, or is
 * deleted on the server when it was deleted here, and its uuid is put in the sent set. Then each
 * .sdoc entry of the session's server change list is applied, except for uuids in that set. An
 * applied entry deletes the local note, or downloads the file into place, creating a database
 * entry when the note is new. Each note's stored server time, compared with the entry's time
 * stamp, decides whether a change is already here.
 */
package sync.oldnote;

import android.content.Context;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.app.notes.sync.network.networkutils.NetworkCancelSignal;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.List;

import autosync.AutoSyncManager;
import cancel.CancelToken;
import contract.AppContextHolder;
import o2.SyncContext;
import o2.SyncSession;
import synccontract.SdocResolverContract;

/**
 * The old notes' (SDoc) files: a note changed here goes up, or is deleted on the server when it
 * was deleted here; a note that changed on the server comes down, or goes here when the server
 * deleted it. A note that went up in this pass is not taken down again.
 */
public final class OldNoteSync {
    private static final String TAG = "SyncOldNote$SyncSDoc";
    private static final String EXTENSION = ".sdoc";
    public final SyncContext syncContext;
    public final SyncSession syncSession;
    public final CancelToken cancelToken;

    public OldNoteSync(SyncContext syncContext, SyncSession syncSession, CancelToken cancelToken) {
        this.syncContext = syncContext;
        this.syncSession = syncSession;
        this.cancelToken = cancelToken;
    }

    private boolean isCancelled() {
        return ((NetworkCancelSignal) cancelToken).isCancelled();
    }

    /** Returns false when the pass was cancelled. */
    public boolean sync() throws SyncException {
        Context context = syncContext.appContext;
        SdocResolverContract notes = AppContextHolder.getInstance().sDocResolverContract;
        int yes = notes.getSdocContractYes();
        int no = notes.getSdocContractNo();
        // Holds the uuids handled in the upload phase; the download phase skips them so a note
        // just sent is not overwritten.
        HashSet<String> sent = new HashSet<>();
        List<String> dirty = notes.getUUIDListByDirty(context, yes);
        // With no dirty list, or with uploads blocked, the upload phase is skipped but server
        // changes are still applied.
        if (dirty != null && !AutoSyncManager.isUploadBlocked()) {
            for (String uuid : dirty) {
                if (isCancelled()) {
                    return false;
                }
                String path = notes.getNoteFilePath(context, uuid);
                // Added before the outcome is known; only the missing-file case below takes it out
                // again.
                sent.add(uuid);
                if (notes.getNoteDeleted(context, uuid) == yes) {
                    // A server delete is sent only when the server holds that file; the local
                    // record is removed either way, with dirty false.
                    if (syncSession.hasServerFile(uuid + EXTENSION)) {
                        SyncApi.deleteFile(syncContext.networkClient, uuid, String.valueOf(notes.getNoteServerTime(context, uuid)), null);
                    }
                    notes.deleteSDocSync(context, uuid, false, path);
                    Debugger.i(TAG, "deleted on the server : " + uuid);
                    continue;
                }
                // A dirty note without a readable file marks the whole sync as failed. It is
                // dropped from sent so that the server's copy can still come down.
                if (path == null || !new File(path).isFile()) {
                    Debugger.e(TAG, "no file of " + uuid);
                    syncContext.syncSuccess = false;
                    sent.remove(uuid);
                    continue;
                }
                try {
                    JSONObject meta = new JSONObject().put("filepath", uuid + EXTENSION);
                    // The callback stores the server's time stamp and clears dirty. A note whose
                    // upload gets no response stays dirty for the next pass.
                    SyncApi.uploadFile(syncContext.networkClient, path, uuid, String.valueOf(notes.getNoteServerTime(context, uuid)), meta,
                            response -> notes.setNoteServerTimeAndDirty(context, uuid, response.optLong("timestamp"), no));
                } catch (JSONException e) {
                    throw new SyncException(304, e);
                }
                Debugger.i(TAG, "uploaded : " + uuid);
            }
        }
        for (Object change : syncContext.serverChangeList) {
            JSONObject entry = (JSONObject) change;
            String fileName = entry.optString("filepath");
            String uuid = entry.optString("datakey");
            // Entries that are not .sdoc files belong to other passes.
            if (!fileName.endsWith(EXTENSION) || sent.contains(uuid)) {
                continue;
            }
            if (isCancelled()) {
                return false;
            }
            long timestamp = entry.optLong("timestamp");
            boolean exists = notes.isExistNote(context, uuid);
            // Entries that are not newer are skipped. For example, a stored time of 500 skips
            // stamps 500 and 400 but takes 600. Notes missing here are never skipped by this test.
            if (exists && notes.getNoteServerTime(context, uuid) >= timestamp) {
                continue;
            }
            if (entry.optBoolean("deleted")) {
                // A server delete of a note not present here needs no action.
                if (exists) {
                    notes.deleteSDocSync(context, uuid, false, notes.getNoteFilePath(context, uuid));
                    Debugger.i(TAG, "deleted here : " + uuid);
                }
                continue;
            }
            download(context, notes, uuid, fileName, timestamp, exists, no);
        }
        return true;
    }

    private void download(Context context, SdocResolverContract notes, String uuid, String fileName, long timestamp, boolean exists, int no)
            throws SyncException {
        String folder = sync.document.SyncSession.getTempDirPath();
        SyncApi.downloadFile(syncContext.networkClient, context, uuid, folder);
        File downloaded = new File(folder, fileName);
        // An existing note is overwritten at its own path. A new note goes under the notes folder
        // with the server's file name.
        File target = exists ? new File(notes.getNoteFilePath(context, uuid)) : new File(notes.getNoteFilePath(), fileName);
        try {
            target.getParentFile().mkdirs();
            // REPLACE_EXISTING lets the download replace the current copy of an existing note.
            Files.move(downloaded.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new SyncException(323, e);
        }
        if (!exists) {
            // A new note gets a database entry holding its uuid, path and category uuid "1".
            NotesDocumentEntity entity = new NotesDocumentEntity();
            entity.setUuid(uuid);
            entity.setFilePath(target.getPath());
            entity.setCategoryUuid("1");
            NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().insert(entity);
        }
        // Setting the stored time to the entry's stamp makes the check in the change loop skip
        // this same entry on later passes.
        notes.setNoteServerTimeAndDirty(context, uuid, timestamp, no);
        Debugger.i(TAG, "downloaded : " + uuid);
    }
}
