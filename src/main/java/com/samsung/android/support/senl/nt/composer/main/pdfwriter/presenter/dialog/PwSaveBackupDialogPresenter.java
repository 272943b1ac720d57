/*
 * Presents the save-backup dialog for cached PDF data and carries out its two outcomes. save()
 * reads the page size from the contract and hands the cache list to a PwTaskSaveBackup run through
 * the task controller. discard() deletes each cached file and then tells the contract to clear its
 * data. setContract must come before getTitle, save or discard, and show() and save() use the
 * activity held by the base class.
 */
package com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.controller.TaskController;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.dialog.AbsDialogFragmentPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.model.PwFileManager;
import com.samsung.android.support.senl.nt.composer.main.pdfwriter.presenter.task.PwTaskSaveBackup;

import java.io.File;
import java.util.List;

public class PwSaveBackupDialogPresenter extends AbsDialogFragmentPresenter {
    private static final String TAG = Logger.createTag("PwSaveBackupDialogPresenter");
    private final PwDialogContract.IDialogCreator mCreator;
    private final TaskController mTaskController;
    private Contract mContract;

    public PwSaveBackupDialogPresenter(PwDialogContract.IDialogCreator creator, TaskController taskController) {
        super();
        mCreator = creator;
        mTaskController = taskController;
    }

    public void discard() {
        LoggerBase.d(TAG, "discard#");
        PwFileManager fileManager = new PwFileManager();
        StringBuilder s = new StringBuilder();
        // Each cache entry is deleted by its cache file path and uuid, while its encoded origin
        // path is added to a " | "-separated string logged after the loop.
        for (PwFileManager.CacheInfo cacheItem : mContract.getCacheList()) {
            s.append(LoggerBase.getEncode(cacheItem.getOriginPdfFilePath())).append(" | ");
            fileManager.deleteCache(cacheItem.getCacheFile().getPath(), cacheItem.getUuid());
        }
        // Cleared only after every delete, so the contract drops entries whose files are already
        // removed.
        mContract.clearData();
        LoggerBase.f(TAG, "discard# " + s.toString());
    }

    @Override
    public DialogFragment findFragmentByTag(Activity activity) {
        return findFragmentByTag(activity, TAG);
    }

    /**
     * Uses the first cache entry, so an empty list throws. "/a/b/doc.pdf" gives "doc.pdf"; a path
     * with no separator gives lastIndexOf -1, plus 1 is 0, so the whole string.
     */
    public String getTitle() {
        // get original pdf file name
        String pdfFilePath = mContract.getCacheList().get(0).getOriginPdfFilePath();
        return pdfFilePath.substring(pdfFilePath.lastIndexOf(File.separator) + 1);
    }

    public void save() {
        LoggerBase.d(TAG, "save#");
        // save pdfData
        int[] pdfPageSize = new int[2];
        // The contract writes two ints into the array, which are passed on in order as the task's
        // size inputs.
        mContract.getPageSize(pdfPageSize);
        PwTaskSaveBackup.InputValues inputValues = new PwTaskSaveBackup.InputValues(mActivity, mContract.getCacheList(), pdfPageSize[0], pdfPageSize[1]);
        PwTaskSaveBackup taskSaveBackup = new PwTaskSaveBackup();
        mTaskController.execute(taskSaveBackup, inputValues, taskSaveBackup.getDefaultCallback(), false);
    }

    public void setContract(Contract contract) {
        mContract = contract;
    }

    public void show() {
        // When the base class reports the dialog cannot be shown, nothing happens.
        if (!canShow(mActivity, TAG)) {
            return;
        }
        show(mActivity, TAG, mCreator.createSaveBackupDialogFragment());
    }

    public interface Contract {
        List<PwFileManager.CacheInfo> getCacheList();

        void clearData();

        void getPageSize(int[] dest);
    }
}
