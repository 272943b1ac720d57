/*
 * Runs the app's database repair passes in a fixed order while the "RESTORE_TASK" flag in
 * TaskState is set, then requests a sync. restore runs the text-mining version check, the
 * duplicate-database pass and the folder arrangement. restoreGuaranteed runs the empty-database
 * check, the Uncategorized and screen-off memo folder repairs, and a one-time circular-category
 * check. restoreAfterInit schedules the display-content restore on the IO executor.
 */
package com.samsung.android.support.senl.nt.app.updater.restore;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.updater.version.VersionChecker;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.common.utils.DataUtils;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.restore.NotesRestoreRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.mining.text.TextMiningService;

public class RestoreDatabaseManager {
    private static final String TAG = "RestoreDatabaseManager";
    /**
     * Stored step for the circular-category repair in "APP_LAUNCH": 0 means it has not run yet,
     * and 1 means it is done.
     */
    private static final String PREF_KEY_REPAIR_CIRCULAR_CATEGORY = "key_repair_circular_category";

    public static void restore(Context appContext) {
        LoggerBase.i(TAG, "restore, started");
        // The running flag is set around the passes and cleared before the sync request is made.
        TaskState.getInstance().setIsRunning("RESTORE_TASK", true);
        TextMiningService.checkNeedToResetVersion(VersionChecker.getLastVersionCode());
        DuplicatedDatabaseDetector.checkNeedToArrange();
        // Arranges the folders only while FolderArrangeManager's own preference flag is still
        // unset.
        FolderArrangeManager.checkNeedToMigrate(appContext);
        TaskState.getInstance().setIsRunning("RESTORE_TASK", false);
        RequestToSyncManager.requestSyncByModification();
        LoggerBase.i(TAG, "restore, finished");
    }

    /**
     * Restores the display content on the IO thread.
     */
    public static void restoreAfterInit() {
        DataRepositoryScheduler.callable(() -> restoreDisplayContent2())
                .executeOn(NotesDataTaskExecutor.getIOThreadExecutor()).execute();
    }

    public static void restoreGuaranteed(Context appContext) {
        LoggerBase.i(TAG, "restoreGuaranteed, started");
        TaskState.getInstance().setIsRunning("RESTORE_TASK", true);
        // Runs before the folder repairs below, so those repairs work on whatever this check
        // leaves in place.
        EmptyDatabaseDetector.checkNeedToRestore(appContext);
        repairUncategorizedFolder(appContext);
        repaireScreenOffMemoFolder();
        checkCircularCategory(appContext);
        TaskState.getInstance().setIsRunning("RESTORE_TASK", false);
        RequestToSyncManager.requestSyncByModification();
        LoggerBase.i(TAG, "restoreGuaranteed, finished");
    }

    private static void repairUncategorizedFolder(Context appContext) {
        NotesRestoreRepository repository = NotesDataRepositoryFactory.newInstance(appContext).createNotesRestoreRepository();
        repository.repairUncategorizedFolder();
    }

    /**
     * Runs through FolderManager.executeOperation; if the screen-off memo folder exists under any
     * parent other than Uncategorized, it is moved back under Uncategorized.
     */
    private static void repaireScreenOffMemoFolder() {
        FolderManager.getInstance().executeOperation(() -> {
            NotesCategoryTreeEntity screenOffMemoFolder = FolderManager.getInstance().getCategoryEntity("screenOffMemo:///");
            // If there is no screen-off memo folder, there is nothing to repair.
            if (screenOffMemoFolder == null) {
                return;
            }
            if (!"uncategorized:///".equals(screenOffMemoFolder.getParentUuid())) {
                try {
                    FolderManager.getInstance().move("screenOffMemo:///", "uncategorized:///");
                    LoggerBase.f(TAG, "repaireScreenOffMemoFolder, folder is restored");
                } catch (InvalidParentFolderException e) {
                    LoggerBase.e(TAG, "repaireScreenOffMemoFolder, e: " + e.getMessage());
                }
            }
        });
    }

    private static void checkCircularCategory(Context appContext) {
        SharedPreferencesCompat pref = SharedPreferencesCompat.getInstance("APP_LAUNCH");

        int currentStep = pref.getInt(PREF_KEY_REPAIR_CIRCULAR_CATEGORY, 0);

        // The step is saved only after execute returns, so a throw leaves it at 0 and the check
        // runs again on the next call.
        if (currentStep == 0) {
            CircularCategoryDetector detector = new CircularCategoryDetector(appContext);
            detector.execute();
            pref.putInt(PREF_KEY_REPAIR_CIRCULAR_CATEGORY, 1);
        }
    }

    /**
     * Public, so it can be called directly as well as scheduled by restoreAfterInit; the
     * repository does all the work.
     */
    public static void restoreDisplayContent2() {
        NotesRestoreRepository repository = NotesDataRepositoryFactory.newInstance(DataUtils.getContext()).createNotesRestoreRepository();
        repository.restoreDisplayContent(40960);
    }
}
