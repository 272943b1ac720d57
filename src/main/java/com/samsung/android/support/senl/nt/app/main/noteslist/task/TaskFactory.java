/*
 * Holds the background tasks that delete notes and folders, purge expired recycle-bin items and
 * restore items from the recycle bin. Each task does its document and folder work through
 * FolderManager.executeOperation, sets a TaskState running flag around the work and then notifies
 * DataUpdateManager with an update code. DeleteTask and RestoreTask are tied to an activity and
 * registered with the application's AsyncTaskManager, and they return a TaskResult whose type is
 * the task tag. DeleteExpiredNotes is a plain AsyncTask. Callers read extra outcome data from the
 * finished task or its result: hasOpenedNote, the restore counts, or isRelease.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.samsung.android.app.notes.nativecomposer.ComposerLogger;
import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.cm.base.framework.support.BaseUtils;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.app.common.util.NotesUtils;
import com.samsung.android.support.senl.nt.app.main.common.data.DataManager;
import com.samsung.android.support.senl.nt.base.common.ApplicationManager;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.TimeManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.sdk.util.SpenSdkInitializer;
import com.samsung.android.support.senl.nt.base.common.sync.RequestToSyncManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskManager;
import com.samsung.android.support.senl.nt.base.common.task.AsyncTaskWithActivity;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeClosureRepository;
import com.samsung.android.support.senl.nt.data.repository.document.NotesRecycleBinRepository;
import com.samsung.android.support.senl.nt.data.resolver.DocumentWriteResolver;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;
import com.samsung.android.support.senl.nt.model.utils.DocumentTimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class TaskFactory {

    private static final String TAG_TASK_FACTORY = "TaskFactory";

    /**
     * A single-threaded executor, so tasks submitted to it run one at a time in submit order.
     */
    public static final Executor SINGLE_THREAD_EXECUTOR = ComposerLogger.newSingleThreadExecutor(TAG_TASK_FACTORY);

    /**
     * Expects two lists: params[0] holds note UUIDs and params[1] holds folder UUIDs. Notes open
     * in the composer, and folders related to folders the composer is using, are left out of the
     * deletion and reported through hasOpenedNote.
     */
    public static class DeleteTask extends AsyncTaskWithActivity<ArrayList<String>, Void, AsyncTaskManager.TaskResult> {
        public static final String TAG = "DeleteTask";

        /**
         * A weak reference, so the task does not keep the activity alive. If the activity is gone
         * when the operation runs, nothing is deleted.
         */
        private final WeakReference<Activity> mWeakReference;

        private boolean mHasOpenedNote = false;
        private final boolean mIsDeletePermanently;
        private final boolean mIsRecycleBinDisabled;
        private final AsyncTaskManager.TaskResult mTaskResult;

        public DeleteTask(Activity activity, int requestType) {
            super(ApplicationManager.getInstance().getAsyncTaskManager(), activity);
            mWeakReference = new WeakReference<>(activity);
            // The request type chooses between permanent deletion and moving items to the recycle
            // bin.
            mIsDeletePermanently = NotesUtils.isNeedToDeletePermanently(requestType);
            mIsRecycleBinDisabled = FloatingFeature.getInstance().isDisableRecycleBinModel();
            mTaskResult = new AsyncTaskManager.TaskResult() {
                @Override
                public String getType() {
                    return TAG;
                }
            };
        }

        @Override
        public AsyncTaskManager.TaskResult doInBackground(ArrayList<String>... params) {
            Thread.currentThread().setName(TAG);
            MainLogger.i(TAG, "doInBackground start mIsDeletePermanently : " + mIsDeletePermanently + ", mIsDisableRecycleBinModel : " + mIsRecycleBinDisabled);
            TaskState.getInstance().setIsRunning("DELETE_DATA", true);
            // Reset at the start because the two UUID helpers only ever set it to true during this
            // run.
            mHasOpenedNote = false;
            FolderManager.getInstance().executeOperation(new Runnable() {
                @Override
                public void run() {
                    if (mWeakReference.get() == null) {
                        return;
                    }
                    delete(params[0], params[1]);
                }
            });
            // The flag is cleared and listeners are notified even when the activity was gone and
            // nothing was deleted. Update code 2 is the same one DeleteExpiredNotes sends.
            TaskState.getInstance().setIsRunning("DELETE_DATA", false);
            DataUpdateManager.getInstance().onDataUpdated(2);
            MainLogger.i(TAG, "doInBackground end");
            return mTaskResult;
        }

        /**
         * Has three branches. Permanent with the recycle bin disabled deletes every remaining
         * target directly. Permanent with the recycle bin enabled deletes only targets the
         * repository reports as already in the bin. Not permanent deletes documents with mode 2,
         * where both permanent paths use mode 1, and moves folders to the bin using the full
         * category tree.
         */
        private void delete(@NonNull ArrayList<String> selectedNotesIds, @NonNull ArrayList<String> selectedFolderIds) {
            List<String> deleteNotesUUIDs = getDeleteNotesUuids(selectedNotesIds);
            Set<String> deleteFolderUUIDs = getDeleteFoldersUuids(selectedFolderIds);

            if (mIsDeletePermanently) {
                if (mIsRecycleBinDisabled) {
                    MainLogger.f(TAG, "#delete, doc: " + deleteNotesUUIDs.size() + ", folder: " + deleteFolderUUIDs.size());
                    DocumentWriteResolver.delete(mWeakReference.get().getApplicationContext(), deleteNotesUUIDs, 1, TAG);
                    FolderManager.getInstance().deleteByUuid(deleteFolderUUIDs);
                } else {
                    NotesRecycleBinRepository notesRecycleBinRepository = NotesDataRepositoryFactory.newInstance(mWeakReference.get()).createNotesRecycleBinRepository();
                    // Example: five notes requested and three found in the bin means only those
                    // three are deleted, and the log shows "doc: 5/3".
                    List<String> docByRecycleBinUuids = notesRecycleBinRepository.getDocumentsInRecycleBin(deleteNotesUUIDs);
                    List<String> folderByRecycleBinUuids = notesRecycleBinRepository.getFoldersInRecycleBin(deleteFolderUUIDs);
                    MainLogger.f(TAG, "#delete, request/result, doc: " +
                            deleteNotesUUIDs.size() + "/" + docByRecycleBinUuids.size() +
                            ", folder: " + deleteFolderUUIDs.size() + "/" + folderByRecycleBinUuids.size());
                    DocumentWriteResolver.delete(mWeakReference.get().getApplicationContext(), docByRecycleBinUuids, 1, TAG);
                    FolderManager.getInstance().deleteByUuid(folderByRecycleBinUuids);
                }
            } else {
                DocumentWriteResolver.delete(mWeakReference.get().getApplicationContext(), deleteNotesUUIDs, 2, TAG);
                FolderManager
                        .getInstance()
                        .moveToRecycleBin(FolderManager.getInstance().getAllDocumentCategoryTree(false)
                                , deleteFolderUUIDs);
            }
        }

        /**
         * The copy-on-write set drops duplicate IDs before it is passed to the repository. For
         * each folder the composer is using, the closure repository returns the selected folders
         * related to it. Those folders are removed from the targets and mark an opened note.
         * Example: with {A, B} selected and A related to a folder in use, only B is returned.
         */
        private Set<String> getDeleteFoldersUuids(@NonNull ArrayList<String> selectedFolderIds) {
            final CopyOnWriteArraySet<String> allFolderUuids = new CopyOnWriteArraySet<>(selectedFolderIds);
            Set<String> deleteTargetFolderUuids = new HashSet<>(allFolderUuids);
            NotesCategoryTreeClosureRepository categoryTreeClosureRepository = NotesDataRepositoryFactory.newInstance(mWeakReference.get()).createCategoryTreeClosureRepository();
            Set<String> relationFolderUuids = new HashSet<>();
            for (String openedFolderUuid : getFoldersOpenedByComposer()) {
                relationFolderUuids.addAll(categoryTreeClosureRepository.getFoldersWithRelationShip(allFolderUuids, openedFolderUuid));
            }
            if (!relationFolderUuids.isEmpty()) {
                mHasOpenedNote = true;
            }
            deleteTargetFolderUuids.removeAll(relationFolderUuids);
            return deleteTargetFolderUuids;
        }

        @NonNull
        private List<String> getDeleteNotesUuids(@NonNull ArrayList<String> selectedNotesIds) {
            CopyOnWriteArrayList<String> allNotesUuids = new CopyOnWriteArrayList<>(selectedNotesIds);
            List<String> deleteTargetNoteUuids = new ArrayList<>();
            for (String noteIdStr : allNotesUuids) {
                String noteUuid = noteIdStr;
                if (ComposerManager.getInstance().isOpen(noteUuid, null)) {
                    mHasOpenedNote = true;
                } else {
                    deleteTargetNoteUuids.add(noteUuid);
                }
            }
            return deleteTargetNoteUuids;
        }

        private Set<String> getFoldersOpenedByComposer() {
            return ComposerManager.getInstance().getFolderIdsInUse();
        }

        /**
         * Meaningful after doInBackground has run. It is true when any selected note was open or
         * any selected folder was related to a folder in use.
         */
        public boolean hasOpenedNote() {
            return mHasOpenedNote;
        }
    }

    /**
     * Permanently removes recycle-bin documents and folders older than the expiry time, after
     * first correcting stored recycle-bin times.
     */
    public static class DeleteExpiredNotes extends AsyncTask<ArrayList<String>, Integer, Void> {
        static final String TAG = "TaskFactory#DeleteExpiredNotes";
        private final long mRecycleBinExpiredTime;
        private boolean mIsRelease = false;

        public DeleteExpiredNotes() {
            // The cut-off is fixed when the task is built, not when it runs.
            long expiredTimeMillis = DocumentTimeUtils.getRecycleBinExpiredTime();
            mRecycleBinExpiredTime = expiredTimeMillis;
        }

        @Override
        public Void doInBackground(ArrayList<String>... lists) {
            Thread.currentThread().setName(TAG);
            Context context = BaseUtils.getApplicationContext();
            // If there is no application context or SDK initialization fails, the whole run is
            // skipped: no running flag, no deletion and no notification.
            if ((context != null) && SpenSdkInitializer.initialize(context)) {
                TaskState.getInstance().setIsRunning("DELETE_DATA", true);
                boolean isTimeCorrectionProgress = false;
                // An AtomicBoolean because it is set inside the anonymous Runnable, where a plain
                // local boolean cannot be assigned.
                AtomicBoolean isDeleted = new AtomicBoolean(false);

                // auto correction time
                NotesRecycleBinRepository repository = NotesDataRepositoryFactory.newInstance(context).createNotesRecycleBinRepository();
                long currentTimeMillis = System.currentTimeMillis();
                long currentTime = TimeManager.getCurrentTime(context);
                // Passes both the system clock and TimeManager's time to the repository. A
                // positive corrected count later triggers a sync request.
                int correctedCount = repository.correctRecycleBinTime(currentTimeMillis, currentTime);
                if (correctedCount > 0) {
                    isTimeCorrectionProgress = true;
                }

                List<String> expiredDocumentUuids = getExpiredDocumentUuids(context);
                // Documents are deleted before the folder pass. The resolver is called even when
                // the list is empty.
                DocumentWriteResolver.deleteExpiredNotes(context, expiredDocumentUuids, 1, TAG);

                if (!expiredDocumentUuids.isEmpty()) {
                    isDeleted.set(true);
                }

                // An effectively final copy, which the anonymous Runnable requires in order to
                // read the value.
                boolean finalIsTimeCorrectionProgress = isTimeCorrectionProgress;
                FolderManager.getInstance().executeOperation(new Runnable() {
                    @Override
                    public void run() {
                        List<String> expiredFolderUuids = FolderManager.getInstance().getExpiredRecycleBinDataNotInFolder(mRecycleBinExpiredTime);
                        if (!expiredFolderUuids.isEmpty()) {
                            FolderManager.getInstance().deleteByUuidWithDeleteExpiredFolder(expiredFolderUuids);
                            isDeleted.set(true);
                        }

                        if (finalIsTimeCorrectionProgress) {
                            RequestToSyncManager.requestSyncByModification();
                        }
                        // The running flag is cleared inside the operation, after the folder
                        // deletion and the sync request.
                        TaskState.getInstance().setIsRunning("DELETE_DATA", false);
                    }
                });

                // Listeners are notified only when a document or folder was actually deleted. Time
                // corrections alone send nothing.
                if (isDeleted.get()) {
                    DataUpdateManager.getInstance().onDataUpdated(2);
                }
            }
            return null;
        }

        private List<String> getExpiredDocumentUuids(@NonNull Context context) {
            return NotesDataRepositoryFactory.newInstance(context).createMainListRepository()
                    .getExpiredRecycleBinDataNotInFolder(mRecycleBinExpiredTime);
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute does not run after a cancellation, so isRelease stays false for a
            // cancelled or unfinished task.
            mIsRelease = true;
        }

        public boolean isRelease() {
            return mIsRelease;
        }
    }

    /**
     * Expects two lists: index 0 holds note UUIDs and index 1 holds folder UUIDs. Notes are
     * restored first and folders second, inside one executeOperation whose return value is the
     * restored folder count.
     */
    public static class RestoreTask extends AsyncTaskWithActivity<ArrayList<String>, Integer, AsyncTaskManager.TaskResult> {
        public static final String TAG = "RestoreTask";

        private final RestoreTaskResult mTaskResult;
        /**
         * Set by onCancelled and checked between folders in restoreFolder.
         */
        private boolean mIsCancelled = false;

        public RestoreTask(Activity activity) {
            super(ApplicationManager.getInstance().getAsyncTaskManager(), activity);
            mTaskResult = new RestoreTaskResult(TAG);
        }

        @Override
        public AsyncTaskManager.TaskResult doInBackground(ArrayList<String>... arrayLists) {
            Thread.currentThread().setName("TaskFactory#RestoreTask");
            MainLogger.i(TAG, "doInBackground# start");
            Context context = BaseUtils.getApplicationContext();
            TaskState.getInstance().setIsRunning("RESTORE_DATA", true);
            int restoredFolderCount = FolderManager.getInstance().executeOperation(() -> {
                // restore documents
                DataManager.getInstance().getNoteRepository().restoreByUuids(arrayLists[0], TimeManager.getCurrentTime(context));
                // restore folders
                return restoreFolder(context, arrayLists[1]);
            });
            TaskState.getInstance().setIsRunning("RESTORE_DATA", false);
            MainLogger.i(TAG, "doInBackground# end");
            DataUpdateManager.getInstance().onDataUpdated(3);

            // The note count is the number of UUIDs requested, while the folder count comes from
            // actual restore results.
            mTaskResult.setRestoredNotesCount(arrayLists[0].size());
            mTaskResult.setRestoredFoldersCount(restoredFolderCount);
            return mTaskResult;
        }

        /**
         * The loop stops at the first folder after cancellation. Only a non-null, non-empty UUID
         * from FolderManager.restore counts as restored. Example: three folders where one returns
         * null gives 2. The later timestamp updates cover the restored UUIDs plus the category
         * UUIDs the document repository returns for the requested folders.
         */
        private int restoreFolder(Context context, ArrayList<String> restoreFolderUuids) {
            HashSet<String> restoredAllFolderUuids = new HashSet<>();
            int restoredFolderCnt = 0;

            for (String folderUuid : restoreFolderUuids) {
                if (mIsCancelled) {
                    break;
                }

                String restoredUuid = FolderManager.getInstance().restore(folderUuid);
                if (restoredUuid != null && !restoredUuid.isEmpty()) {
                    restoredAllFolderUuids.add(restoredUuid);
                    restoredFolderCnt++;
                }
            }

            if (context != null) {
                long currentTimeMillis = System.currentTimeMillis();
                long currentTime = TimeManager.getCurrentTime(context);

                restoredAllFolderUuids.addAll(NotesDataRepositoryFactory.newInstance(context).createDocumentDataRepository()
                        .getCategoryUuids(restoreFolderUuids));
                // Modified time uses the system clock in milliseconds, while the server timestamp
                // uses TimeManager's time.
                FolderManager.getInstance().updateFolderModifiedTime(restoredAllFolderUuids, currentTimeMillis);
                FolderManager.getInstance().updateFolderServerTimestampUpward(restoredAllFolderUuids, currentTime);
            }

            return restoredFolderCnt;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            mIsCancelled = true;
            RequestToSyncManager.requestSyncByModification();
        }
    }

    /**
     * Carries the restore counts back to the caller, with the task tag as its type.
     */
    public static class RestoreTaskResult implements AsyncTaskManager.TaskResult {
        private final String mTag;
        private int mRestoredFoldersCount;
        private int mRestoredNotesCount;

        public RestoreTaskResult(String tag) {
            mTag = tag;
        }

        /**
         * The sum of both counts. Example: 3 notes and 2 folders give 5.
         */
        public int getRestoredCount() {
            return mRestoredNotesCount + mRestoredFoldersCount;
        }

        public int getRestoredNotesCount() {
            return mRestoredNotesCount;
        }

        public int getRestoredFoldersCount() {
            return mRestoredFoldersCount;
        }

        public void setRestoredNotesCount(int noteCount) {
            mRestoredNotesCount = noteCount;
        }

        public void setRestoredFoldersCount(int folderCount) {
            mRestoredFoldersCount = folderCount;
        }

        @Override
        public String getType() {
            return mTag;
        }
    }
}
