/*
 * Repairs notes that the restore repository marks as corrupt by re-reading metadata from their
 * .sdocx files through the pen SDK and resetting their folder, favorite, lock and sync fields. A
 * counter in its own preference file limits the repair to a fixed number of runs. The SDK must
 * initialize before any note is read.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.coedit.common.ExceptionLogger;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.restore.NotesRestoreRepository;

import java.util.List;

public class RestoreCorruptDataManager {
    private static final String CORRUPTED_RESTORE_PROF_V1 = "restore_corruption_prof_v1";
    private static final String CORRUPTED_RESTORE_KEY = "restore_corruption_count";
    /**
     * Default for the stored counter, so the first run starts with two attempts.
     */
    private static final int RESTORE_REPEAT_COUNT = 2;
    private static final String TAG = "RestoreCorruptDataManager";

    public void execute() {
        SharedPreferencesCompat pref =
                SharedPreferencesCompat.getInstance(CORRUPTED_RESTORE_PROF_V1);

        int count = pref.getInt(CORRUPTED_RESTORE_KEY, RESTORE_REPEAT_COUNT);
        LoggerBase.i(TAG, "restore, current repeat count : " + count);
        if (count <= 0) {
            LoggerBase.d(TAG, "restore, count invalid");
            return;
        }
        // The decrement is saved before SDK initialization and the restore, so a run that fails
        // still uses up an attempt. The count goes 2 → 1 on the first run and 1 → 0 on the second,
        // and from the third run on, execute returns at once.
        count--;
        pref.putInt(CORRUPTED_RESTORE_KEY, count);

        // If the SDK cannot start, the attempt is still spent and no note is read.
        if (!SpenSdkInitializer.initialize(BaseUtils.getApplicationContext())) {
            return;
        }

        restore();
    }

    private void restore() {
        NotesRestoreRepository repository = NotesDataRepositoryFactory.newInstance(
                BaseUtils.getApplicationContext()).createNotesRestoreRepository();
        List<NotesDocumentEntity> corruptNotes = repository.getCorruptNotes();

        LoggerBase.i(TAG, "execute, corruptNotes count : " + corruptNotes.size());
        if (corruptNotes.isEmpty()) {
            return;
        }

        StringBuilder builder = new StringBuilder().append("restoreCorruptData#, /// ");
        for (NotesDocumentEntity entity : corruptNotes) {
            String path = entity.getFilePath();
            // Only paths accepted by isValidPath and ending in .sdocx are re-read; the others are
            // left unchanged and listed in the final log line.
            if (ExceptionLogger.isValidPath(path) && path.endsWith(".sdocx")) {
                restoreEntity(entity, path);
                // Each repaired note is written on its own rather than in one batch.
                repository.update(entity);
            } else {
                builder.append("Invalid : ").append(entity).append('/');
            }
        }

        LoggerBase.f(TAG, builder.toString());
    }

    private void restoreEntity(NotesDocumentEntity entity, String filePath) {
        // File times come in SDK units and are converted to app time; the last-modified value also
        // becomes the server timestamp.
        long lastModifiedTime = TimeManager.convertSdkTimeToAppTime(
                SpenWNoteFile.getLastModifiedTime(filePath));
        entity.setCreatedAt(TimeManager.convertSdkTimeToAppTime(
                SpenWNoteFile.getCreatedTime(filePath)));
        entity.setLastModifiedAt(lastModifiedTime);
        entity.setLastMappedAt(0);
        entity.setServerTimestamp(lastModifiedTime);

        // The note is moved to Uncategorized with a clean category state and a zero category
        // timestamp.
        entity.setCategoryServerTimeStamp(0L);
        entity.setCategoryUuid(PredefinedCategory.UNCATEGORIZED.getUuid());
        entity.setCategoryIsDirty(0);

        entity.setRecycleBinTimeMoved(0);

        entity.setIsFavorite(0);
        // The lock value comes from the file: 5 when the file is locked, otherwise 0.
        entity.setIsLock(SpenWNoteFile.isLocked(filePath) ? 5 : 0);
    }
}
