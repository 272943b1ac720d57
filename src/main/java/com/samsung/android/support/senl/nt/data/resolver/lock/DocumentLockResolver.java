/*
 * Locks or unlocks a note document through a locker chosen from the stored document's file
 * extension, and moves lock ownership to another account GUID in both the note files and the
 * database. lock and unlock first initialize the pen SDK and then ask DocumentLockerFactory for a
 * locker. DataUpdateManager is notified only when the locker reports success. The account-GUID
 * methods write the owner id into ".sdocx" files through SpenWNoteFile before touching repository
 * rows, so a file whose write throws has its database row left unchanged.
 */
package com.samsung.android.support.senl.nt.data.resolver.lock;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.sdk.pen.worddoc.SpenWNoteFile;
import com.samsung.android.support.senl.cm.base.common.constants.LockType;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.data.common.log.DataLogger;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesDocumentEntity;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.document.NotesLockDocumentRepository;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.DocumentLocker;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.SdocDocumentLocker;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.SdocXDocumentLocker;
import com.samsung.android.support.senl.nt.data.resolver.lock.locker.UnknownDocumentLocker;

import java.util.ArrayList;
import java.util.List;

public class DocumentLockResolver {
    private static final String TAG = DataLogger.createTag(DocumentLockResolver.class.getSimpleName());


    /**
     * Convenience overload that always asks the locker to reload the view.
     */
    public static boolean lock(Context context, String docUuid) {
        return lock(context, docUuid, true);
    }

    /**
     * The && short-circuits: if SDK initialization fails, no entity lookup happens, no locker is
     * built and false is returned. The locker receives the application context, and
     * onDocumentLocked fires only on a true result.
     */
    public static boolean lock(Context context, String docUuid, boolean isReloadView) {
        LoggerBase.d(TAG, "lock() : docUuid = " + docUuid);
        boolean result = SpenSdkInitializer.initialize(context)
                && DocumentLockerFactory.create(context.getApplicationContext(), docUuid, isReloadView).lock();
        if (result) {
            DataUpdateManager.getInstance().onDocumentLocked(docUuid);
        }
        return result;
    }

    public static boolean unlock(Context context, String docUuid) {
        return unlock(context, docUuid, true);
    }

    /**
     * Mirrors lock(): SDK initialization gates the factory call, and onDocumentUnlocked fires only
     * on success.
     */
    public static boolean unlock(Context context, String docUuid, boolean isReloadView) {
        LoggerBase.d(TAG, "unlock() : docUuid = " + docUuid);
        boolean result = SpenSdkInitializer.initialize(context)
                && DocumentLockerFactory.create(context.getApplicationContext(), docUuid, isReloadView).unlock();
        if (result) {
            DataUpdateManager.getInstance().onDocumentUnlocked(docUuid);
        }
        return result;
    }

    /**
     * On success the chosen overload has already fired its locked or unlocked event, so listeners
     * then get a second, general onDataUpdated(2) event; on failure neither event fires.
     */
    public static boolean execute(Context context, String docUuid, boolean isLocked) {
        boolean result = isLocked ? lock(context, docUuid) : unlock(context, docUuid);
        if (result) {
            DataUpdateManager.getInstance().onDataUpdated(2);
        }
        return result;
    }

    public static class DocumentLockerFactory {
        /**
         * Chooses the locker by file suffix; "a.sdoc" gives SdocDocumentLocker and "a.sdocx" gives
         * SdocXDocumentLocker, because ".sdocx" does not end with ".sdoc". A missing entity, empty
         * uuid or any other suffix yields UnknownDocumentLocker, so callers never receive null.
         */
        public static DocumentLocker create(Context context, String docUuid, boolean isReloadView) {
            NotesDocumentEntity entity = getEntity(context, docUuid);
            if (entity != null) {
                String path = entity.getFilePath();
                if (path.endsWith(".sdoc")) {
                    return new SdocDocumentLocker(context, entity, isReloadView);
                } else if (path.endsWith(".sdocx")) {
                    return new SdocXDocumentLocker(context, entity, isReloadView);
                }
            }
            return new UnknownDocumentLocker();
        }

        @Nullable
        private static NotesDocumentEntity getEntity(Context context, String docUuid) {
            // A null or empty uuid returns before any repository is created.
            if (TextUtils.isEmpty(docUuid)) {
                LoggerBase.e(DocumentLockResolver.getTag(), "getEntity, docUuid is null.");
                return null;
            }
            return NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().get(docUuid);
        }
    }

    public static String getTag() {
        return TAG;
    }



    // Changes the owner of the given documents and returns the ones whose owner could not be changed.
    public static List<NotesDocumentEntity> changeAccountGUIDs(@NonNull Context context, List<NotesDocumentEntity> targets, String accountGuid) {
        // Collects only entities whose file owner write threw; they are returned and kept out of
        // the database update.
        List<NotesDocumentEntity> failList = new ArrayList<>();
        // Initialized once for the whole batch rather than per entity.
        boolean isInitialized = SpenSdkInitializer.initialize(context.getApplicationContext());

        for (NotesDocumentEntity entity : targets) {
            // Only ".sdocx" files get their owner id rewritten; other entities go straight to the
            // GUID change on the entity.
            if (entity.isSdocx()) {
                // Without SDK initialization an ".sdocx" entity keeps its old lock GUID but stays
                // in targets, so it is still passed to update unchanged.
                if (!isInitialized) {
                    continue;
                }
                try {
                    SpenWNoteFile.setOwnerId(entity.getFilePath(), accountGuid);
                } catch (Exception e) {
                    LoggerBase.e(TAG, "changeAccountGUIDs, e: " + e.getMessage());
                    failList.add(entity);
                    continue;
                }
            }

            entity.setLockAccountGuid(accountGuid);
        }


        // This mutates the caller's list, so afterwards targets holds only entities that were not
        // written to failList.
        targets.removeAll(failList);
        NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository().update(targets, false);
        return failList;
    }

    public static void changeAccountGuidByUuid(@NonNull Context context, String docUuid, String accountGuid, String filePath) {
        // The file owner is written first; if initialization fails or the write throws, the method
        // returns before the lock repository row is changed.
        if (filePath.endsWith(".sdocx")) {
            if (!SpenSdkInitializer.initialize(context.getApplicationContext())) {
                return;
            }
            try {
                SpenWNoteFile.setOwnerId(filePath, accountGuid);
            } catch (RuntimeException e) {
                LoggerBase.e(TAG, "changeAccountGuidByUuid, e: " + e.getMessage());
                return;
            }
        }
        NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository().changeAccountGuidByUuid(docUuid, accountGuid);
    }

    /**
     * Returns without touching files or rows if the SDK cannot be initialized; otherwise the
     * repository change at the end runs for all given lock types whatever the file writes did.
     */
    public static void changeLockGuidForUndefined(Context context, String accountGuid, @LockType int... lockTypes) {
        if (!SpenSdkInitializer.initialize(context.getApplicationContext())) {
            return;
        }

        NotesLockDocumentRepository repository = NotesDataRepositoryFactory.newInstance(context).createNotesLockDocumentRepository();

        // Only lock type 5 causes file rewrites, using paths of rows whose GUID is empty. A
        // failing file is logged and skipped. The break after the first non-null list ends the
        // loop, so a repeated 5 does not rewrite the files twice.
        for (int lockType : lockTypes) {
            if (lockType == 5) {
                List<String> uuidPathList = repository.getPathListWithEmptyGuid(5);
                if (uuidPathList != null) {
                    for (String filePath : uuidPathList) {
                        try {
                            SpenWNoteFile.setOwnerId(filePath, accountGuid);
                        } catch (RuntimeException e) {
                            LoggerBase.e(TAG, "changeLockGuidForUndefined, e: " + e.getMessage());
                        }
                    }
                    break;
                }
            }
        }

        // Set lock type and lock guid for undefined
        repository.changeLockGuidForUndefined(accountGuid, lockTypes);
    }
}
