package sync.document;

import android.text.TextUtils;

import com.samsung.android.app.notes.sync.error.SyncException;
import com.samsung.android.app.notes.sync.network.SyncApi;
import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.base.common.util.FileUtils;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.database.core.sync.entity.SyncInfoEntity;
import com.samsung.android.support.senl.nt.data.repository.sync.SyncNoteDataRepository;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.tellanix.page.DocumentProperties;
import cancel.CancelToken;
import o2.SyncContext;
import wdoc.WDocData;

/**
 * The notes' (SDocX) up sync of a sync run: each note changed on this device goes to the server as
 * its WDoc (SyncOperationSDocx.readWDocData), packed as its folder, with the note's values that the
 * server keeps beside it (as NoteDownSync reads them); the note then holds the server's id and
 * version and is no longer dirty. With a uuid given, only that note goes (the note that the editor
 * asks to take up first, before the server's notes come down).
 */
public class NoteUpSync {
    private static final String TAG = "NoteUpSync";
    private final SyncContext mSyncContext;
    private final SyncOperationSDocx mOperation;
    private final CancelToken mCancelToken;

    public NoteUpSync(SyncContext syncContext, SyncOperationSDocx operation, CancelToken cancelToken) {
        mSyncContext = syncContext;
        mOperation = operation;
        mCancelToken = cancelToken;
    }

    public void upSyncNotes(String onlyUuid) throws SyncException {
        SyncNoteDataRepository repository = mSyncContext.noteData.repository;
        for (NotesDocumentEntity note : repository.getIsDirtyList(1)) {
            String uuid = note.getUuid();
            if (onlyUuid != null && !onlyUuid.equals(uuid) || !note.isSdocx() || note.getIsDeleted() == 1 || UUIDUtils.isCoeditUuid(uuid)) {
                continue;
            }
            // a note changed here and on the server goes up only once the user chose to keep this copy
            if (repository.isConflicted(uuid) > 0 && repository.getConflictStrategy(uuid) != SyncInfoEntity.ConflictStrategy.CANCEL) {
                continue;
            }
            mOperation.checkCancelToken(mCancelToken, "upSyncNotes");
            // a note new to the server is kept there under its own uuid
            String serverId = repository.getServerId(uuid);
            serverId = TextUtils.isEmpty(serverId) ? uuid : serverId;
            File folder = new File(SyncSession.getTempDirPath() + "up", uuid);
            File packed = new File(folder.getPath() + ".zip");
            long[] version = new long[1];
            try {
                WDocData wDoc = mOperation.readWDocData(uuid);
                folder.getParentFile().mkdirs();
                wDoc.writeToDirectory(folder.getPath());
                FileUtils.zip(folder.getPath(), packed.getPath());
                DocumentProperties properties = wDoc.note;
                JSONObject meta = new JSONObject().put("filepath", uuid + ".sdocx").put("modelName", wDoc.endTag.modelName)
                        .put("isLocked", wDoc.isLocked).put("documentState", properties.documentState)
                        .put("bookmarkJson", properties.bookmarkJson).put("aiCoverJson", properties.aiCoverJson)
                        .put("originalDocumentUuid", properties.originalDocumentUuid).put("mappedAt", properties.mappedAt)
                        .put("converted", properties.converted).put("msSyncAccountId", properties.msSyncAccountId)
                        .put("msSyncDocumentUuid", properties.msSyncDocumentUuid).put("msLastSyncTime", properties.msLastSyncTime);
                SyncApi.uploadFile(mSyncContext.networkClient, packed.getPath(), serverId, String.valueOf(properties.modifiedTime),
                        meta, response -> version[0] = response.optLong("timestamp"));
            } catch (SyncException e) {
                throw e;
            } catch (Exception e) {
                throw new SyncException(312, e);
            } finally {
                packed.delete();
                try {
                    FileUtils.deleteFile(folder);
                } catch (IOException e) {
                    Debugger.e(TAG, "upSyncNotes() : " + e.getMessage());
                }
            }
            repository.updateNoteServerId(uuid, serverId);
            repository.updateDirtyAndTimestamp(uuid, 0, version[0]);
            repository.updateConflict(uuid, 0, null, SyncInfoEntity.ConflictStrategy.NONE);
            Debugger.i(TAG, "upSyncNotes() : " + uuid + " uploaded, version = " + version[0]);
        }
    }
}
