/*
 * Builds the two lists of a backup from the notes database and writes each one as a single UTF-8
 * JSON object. sdoc.list holds every note that has a file, both live and in the recycle bin, and
 * category.list holds the folder tree. The backup folder is created when it is missing. sdoc.list
 * is written first, so a failure there means this call writes no category.list.
 */
package com.samsung.android.app.notes.sync.synchronization.managers;

import com.samsung.android.support.senl.nt.base.common.log.Debugger;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.backup.NoteDocumentQuery;
import app.backup.RecycleBinQuery;
import app.backuplist.BackupListRequest;

/**
 * Writes the lists of a whole backup into its folder: sdoc.list names each note's file with the
 * state a restore gives it back ("file_info", as the restore reads it), category.list the folders.
 */
public final class BackupListWriter {
    private static final String TAG = "BackupListWriter";

    private BackupListWriter() {
    }

    public static void writeBackupLists(BackupListRequest request) throws IOException, JSONException {
        File folder = new File(request.docDataPath);
        // An existing folder is used as it is; if the folder can't be made, nothing is written.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("writeBackupLists failed to mkdirs");
        }
        JSONArray notes = new JSONArray();
        List<NotesDocumentEntity> entities = NoteDocumentQuery.getAllDataList(false, true);
        // Recycle-bin notes go into the same list, so both kinds end up in one file_info array.
        entities.addAll(RecycleBinQuery.getAllRecycleBinDataList(false));
        for (NotesDocumentEntity entity : entities) {
            // A note with no file path has no file to name, so it is left out.
            if (entity.getFilePath() == null) {
                continue;
            }
            JSONObject info = new JSONObject();
            info.put("uuid", entity.getUuid());
            // Only the last path segment is kept, so "/a/b/n.sdoc" gives "n.sdoc".
            info.put("filename", new File(entity.getFilePath()).getName());
            info.put("filepath", entity.getFilePath());
            // A note with no server timestamp is written with 0.
            info.put("timestamp", entity.getServerTimestamp() == null ? 0L : entity.getServerTimestamp());
            // 2 marks a note moved to the recycle bin (a move time above 0); 0 marks any other
            // note.
            info.put("deleted", entity.getRecycleBinTimeMoved() > 0 ? 2 : 0);
            info.put("savedtime", entity.getLastModifiedAt());
            info.put("createTime", entity.getCreatedAt());
            info.put("favorite", entity.getIsFavorite() == 1);
            // A note with no category gets "".
            info.put("category_uuid", entity.getCategoryUuid() == null ? "" : entity.getCategoryUuid());
            // Both fields are 0 for every entry.
            info.put("extra_timestamp", 0L);
            info.put("lockstate", 0);
            // Without an account id, all three keys are left out.
            if (entity.getMsSyncAccountId() != null) {
                info.put("msSyncAccountId", entity.getMsSyncAccountId());
                info.put("msSyncDocumentId", entity.getMsSyncDocumentUuid());
                info.put("msLastSyncTime", entity.getMsLastSyncTime());
            }
            notes.put(info);
        }
        write(new File(folder, "sdoc.list"), new JSONObject().put("file_info", notes));

        JSONArray folders = new JSONArray();
        for (NotesCategoryTreeEntity category : NotesDatabaseManager.getInstance().sdocCategoryTreeDAO().getEntities()) {
            // Under org.json, putting a null value removes the key, so a folder with no parent has
            // no parent_uuid.
            folders.put(new JSONObject().put("uuid", category.getUuid()).put("name", category.getDisplayName())
                    .put("parent_uuid", category.getParentUuid()));
        }
        write(new File(folder, "category.list"), new JSONObject().put("category_info", folders));
        Debugger.d(TAG, "writeBackupLists : " + notes.length() + " notes, " + folders.length() + " folders");
    }

    private static void write(File file, JSONObject json) throws IOException {
        // Opening the file empties any earlier list, and the stream is closed even when the write
        // fails.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
