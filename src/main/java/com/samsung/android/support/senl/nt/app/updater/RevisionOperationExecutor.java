/*
 * Runs one-time upgrade maintenance for the notes app: restoring corrupt data, converting category
 * colours, re-running document recognition, scanning an old folder for sdocx files, deleting dummy
 * rows and clearing a stored list of skipped sync items. The instance method execute queues most
 * of these on a private single-thread pool, so they run one after another in the order they were
 * submitted. Recognition instead goes to the shared IO executor. The static launch methods run the
 * same static task bodies directly on the caller's thread. Per-install progress is kept in the
 * "APP_UPDATE_PREFERENCE" store so that some steps run only once.
 */
package com.samsung.android.support.senl.nt.app.updater;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.common.postprocessing.PostLaunchManager;
import com.samsung.android.support.senl.cm.base.common.thread.SenlThreadFactory;
import com.samsung.android.support.senl.cm.base.framework.content.SharedPreferencesCompat;
import com.samsung.android.support.senl.nt.app.updater.restore.OldFolderSdocXDetector;
import com.samsung.android.support.senl.nt.app.updater.restore.RestoreCorruptDataManager;
import com.samsung.android.support.senl.nt.app.updater.version.VersionChecker;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;
import com.samsung.android.support.senl.nt.base.common.access.widgetaccess.WidgetAccessHandler;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.data.database.access.NotesDatabaseManager;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.data.repository.tag.NotesTagRepository;
import com.samsung.android.support.senl.nt.model.collector.CollectController;
import com.samsung.android.support.senl.nt.model.collector.common.CollectParam;
import com.samsung.android.support.senl.nt.model.collector.common.ICollectParam;
import com.samsung.android.support.senl.nt.model.collector.updater.SDocSearchDataUpdater;
import com.samsung.android.support.senl.nt.model.collector.util.RecognitionUtil;
import com.samsung.android.support.senl.nt.model.converter.task.service.category.CategoryColorConvertTask;
import com.samsung.android.support.senl.nt.model.mining.text.TextMiningService;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.soldanor.SyncServiceUtil;

public class RevisionOperationExecutor {
    private static final String TAG = "RevisionOperationExecutor";
    /**
     * One core and one maximum thread with an unbounded queue, so queued operations never overlap
     * and run strictly first-in, first-out; the 50 ms keep-alive does not affect the single core
     * thread.
     */
    private final ThreadPoolExecutor mThreadPool
            = new ThreadPoolExecutor(1, 1, 50, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    /**
     * Holds the run-once counters "KEY_CATEGORY_COLOR_CONVERSION" and "KEY_RECOGNIZE_SDOC".
     */
    private final SharedPreferencesCompat mPreference;

    private void convertCategoryColor(Context context) {
        // The folder contract may not be registered yet, so base launch logic is run once to try
        // to provide it before giving up.
        if (FolderAccessHandler.getContract() == null) {
            PostLaunchManager.getInstance().executeBaseLogic(1);
        }
        // If the contract is still missing, the method returns without changing the counter, so
        // the conversion is tried again on the next execute.
        if (FolderAccessHandler.getContract() == null) {
            return;
        }
        // The counter defaults to 1. On the first run 1 > 0, so 0 is stored and the task is
        // queued. Later runs read 0 and skip it.
        int version = mPreference.getInt("KEY_CATEGORY_COLOR_CONVERSION", 1);
        ComposerLogger.i("convertCategoryColor, count : ", version, TAG);
        if (version > 0) {
            // The counter is lowered before the task runs, so a failing conversion is not repeated
            // on the next execute.
            mPreference.putInt("KEY_CATEGORY_COLOR_CONVERSION", version - 1);
            mThreadPool.execute(new CategoryColorConvertTask(FolderAccessHandler.getContract().
                    getResourceInjector(context.getResources())));
        }
    }

    public static void launchRecognizeSDocs() {
        recognizeSDocsTask();
    }

    public static void launchDeleteDummyData(Context context) {
        deleteDummyDataTask(context);
    }

    public static void launchRemoveSesSkipItems(Context context) {
        removeSesSkipItemsTask(context);
    }


    private void recognizeSDocs(Context context) {
        // Runs only when the installed version code is at least the threshold shown.
        if (VersionChecker.getCurrentVersionCode() >= 410302000) {
            int version = mPreference.getInt("KEY_RECOGNIZE_SDOC", 0);
            ComposerLogger.i("recognizeSDocs, version : ", version, TAG);
            if (version == 0) {
                if (RecognitionUtil.isSupported(context)) {
                    // Only the unsupported branch writes the flag. In the supported case this
                    // method leaves it at 0 and schedules the task on every execute.
                    DataRepositoryScheduler.callable(RevisionOperationExecutor::recognizeSDocsTask)
                            .executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
                            .execute();
                } else {
                    // Storing 1 makes every later execute skip recognition on devices where it is
                    // unsupported.
                    mPreference.putInt("KEY_RECOGNIZE_SDOC", 1);
                }
            }
        }
    }

    // operation type 0: remove SES skip items
    private void removeSesSkipItems(Context context) {
        mThreadPool.execute(new RevisionOperationRunnable(context, 0));
    }

    private void restoreCorruptData() {
        mThreadPool.execute(RevisionOperationExecutor::restoreCorruptDataTask);
    }

    // operation type 1: check sdocx in old folder
    private void checkSdocXInOldFolder(Context context) {
        mThreadPool.execute(new RevisionOperationRunnable(context, 1));
    }

    public static void launchCheckSdocXInOldFolder(Context context) {
        checkSdocXInOldFolderTask(context);
    }

    /**
     * Runs synchronously; callers choose the thread.
     */
    private static void checkSdocXInOldFolderTask(Context context) {
        // The "RESTORE_TASK" running state is set only for the duration of the detector call.
        TaskState.getInstance().setIsRunning("RESTORE_TASK", true);
        boolean sync = new OldFolderSdocXDetector(context).execute();
        TaskState.getInstance().setIsRunning("RESTORE_TASK", false);
        // A background sync is requested only when the detector returns true.
        if (sync) {
            RequestToSyncManager.requestSyncBackground();
        }
    }

    // operation type 2: delete dummy data
    private void deleteDummyData(Context context) {
        mThreadPool.execute(new RevisionOperationRunnable(context, 2));
    }

    public static void launchRestoreCorruptData() {
        restoreCorruptDataTask();
    }

    /**
     * Order of submission sets the order on the pool: corrupt-data restore, category colour, sdocx
     * check, dummy deletion, then SES skip items. Recognition runs separately on the IO executor
     * and can overlap with these.
     */
    public void execute(Context context) {
        TextMiningService.init(context);
        restoreCorruptData();
        convertCategoryColor(context);
        recognizeSDocs(context);
        checkSdocXInOldFolder(context);
        deleteDummyData(context);
        removeSesSkipItems(context);
    }

    public RevisionOperationExecutor() {
        // Set before any task is submitted, so the pool's single worker thread is created by this
        // factory under the TAG name.
        mThreadPool.setThreadFactory(new SenlThreadFactory(TAG));
        this.mPreference = SharedPreferencesCompat.getInstance("APP_UPDATE_PREFERENCE");
    }

    private static void deleteDummyDataTask(Context context) {
        // Removes a separate database file by name, apart from the dummy-row deletions below.
        context.deleteDatabase("speed_profile.db");
        NotesDataRepositoryFactory factory = NotesDataRepositoryFactory.newInstance(context);
        factory.createNotesDocumentPageRepository().deleteDummy();
        factory.createPageSearchInfoRepository().deleteDummy();
        factory.createDocumentStrokeRepository().deleteDummy();
        factory.createDocumentRetryRepository().deleteDummy();
        factory.createDocumentTagRepository().deleteDummy();
        factory.createDocumentAutoTagRepository().deleteDummy();
        factory.createDocumentCoverRepository().deleteDummy();
        factory.createSuggestedCoverRepository().deleteDummy();
        factory.createOrganizedDocumentRepository().deleteDummy();
        // Hashtag content is cleared through the DAO directly, not through a repository from the
        // factory.
        NotesDatabaseManager.getInstance().notesHashtagContentDAO().deleteDummy();
        // The tag board and widgets are notified only after every deletion has been made, so they
        // reflect the final state.
        new NotesTagRepository(context).notifyTagBoard();
        WidgetAccessHandler.getWidgetAccessContract().sendDeleteDummyWidgetBroadcast(context);
    }

    private static void recognizeSDocsTask() {
        // Refreshes search data first, then posts a collector task with the object-recognition
        // update action.
        SDocSearchDataUpdater.execute();
        CollectController.getInstance()
                .postCollectorTask(new CollectParam.CollectParamBuilder()
                        .setActionType(ICollectParam.ActionType.UPDATE_NOTE_DOC_OBJECT_RECOGNITION.getValue())
                        .build());
    }

    private static void removeSesSkipItemsTask(Context context) {
        // Locks on the SyncServiceUtil class object, so any other code that synchronizes on that
        // class cannot run at the same time as this edit.
        synchronized (SyncServiceUtil.class) {
            SharedPreferences pref = context.getSharedPreferences("SesSkipItemManagerPref", Context.MODE_PRIVATE);
            if (pref != null) {
                SharedPreferences.Editor editor = pref.edit();
                if (editor != null) {
                    editor.remove("SesSkipItemManagerPref_Key_FileNames");
                    // apply() commits to memory at once and writes to disk in the background. A
                    // missing key is ignored.
                    editor.apply();
                }
            }
        }
    }

    /**
     * Creates a fresh manager on each call, so no state is carried between runs.
     */
    private static void restoreCorruptDataTask() {
        new RestoreCorruptDataManager().execute();
    }
}
