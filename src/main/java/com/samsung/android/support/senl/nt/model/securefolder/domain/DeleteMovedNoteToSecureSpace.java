/*
 * Runs as a Runnable that takes file paths inside the secure-folder temp directory, looks up the
 * note UUID recorded for each path in SecureFolderDataRepository, and deletes those notes from the
 * notes database. Each path's UUID mapping is removed as it is read, so a path is handled once.
 * Paths outside the temp directory or with no recorded UUID are logged and skipped. Notes already
 * flagged as deleted are left alone, and a data-update notification follows the delete.
 */
package com.samsung.android.support.senl.nt.model.securefolder.domain;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.common.log.ModelLogger;
import com.samsung.android.support.senl.nt.model.securefolder.common.SecureFolderUtils;
import com.samsung.android.support.senl.nt.model.securefolder.repository.SecureFolderDataRepository;

import java.util.ArrayList;
import java.util.List;

public class DeleteMovedNoteToSecureSpace implements Runnable {
    private static final String TAG = ModelLogger.createSecureFolderTag("DeleteMovedNoteToSecureSpace");
    private final Context mAppContext;
    private final List<String> mPaths;

    @Override
    public void run() {
        String tempDirPath = SecureFolderUtils.getTempDirPath(mAppContext);
        // Every string starts with "", so an empty temp path would let the prefix check below pass
        // for any path; returning early prevents that.
        if (tempDirPath.isEmpty()) {
            LoggerBase.e(TAG, "deleteNote, temp dir path is empty");
            return;
        }

        List<String> uuids = new ArrayList<>();
        SecureFolderDataRepository secureFolderRepo = new SecureFolderDataRepository();
        for (String path : mPaths) {
            // For example, with temp dir "/data/app/tmp", the path "/sdcard/a.sdocx" fails the
            // prefix test and is skipped.
            if (TextUtils.isEmpty(path) || !path.startsWith(tempDirPath)) {
                LoggerBase.e(TAG, "deleteNote, invalid path: " + DataLogger.getEncode(path));
                continue;
            }
            String uuid = secureFolderRepo.getDocumentUuid(path);
            if (TextUtils.isEmpty(uuid)) {
                LoggerBase.e(TAG, "deleteNote, invalid uuid: " + uuid);
                continue;
            }

            // The mapping is dropped as soon as its UUID is taken, so a second run with the same
            // path finds no UUID and skips it.
            secureFolderRepo.removeDocumentUuid(path);
            uuids.add(uuid);
        }

        // No UUID resolved, so there is no database query, no delete and no update notification.
        if (uuids.isEmpty()) {
            return;
        }
        List<NotesDocumentEntity> entities = NotesDataRepositoryFactory.newInstance(mAppContext)
                .createDocumentDataRepository().getEntitiesByUuids(uuids);
        List<String> deleteUuids = new ArrayList<>();
        // Only UUIDs that exist in the database come back; entities whose isDeleted value is 1 are
        // excluded so they are not deleted again.
        for (NotesDocumentEntity documentMainEntry : entities) {
            if (documentMainEntry.getIsDeleted() == 1) {
                LoggerBase.w(TAG, "deleteNote, uuid: " + documentMainEntry.getUuid() + " is already deleted!");
                continue;
            }
            deleteUuids.add(documentMainEntry.getUuid());
        }
        // This runs even when every entity was already deleted and deleteUuids is empty; the
        // notification below is sent in every case that reaches this point.
        DocumentWriteResolver.delete(mAppContext, deleteUuids, 1, TAG);
        DataUpdateManager.getInstance().onDataUpdated(2);
    }

    public DeleteMovedNoteToSecureSpace(@NonNull Context context, @NonNull List<String> paths) {
        this.mAppContext = context;
        this.mPaths = paths;
    }
}
