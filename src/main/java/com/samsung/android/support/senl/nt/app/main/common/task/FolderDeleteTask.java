/*
 * Deletes the folders whose UUIDs are passed in, on a background thread, then runs a completion
 * callback on the UI thread. When the recycle bin is disabled the folders are deleted outright;
 * otherwise any folder related to one held by the composer is left out and the rest go to the
 * recycle bin. A shared task state marks the delete as running for the duration, and a data update
 * notice follows. If some folders were held back, a toast tells the user after completion.
 */
package com.samsung.android.support.senl.nt.app.main.common.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.samsung.android.support.senl.cm.base.framework.feature.FloatingFeature;
import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.app.common.log.MainLogger;
import com.samsung.android.support.senl.nt.base.common.ComposerManager;
import com.samsung.android.support.senl.nt.base.common.data.DataUpdateManager;
import com.samsung.android.support.senl.nt.base.common.task.TaskState;
import com.samsung.android.support.senl.nt.base.winset.toast.ToastHandler;
import com.samsung.android.support.senl.nt.data.repository.NotesDataRepositoryFactory;
import com.samsung.android.support.senl.nt.data.repository.category.NotesCategoryTreeClosureRepository;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FolderDeleteTask extends AsyncTask<ArrayList<String>, Void, Void> {
    private static final String TAG = "FolderDeleteTask";
    private final PostRunnable mPostRunnable;
    private final WeakReference<Activity> mWeakReference;
    /**
     * Read once in the constructor, so a task keeps the mode it was created with.
     */
    private final boolean mIsRecycleBinDisabled;

    private boolean mHasOpenedNote = false;

    @Override
    public Void doInBackground(ArrayList<String>... params) {
        if (params[0] == null) {
            return null;
        }

        MainLogger.i(TAG, "doInBackground start, mIsDisableRecycleBinModel : " + mIsRecycleBinDisabled);
        Thread.currentThread().setName("folder_deleteThread");
        // Set before the work and cleared after it, so other code checking TaskState sees a delete
        // in progress.
        TaskState.getInstance().setIsRunning("DELETE_DATA", true);

        // This branch skips the composer check, so mHasOpenedNote stays false and the toast never
        // appears in this mode.
        if (mIsRecycleBinDisabled) {
            FolderManager.getInstance().deleteByUuid(params[0]);
        } else {
            Set<String> folderUuids = getDeleteFoldersUuids(params[0]);
            FolderManager.getInstance().moveToRecycleBin(folderUuids);
        }

        TaskState.getInstance().setIsRunning("DELETE_DATA", false);
        DataUpdateManager.getInstance().onDataUpdated(2);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (null != mPostRunnable) {
            mPostRunnable.run();
        }

        if (mHasOpenedNote) {
            ToastHandler.show(mWeakReference.get(), R.string.toast_not_delete_opened_note, Toast.LENGTH_SHORT);
        }
    }

    public FolderDeleteTask(Activity activity, PostRunnable runOnComplete) {
        mPostRunnable = runOnComplete;
        mWeakReference = new WeakReference<>(activity);
        mIsRecycleBinDisabled = FloatingFeature.getInstance().isDisableRecycleBinModel();
    }

    private Set<String> getDeleteFoldersUuids(ArrayList<String> selKey) {
        // Building the sets drops duplicate UUIDs from the input list.
        CopyOnWriteArraySet<String> selUuids = new CopyOnWriteArraySet<>(selKey);
        Set<String> deleteUuids = new HashSet<>(selUuids);

        NotesCategoryTreeClosureRepository categoryTreeClosureRepository = NotesDataRepositoryFactory.newInstance(mWeakReference.get()).createCategoryTreeClosureRepository();

        // Folders related to any folder opened in the composer are kept
        Set<String> notDeleteUuids = new HashSet<>();
        for (String folderUUid : getFoldersOpenedByComposer()) {
            // For example, with selected {A, B, C} and one composer folder X whose related
            // selected folders come back as {B}, deleteUuids ends as {A, C} and the toast is
            // shown.
            notDeleteUuids.addAll(categoryTreeClosureRepository.getFoldersWithRelationShip(selUuids, folderUUid));
        }

        if (!notDeleteUuids.isEmpty()) {
            // Set on the background thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground completes.
            mHasOpenedNote = true;
        }

        deleteUuids.removeAll(notDeleteUuids);

        return deleteUuids;
    }

    private Set<String> getFoldersOpenedByComposer() {
        return ComposerManager.getInstance().getFolderIdsInUse();
    }

    /**
     * Supplied through the constructor; may be null, in which case onPostExecute skips it.
     */
    public interface PostRunnable {
        void run();
    }
}
