/*
 * Creates a batch of test folders under the uncategorized folder on the IO executor while a
 * progress dialog is shown. createData shows the dialog on the calling thread and then builds
 * createCount tree entities, each with a fresh UUID. It inserts them in one FolderManager call and
 * dismisses the dialog from the worker thread whether or not the insert succeeded.
 */
package com.samsung.android.support.senl.nt.app.labs;

import android.app.Activity;
import android.os.Looper;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.base.common.util.UUIDUtils;
import com.samsung.android.support.senl.nt.base.winset.util.DialogUtils;
import com.samsung.android.support.senl.nt.data.common.constants.PredefinedCategory;
import com.samsung.android.support.senl.nt.data.common.exceptions.InvalidParentFolderException;
import com.samsung.android.support.senl.nt.data.database.core.document.entity.NotesCategoryTreeEntity;
import com.samsung.android.support.senl.nt.data.database.core.executor.NotesDataTaskExecutor;
import com.samsung.android.support.senl.nt.data.repository.common.scheduler.DataRepositoryScheduler;
import com.samsung.android.support.senl.nt.model.folder.FolderManager;

import java.util.ArrayList;
import java.util.List;

public class FolderTest {
    private static final String TAG = "FolderTest";

    /**
     * The title is set and the dialog shown on the caller's thread, so createData must be called
     * from a thread that may touch the UI.
     */
    private DialogUtils.ProgressDialog createProgress(Activity activity) {
        DialogUtils.ProgressDialog progressDialog = new DialogUtils.ProgressDialog(activity);
        progressDialog.setTitle("Create Folders...");
        progressDialog.show();
        return progressDialog;
    }

    public void createData(Activity activity, int createCount) {
        DialogUtils.ProgressDialog progressDialog = createProgress(activity);

        DataRepositoryScheduler.callable(() -> {
            // Looper.prepare throws if the thread already has a Looper, hence the check before
            // preparing one for the worker thread.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            // create folders
            List<NotesCategoryTreeEntity> categoryTrees = new ArrayList<>();
            // For example, createCount 3 yields Test_0, Test_1 and Test_2; zero or a negative
            // count leaves the list empty, and that empty list is still passed to insert.
            for (int i = 0; i < createCount; i++) {
                String newUuid = UUIDUtils.newUUID(activity);
                NotesCategoryTreeEntity treeEntity = new NotesCategoryTreeEntity(newUuid, PredefinedCategory.UNCATEGORIZED.getUuid(),
                        ("Test_" + i), null);
                categoryTrees.add(treeEntity);
            }

            try {
                FolderManager.getInstance().insert(categoryTrees);
            } catch (InvalidParentFolderException e) {
                LoggerBase.e(TAG, "failed, e: " + e.getMessage());
            }
            progressDialog.dismiss();
            // No observer is attached, so this return value is ignored.
            return false;
        }).executeOn(NotesDataTaskExecutor.getIOThreadExecutor())
          .execute();
    }
}
